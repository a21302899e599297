/*
 * Binds the drawing component layout, which pairs a DrawingView with close and color-picker
 * buttons and a horizontally scrolling color list. inflate inflates
 * R.layout.layout_drawing_component, and bind looks up the five required views under the
 * ConstraintLayout root. bind stops at the first view that is absent and names it in a
 * NullPointerException.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmerix.recorder.R;
import com.obmerix.recorder.views.DrawingView;

public final class LayoutDrawingComponentBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageButton btnClose;
    @NonNull
    public final AppCompatImageButton btnColorPicker;
    @NonNull
    public final LinearLayout colorList;
    /**
     * colorScroll and colorList are looked up separately by id, so bind does not check that the
     * list sits inside the scroll view.
     */
    @NonNull
    public final HorizontalScrollView colorScroll;
    @NonNull
    public final DrawingView drawingView;
    @NonNull
    private final ConstraintLayout rootView;

    private LayoutDrawingComponentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton btnClose, @NonNull AppCompatImageButton btnColorPicker, @NonNull LinearLayout colorList, @NonNull HorizontalScrollView colorScroll, @NonNull DrawingView drawingView) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnColorPicker = btnColorPicker;
        this.colorList = colorList;
        this.colorScroll = colorScroll;
        this.drawingView = drawingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutDrawingComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDrawingComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout params only; attaching happens through addView and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_drawing_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LayoutDrawingComponentBinding bind(@NonNull View rootView) {
        // missingId always holds the id of the lookup in progress; if btnClose and btnColorPicker
        // are found but colorList is not, the thrown message names colorList.
        int missingId = R.id.btnClose;
        AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, missingId);
        if (btnClose != null) {
            missingId = R.id.btnColorPicker;
            AppCompatImageButton btnColorPicker = ViewBindings.findChildViewById(rootView, missingId);
            if (btnColorPicker != null) {
                missingId = R.id.colorList;
                LinearLayout colorList = ViewBindings.findChildViewById(rootView, missingId);
                if (colorList != null) {
                    missingId = R.id.colorScroll;
                    HorizontalScrollView colorScroll = ViewBindings.findChildViewById(rootView, missingId);
                    if (colorScroll != null) {
                        missingId = R.id.drawingView;
                        // The lookup result is cast to DrawingView at the assignment, so a
                        // different view class under that id throws ClassCastException rather than
                        // the missing-view exception.
                        DrawingView drawingView = ViewBindings.findChildViewById(rootView, missingId);
                        if (drawingView != null) {
                            return new LayoutDrawingComponentBinding((ConstraintLayout)rootView, btnClose, btnColorPicker, colorList, colorScroll, drawingView);
                        }
                    }
                }
            }
        }

        // Any null lookup falls through to here, since each success branch returns before reaching
        // it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
