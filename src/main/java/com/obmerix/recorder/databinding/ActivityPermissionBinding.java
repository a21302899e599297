/*
 * Wraps the permission activity layout, whose root ConstraintLayout is the only view the binding
 * holds. inflate inflates R.layout.activity_permission and passes the result to bind, which does
 * no child lookups.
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

public final class ActivityPermissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView; the binding exposes it publicly under this name.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    private ActivityPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.activity_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivityPermissionBinding bind(@NonNull View rootView) {
        // A null root fails here with the message rootView, rather than at the cast below.
        Objects.requireNonNull(rootView, "rootView");
        // The root view itself is the rootLayout
        ConstraintLayout rootLayout = (ConstraintLayout)rootView;
        return new ActivityPermissionBinding(rootLayout, rootLayout);
    }
}
