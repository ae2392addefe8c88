/*
 * Wraps the fragment_smr_dashboard_device_info layout, whose root must be a ConstraintLayout, and
 * exposes seven of its views as typed final fields. The inflate overloads inflate the layout and
 * hand the root to bind. bind finds each view by ID and either builds the binding with all seven
 * or throws, naming the first one it could not find. Nothing is stored beyond the root and these
 * view references.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrDashboardDeviceInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView deviceNameTextView;

    @NonNull
    public final TextView firmwareVersionValueTextView;

    @NonNull
    public final ImageView infoButtonImageView;

    @NonNull
    public final LinearLayout linearLayout17;

    @NonNull
    public final TextView productIdValueTextView;

    @NonNull
    public final ImageView productImageView;

    @NonNull
    public final TextView serialNumberValueTextView;

    /**
     * Reached only from bind once all seven lookups have succeeded. Arguments are positional and
     * several share the TextView type, so their order here and in bind's call must stay in step.
     */
    private FragmentSmrDashboardDeviceInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView deviceNameTextView,
            @NonNull TextView firmwareVersionValueTextView,
            @NonNull ImageView infoButtonImageView, @NonNull LinearLayout linearLayout17,
            @NonNull TextView productIdValueTextView, @NonNull ImageView productImageView,
            @NonNull TextView serialNumberValueTextView) {
        this.rootView = rootView;
        this.deviceNameTextView = deviceNameTextView;
        this.firmwareVersionValueTextView = firmwareVersionValueTextView;
        this.infoButtonImageView = infoButtonImageView;
        this.linearLayout17 = linearLayout17;
        this.productIdValueTextView = productIdValueTextView;
        this.productImageView = productImageView;
        this.serialNumberValueTextView = serialNumberValueTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
     * container itself.
     */
    @NonNull
    public static FragmentSmrDashboardDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSmrDashboardDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed to the inflater as false, and the root is added by
        // addView afterwards, so the returned root is the layout's ConstraintLayout and not the
        // parent. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_smr_dashboard_device_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from deviceNameTextView to serialNumberValueTextView; the first null leaves the
     * block with id still set to that view's ID.
     */
    @NonNull
    public static FragmentSmrDashboardDeviceInfoBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.deviceNameTextView;
            TextView deviceNameTextView = rootView.findViewById(id);
            if (deviceNameTextView == null) {
                break missingId;
            }

            id = R.id.firmwareVersionValueTextView;
            TextView firmwareVersionValueTextView = rootView.findViewById(id);
            if (firmwareVersionValueTextView == null) {
                break missingId;
            }

            id = R.id.infoButtonImageView;
            ImageView infoButtonImageView = rootView.findViewById(id);
            if (infoButtonImageView == null) {
                break missingId;
            }

            id = R.id.linearLayout17;
            LinearLayout linearLayout17 = rootView.findViewById(id);
            if (linearLayout17 == null) {
                break missingId;
            }

            id = R.id.productIdValueTextView;
            TextView productIdValueTextView = rootView.findViewById(id);
            if (productIdValueTextView == null) {
                break missingId;
            }

            id = R.id.productImageView;
            ImageView productImageView = rootView.findViewById(id);
            if (productImageView == null) {
                break missingId;
            }

            id = R.id.serialNumberValueTextView;
            TextView serialNumberValueTextView = rootView.findViewById(id);
            if (serialNumberValueTextView == null) {
                break missingId;
            }

            // The root is cast, not searched for, so a root of any other type throws
            // ClassCastException here, after every child lookup has passed.
            return new FragmentSmrDashboardDeviceInfoBinding((ConstraintLayout) rootView,
                    deviceNameTextView, firmwareVersionValueTextView, infoButtonImageView,
                    linearLayout17, productIdValueTextView, productImageView,
                    serialNumberValueTextView);
        }
        // Converts the stored ID to its resource name, so a missing productImageView gives a
        // message ending in id/productImageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
