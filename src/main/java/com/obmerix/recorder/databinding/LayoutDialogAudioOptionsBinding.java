/*
 * Binds the audio options dialog layout: inflate inflates R.layout.layout_dialog_audio_options,
 * and bind resolves nine required child views under a ConstraintLayout root, in the order they are
 * declared as fields. The views are two MaterialButtons, a RadioGroup with two RadioButtons, three
 * TextViews and a plain View. A binding is returned only when every lookup succeeds; otherwise a
 * NullPointerException names the first id not found.
 */
package com.obmerix.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obmerix.recorder.R;

public final class LayoutDialogAudioOptionsBinding implements ViewBinding {
    /**
     * Field names keep the capitalisation of their ids, so AudioOption and Divider start with
     * capitals and map to R.id.AudioOption and R.id.Divider.
     */
    @NonNull
    public final TextView AudioOption;
    /**
     * Typed as plain View, so any view class under that id satisfies the lookup.
     */
    @NonNull
    public final View Divider;
    @NonNull
    public final MaterialButton btnCancel;
    @NonNull
    public final MaterialButton btnRecord;
    @NonNull
    public final TextView message;
    /**
     * rMic and rNoSound are stored as fields separate from rGroupAudio; the binding does not check
     * that they are children of that group.
     */
    @NonNull
    public final RadioGroup rGroupAudio;
    @NonNull
    public final RadioButton rMic;
    @NonNull
    public final RadioButton rNoSound;
    @NonNull
    public final TextView title;
    @NonNull
    private final ConstraintLayout rootView;

    private LayoutDialogAudioOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView AudioOption, @NonNull View Divider, @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnRecord, @NonNull TextView message, @NonNull RadioGroup rGroupAudio, @NonNull RadioButton rMic, @NonNull RadioButton rNoSound, @NonNull TextView title) {
        this.rootView = rootView;
        this.AudioOption = AudioOption;
        this.Divider = Divider;
        this.btnCancel = btnCancel;
        this.btnRecord = btnRecord;
        this.message = message;
        this.rGroupAudio = rGroupAudio;
        this.rMic = rMic;
        this.rNoSound = rNoSound;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutDialogAudioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogAudioOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout params during inflation; the view is attached by the addView
        // call below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dialog_audio_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static LayoutDialogAudioOptionsBinding bind(@NonNull View rootView) {
        // Nine lookups run in sequence, each setting missingId first. If message were absent, for
        // example, missingId would hold R.id.message, and rGroupAudio through title would not be
        // searched.
        int missingId = R.id.AudioOption;
        TextView AudioOption = ViewBindings.findChildViewById(rootView, missingId);
        if (AudioOption != null) {
            missingId = R.id.Divider;
            View Divider = ViewBindings.findChildViewById(rootView, missingId);
            if (Divider != null) {
                missingId = R.id.btnCancel;
                MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, missingId);
                if (btnCancel != null) {
                    missingId = R.id.btnRecord;
                    MaterialButton btnRecord = ViewBindings.findChildViewById(rootView, missingId);
                    if (btnRecord != null) {
                        missingId = R.id.message;
                        TextView message = ViewBindings.findChildViewById(rootView, missingId);
                        if (message != null) {
                            missingId = R.id.rGroupAudio;
                            RadioGroup rGroupAudio = ViewBindings.findChildViewById(rootView, missingId);
                            if (rGroupAudio != null) {
                                missingId = R.id.rMic;
                                RadioButton rMic = ViewBindings.findChildViewById(rootView, missingId);
                                if (rMic != null) {
                                    missingId = R.id.rNoSound;
                                    RadioButton rNoSound = ViewBindings.findChildViewById(rootView, missingId);
                                    if (rNoSound != null) {
                                        missingId = R.id.title;
                                        TextView title = ViewBindings.findChildViewById(rootView, missingId);
                                        if (title != null) {
                                            // Reached only when all nine lookups succeeded; the
                                            // cast throws ClassCastException if the root is not a
                                            // ConstraintLayout.
                                            return new LayoutDialogAudioOptionsBinding((ConstraintLayout)rootView, AudioOption, Divider, btnCancel, btnRecord, message, rGroupAudio, rMic, rNoSound, title);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The numeric id is turned into its resource name, so the message identifies the missing
        // view in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
