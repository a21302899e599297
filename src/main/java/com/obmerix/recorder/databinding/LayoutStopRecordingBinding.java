/*
 * Binds the layout_stop_recording layout, exposing its ConstraintLayout root, the
 * AppCompatImageView btnStop and the Chronometer counter. inflate creates the tree and calls bind,
 * which looks up btnStop first and counter second and then builds the binding. If either view is
 * missing, bind throws a NullPointerException with that view's resource name; when both are
 * missing, only btnStop is reported.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerix.recorder.R;

public final class LayoutStopRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnStop;

  /**
   * The binding only holds this Chronometer; starting or stopping it is left to the caller.
   */
  @NonNull
  public final Chronometer counter;

  private LayoutStopRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnStop, @NonNull Chronometer counter) {
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.counter = counter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStopRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStopRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_stop_recording, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStopRecordingBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnStop;
      AppCompatImageView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.counter;
      Chronometer counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      return new LayoutStopRecordingBinding((ConstraintLayout) rootView, btnStop, counter);
    }
    // id holds R.id.btnStop or R.id.counter, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
