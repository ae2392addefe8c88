/*
 * Binds the OTA recovery layout: a LinearLayout root holding an ImageView, two ProgressBars and
 * two TextViews, each exposed as a typed field. inflate builds the view from the layout resource
 * and hands it to bind, which also accepts a view inflated elsewhere. bind looks up the five views
 * in a fixed order and throws for the first missing one, so no binding is created with a null
 * field.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentOtaRecoverBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView connectedDeviceImageView;

    @NonNull
    public final ProgressBar updateLogProgressBar;

    @NonNull
    public final TextView updateLogTextView;

    @NonNull
    public final ProgressBar updateProgressBar;

    @NonNull
    public final TextView updateProgressTextView;

    private FragmentOtaRecoverBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView connectedDeviceImageView,
            @NonNull ProgressBar updateLogProgressBar, @NonNull TextView updateLogTextView,
            @NonNull ProgressBar updateProgressBar, @NonNull TextView updateProgressTextView) {
        this.rootView = rootView;
        this.connectedDeviceImageView = connectedDeviceImageView;
        this.updateLogProgressBar = updateLogProgressBar;
        this.updateLogTextView = updateLogTextView;
        this.updateProgressBar = updateProgressBar;
        this.updateProgressTextView = updateProgressTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOtaRecoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOtaRecoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ota_recover, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOtaRecoverBinding bind(@NonNull View rootView) {
        // Tracks the ID of the current lookup so the error after a break names the missing view.
        int id;
        missingId: {
            // Lookup order decides which ID is reported: if both the image and the log bar are
            // missing, connectedDeviceImageView is named.
            id = R.id.connectedDeviceImageView;
            ImageView connectedDeviceImageView = (ImageView) rootView.findViewById(id);
            if (connectedDeviceImageView == null) {
                break missingId;
            }

            id = R.id.updateLogProgressBar;
            ProgressBar updateLogProgressBar = (ProgressBar) rootView.findViewById(id);
            if (updateLogProgressBar == null) {
                break missingId;
            }

            id = R.id.updateLogTextView;
            TextView updateLogTextView = (TextView) rootView.findViewById(id);
            if (updateLogTextView == null) {
                break missingId;
            }

            id = R.id.updateProgressBar;
            // The two ProgressBars are told apart only by their IDs, so swapping those IDs in the
            // layout would swap which field each one fills without any error.
            ProgressBar updateProgressBar = (ProgressBar) rootView.findViewById(id);
            if (updateProgressBar == null) {
                break missingId;
            }

            id = R.id.updateProgressTextView;
            TextView updateProgressTextView = (TextView) rootView.findViewById(id);
            if (updateProgressTextView == null) {
                break missingId;
            }

            // The root is cast only after all five lookups succeed; a root of another type fails
            // here with ClassCastException.
            return new FragmentOtaRecoverBinding((LinearLayout) rootView, connectedDeviceImageView,
                    updateLogProgressBar, updateLogTextView, updateProgressBar,
                    updateProgressTextView);
        }
        // getResourceName converts the numeric ID into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
