/*
 * Binds the action notification layout, whose root is a LinearLayout holding three ImageView
 * buttons and five LinearLayout groups. inflate inflates R.layout.layout_action_notification and
 * calls bind. bind looks up all eight views in a fixed nested order and builds the binding only
 * once every lookup has returned a view. If any lookup yields null, the remaining lookups are
 * skipped and a NullPointerException names the id that failed.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerix.recorder.R;

public final class LayoutActionNotificationBinding implements ViewBinding {
    @NonNull
    public final ImageView btnExit;
    @NonNull
    public final ImageView btnSS;
    @NonNull
    public final ImageView btnWidget;
    @NonNull
    public final LinearLayout layoutDraw;
    @NonNull
    public final LinearLayout layoutExit;
    @NonNull
    public final LinearLayout layoutStart;
    @NonNull
    public final LinearLayout layoutStop;
    @NonNull
    public final LinearLayout layoutWidget;
    /**
     * Unlike the other bindings, the root type here is LinearLayout, so getRoot returns a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    private LayoutActionNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnExit, @NonNull ImageView btnSS, @NonNull ImageView btnWidget, @NonNull LinearLayout layoutDraw, @NonNull LinearLayout layoutExit, @NonNull LinearLayout layoutStart, @NonNull LinearLayout layoutStop, @NonNull LinearLayout layoutWidget) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.btnSS = btnSS;
        this.btnWidget = btnWidget;
        this.layoutDraw = layoutDraw;
        this.layoutExit = layoutExit;
        this.layoutStart = layoutStart;
        this.layoutStop = layoutStop;
        this.layoutWidget = layoutWidget;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutActionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActionNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets it produce layout params without adding the
        // view. The separate addView call attaches the view only on request, and needs a non-null
        // parent then.
        View root = inflater.inflate(R.layout.layout_action_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LayoutActionNotificationBinding bind(@NonNull View rootView) {
        // Each step writes missingId before its lookup, so after a null result it still holds that
        // step's id. For example, if the three ImageViews and layoutDraw are found but layoutExit
        // is not, the message names layoutExit, and layoutStart through layoutWidget are never
        // searched.
        int missingId = R.id.btnExit;
        // findChildViewById is generic, so if the id belongs to a view of another class, the
        // implicit cast to ImageView throws ClassCastException instead of the missing-view
        // exception.
        ImageView btnExit = ViewBindings.findChildViewById(rootView, missingId);
        if (btnExit != null) {
            missingId = R.id.btnSS;
            ImageView btnSS = ViewBindings.findChildViewById(rootView, missingId);
            if (btnSS != null) {
                missingId = R.id.btnWidget;
                ImageView btnWidget = ViewBindings.findChildViewById(rootView, missingId);
                if (btnWidget != null) {
                    missingId = R.id.layoutDraw;
                    LinearLayout layoutDraw = ViewBindings.findChildViewById(rootView, missingId);
                    if (layoutDraw != null) {
                        missingId = R.id.layoutExit;
                        LinearLayout layoutExit = ViewBindings.findChildViewById(rootView, missingId);
                        if (layoutExit != null) {
                            missingId = R.id.layoutStart;
                            LinearLayout layoutStart = ViewBindings.findChildViewById(rootView, missingId);
                            if (layoutStart != null) {
                                missingId = R.id.layoutStop;
                                LinearLayout layoutStop = ViewBindings.findChildViewById(rootView, missingId);
                                if (layoutStop != null) {
                                    missingId = R.id.layoutWidget;
                                    LinearLayout layoutWidget = ViewBindings.findChildViewById(rootView, missingId);
                                    if (layoutWidget != null) {
                                        // The root is cast rather than checked, so a layout whose
                                        // root is not a LinearLayout fails here with
                                        // ClassCastException.
                                        return new LayoutActionNotificationBinding((LinearLayout)rootView, btnExit, btnSS, btnWidget, layoutDraw, layoutExit, layoutStart, layoutStop, layoutWidget);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
