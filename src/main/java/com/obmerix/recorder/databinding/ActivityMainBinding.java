/*
 * Holds typed references to the views of the main activity layout, so callers don't have to look
 * them up repeatedly. Either inflate overload inflates R.layout.activity_main and passes the root
 * to bind. bind looks up six required child views in a fixed order and stores them in final
 * fields, along with the ConstraintLayout root. If any view is absent, bind throws a
 * NullPointerException naming the first absent id, so an instance exists only when every view was
 * found.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obmerix.recorder.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageButton btnSetting;
    @NonNull
    public final FloatingActionButton btnStart;
    @NonNull
    public final LinearLayout layoutList;
    @NonNull
    public final TextView noVideo;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView rv;
    /**
     * Kept private and exposed through getRoot, as ViewBinding requires; the root is not one of
     * the looked-up children.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton btnSetting, @NonNull FloatingActionButton btnStart, @NonNull LinearLayout layoutList, @NonNull TextView noVideo, @NonNull ProgressBar progressBar, @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.btnSetting = btnSetting;
        this.btnStart = btnStart;
        this.layoutList = layoutList;
        this.noVideo = noVideo;
        this.progressBar = progressBar;
        this.rv = rv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach set to false, so it can supply layout params
     * without attaching the view. Attaching is then done by addView when requested, which means
     * parent must be non-null in that case.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // missingId is updated before each lookup, so when a lookup returns null it still holds
        // the failing id; for example, if btnSetting is found but btnStart is not, the exception
        // names the btnStart resource.
        int missingId = R.id.btnSetting;
        AppCompatImageButton btnSetting = ViewBindings.findChildViewById(rootView, missingId);
        if (btnSetting != null) {
            missingId = R.id.btnStart;
            FloatingActionButton btnStart = ViewBindings.findChildViewById(rootView, missingId);
            if (btnStart != null) {
                missingId = R.id.layoutList;
                LinearLayout layoutList = ViewBindings.findChildViewById(rootView, missingId);
                if (layoutList != null) {
                    missingId = R.id.noVideo;
                    TextView noVideo = ViewBindings.findChildViewById(rootView, missingId);
                    if (noVideo != null) {
                        missingId = R.id.progressBar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, missingId);
                        if (progressBar != null) {
                            missingId = R.id.rv;
                            RecyclerView rv = ViewBindings.findChildViewById(rootView, missingId);
                            if (rv != null) {
                                // The cast assumes the layout's root element is a
                                // ConstraintLayout; any other root type throws ClassCastException
                                // here.
                                return new ActivityMainBinding((ConstraintLayout)rootView, btnSetting, btnStart, layoutList, noVideo, progressBar, rv);
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a failed lookup; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
