/*
 * Gives typed access to the layout_remove_floating_widget layout: a RelativeLayout root and the
 * ImageView remove_img inside it. Both inflate overloads build the tree and call bind, which can
 * also be used on a view that was already inflated. bind throws a NullPointerException naming
 * remove_img if that child cannot be found.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerix.recorder.R;

public final class LayoutRemoveFloatingWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView removeImg;

  private LayoutRemoveFloatingWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView removeImg) {
    this.rootView = rootView;
    this.removeImg = removeImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemoveFloatingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemoveFloatingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root; parent only supplies
    // layout params here, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_remove_floating_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemoveFloatingWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.remove_img;
      ImageView removeImg = ViewBindings.findChildViewById(rootView, id);
      if (removeImg == null) {
        break missingId;
      }

      // Succeeds only for a RelativeLayout root; a root of any other type fails this cast.
      return new LayoutRemoveFloatingWidgetBinding((RelativeLayout) rootView, removeImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
