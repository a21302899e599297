/*
 * Wraps the views of the layout_floating_widget layout in typed, non-null fields so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind, which resolves every child ID under that root and passes the results to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. A binding holds only
 * the references it was given, and one exists only when all nineteen child views were found.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmerix.recorder.R;

public final class LayoutFloatingWidgetBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; the cast in bind fixes
   * its type, so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is final and is assigned once by the constructor from a lookup in
   * bind, so it refers to the same view for the binding's whole life.
   */
  @NonNull
  public final MaterialCardView btnCenter;

  @NonNull
  public final MaterialCardView btnCenterR;

  @NonNull
  public final FloatingActionButton btnDraw;

  @NonNull
  public final FloatingActionButton btnDrawR;

  @NonNull
  public final FloatingActionButton btnExit;

  @NonNull
  public final FloatingActionButton btnExitR;

  @NonNull
  public final FloatingActionButton btnRecord;

  @NonNull
  public final FloatingActionButton btnRecordR;

  @NonNull
  public final ImageView closeExpandedView;

  @NonNull
  public final ImageView closeFloatingView;

  @NonNull
  public final RelativeLayout collapseView;

  @NonNull
  public final ImageView collapsedIv;

  @NonNull
  public final LinearLayout expandedContainer;

  @NonNull
  public final ConstraintLayout expandedContainerLeft;

  @NonNull
  public final ConstraintLayout expandedContainerRight;

  @NonNull
  public final TextView floatingWidgetDetailLabel;

  @NonNull
  public final ImageView floatingWidgetImageView;

  @NonNull
  public final TextView floatingWidgetTitleLabel;

  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Private so that every instance comes from bind, which passes only views it found; the
   * arguments are stored as given, with no further checks.
   */
  private LayoutFloatingWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView btnCenter, @NonNull MaterialCardView btnCenterR,
      @NonNull FloatingActionButton btnDraw, @NonNull FloatingActionButton btnDrawR,
      @NonNull FloatingActionButton btnExit, @NonNull FloatingActionButton btnExitR,
      @NonNull FloatingActionButton btnRecord, @NonNull FloatingActionButton btnRecordR,
      @NonNull ImageView closeExpandedView, @NonNull ImageView closeFloatingView,
      @NonNull RelativeLayout collapseView, @NonNull ImageView collapsedIv,
      @NonNull LinearLayout expandedContainer, @NonNull ConstraintLayout expandedContainerLeft,
      @NonNull ConstraintLayout expandedContainerRight, @NonNull TextView floatingWidgetDetailLabel,
      @NonNull ImageView floatingWidgetImageView, @NonNull TextView floatingWidgetTitleLabel,
      @NonNull RelativeLayout rootContainer) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnCenterR = btnCenterR;
    this.btnDraw = btnDraw;
    this.btnDrawR = btnDrawR;
    this.btnExit = btnExit;
    this.btnExitR = btnExitR;
    this.btnRecord = btnRecord;
    this.btnRecordR = btnRecordR;
    this.closeExpandedView = closeExpandedView;
    this.closeFloatingView = closeFloatingView;
    this.collapseView = collapseView;
    this.collapsedIv = collapsedIv;
    this.expandedContainer = expandedContainer;
    this.expandedContainerLeft = expandedContainerLeft;
    this.expandedContainerRight = expandedContainerRight;
    this.floatingWidgetDetailLabel = floatingWidgetDetailLabel;
    this.floatingWidgetImageView = floatingWidgetImageView;
    this.floatingWidgetTitleLabel = floatingWidgetTitleLabel;
    this.rootContainer = rootContainer;
  }

  /**
   * Returns the same view that was passed to bind, typed as FrameLayout rather than View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent;
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static LayoutFloatingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned View is the layout's own root rather than
    // parent; parent is still passed so its layout params apply to that root.
    View root = inflater.inflate(R.layout.layout_floating_widget, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException; the view is added after inflation so bind still receives the layout
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child ID in the fixed order below and stops at the first miss, so when
   * several views are absent only the earliest in this order is named. rootView must be a
   * FrameLayout, otherwise the cast at the constructor call throws ClassCastException, and that
   * happens only after every lookup has succeeded.
   */
  @NonNull
  public static LayoutFloatingWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still names the view that
      // failed.
      id = R.id.btnCenter;
      MaterialCardView btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btnCenterR;
      MaterialCardView btnCenterR = ViewBindings.findChildViewById(rootView, id);
      if (btnCenterR == null) {
        break missingId;
      }

      id = R.id.btnDraw;
      FloatingActionButton btnDraw = ViewBindings.findChildViewById(rootView, id);
      if (btnDraw == null) {
        break missingId;
      }

      id = R.id.btnDrawR;
      FloatingActionButton btnDrawR = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawR == null) {
        break missingId;
      }

      id = R.id.btnExit;
      FloatingActionButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnExitR;
      FloatingActionButton btnExitR = ViewBindings.findChildViewById(rootView, id);
      if (btnExitR == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      FloatingActionButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnRecordR;
      FloatingActionButton btnRecordR = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordR == null) {
        break missingId;
      }

      id = R.id.close_expanded_view;
      ImageView closeExpandedView = ViewBindings.findChildViewById(rootView, id);
      if (closeExpandedView == null) {
        break missingId;
      }

      id = R.id.close_floating_view;
      ImageView closeFloatingView = ViewBindings.findChildViewById(rootView, id);
      if (closeFloatingView == null) {
        break missingId;
      }

      id = R.id.collapse_view;
      RelativeLayout collapseView = ViewBindings.findChildViewById(rootView, id);
      if (collapseView == null) {
        break missingId;
      }

      id = R.id.collapsed_iv;
      ImageView collapsedIv = ViewBindings.findChildViewById(rootView, id);
      if (collapsedIv == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      id = R.id.expanded_container_left;
      ConstraintLayout expandedContainerLeft = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainerLeft == null) {
        break missingId;
      }

      id = R.id.expanded_container_right;
      ConstraintLayout expandedContainerRight = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainerRight == null) {
        break missingId;
      }

      id = R.id.floating_widget_detail_label;
      TextView floatingWidgetDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (floatingWidgetDetailLabel == null) {
        break missingId;
      }

      id = R.id.floating_widget_image_view;
      ImageView floatingWidgetImageView = ViewBindings.findChildViewById(rootView, id);
      if (floatingWidgetImageView == null) {
        break missingId;
      }

      id = R.id.floating_widget_title_label;
      TextView floatingWidgetTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (floatingWidgetTitleLabel == null) {
        break missingId;
      }

      id = R.id.root_container;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null; the cast to FrameLayout is the
      // only type check made on the root itself.
      return new LayoutFloatingWidgetBinding((FrameLayout) rootView, btnCenter, btnCenterR, btnDraw,
          btnDrawR, btnExit, btnExitR, btnRecord, btnRecordR, closeExpandedView,
          closeFloatingView, collapseView, collapsedIv, expandedContainer, expandedContainerLeft,
          expandedContainerRight, floatingWidgetDetailLabel, floatingWidgetImageView,
          floatingWidgetTitleLabel, rootContainer);
    }
    // id still holds the lookup that failed, so the message names that view. If btnDraw is the
    // first absent view, it reads "Missing required view with ID:
    // com.obmerix.recorder:id/btnDraw".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so callers guarding against a missing
    // view must catch that type; getResourceName throws Resources.NotFoundException instead if id
    // is unknown to the resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
