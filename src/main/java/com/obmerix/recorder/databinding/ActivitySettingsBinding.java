/*
 * Binds the settings activity layout: inflate inflates R.layout.activity_settings, and bind finds
 * the fragment container and the toolbar beneath the ConstraintLayout root. Both views are
 * required, so a binding is built only if both lookups succeed.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.obmerix.recorder.R;

public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout fragContainer;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    private final ConstraintLayout rootView;

    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fragContainer, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.fragContainer = fragContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is left to the addView call below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // The lookup order is fragContainer, then toolbar; missingId holds the id of the current
        // lookup, so the exception names whichever view was absent first.
        int missingId = R.id.fragContainer;
        FrameLayout fragContainer = ViewBindings.findChildViewById(rootView, missingId);
        if (fragContainer != null) {
            missingId = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, missingId);
            if (toolbar != null) {
                // Throws ClassCastException if the inflated root is not a ConstraintLayout.
                return new ActivitySettingsBinding((ConstraintLayout)rootView, fragContainer, toolbar);
            }
        }

        // The message uses the resource name of missingId, for example the toolbar's name when
        // only fragContainer was found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
