/*
 * Wraps the start-recording activity layout, which exposes no child views: bind only checks the
 * root for null and casts it to ConstraintLayout.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmerix.recorder.R;

import java.util.Objects;

public final class ActivityStartRecordingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityStartRecordingBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityStartRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params but never attaches the view; addView does
        // that when attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_start_recording, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivityStartRecordingBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // No id lookups happen, so the only failures are a null root above or a root that is not a
        // ConstraintLayout.
        return new ActivityStartRecordingBinding((ConstraintLayout)rootView);
    }
}
