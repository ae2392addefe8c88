/*
 * Exposes the real-time power layout through a typed binding in which rtPowerContainerLayout and
 * the root are the same LinearLayout. The inflate overloads inflate the layout resource and
 * forward the result to bind, which rejects a null view and casts the root.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mMeasurementRtpowerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout rtPowerContainerLayout;

    private FragmentM4mMeasurementRtpowerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rtPowerContainerLayout) {
        this.rootView = rootView;
        this.rtPowerContainerLayout = rtPowerContainerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mMeasurementRtpowerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mMeasurementRtpowerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater create matching layout params, while false keeps
        // the inflated view as the return value; attaching, if requested, happens next.
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_rtpower, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mMeasurementRtpowerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The container is the root, so no child lookup happens; any other view type fails with
        // ClassCastException.
        LinearLayout rtPowerContainerLayout = (LinearLayout) rootView;

        return new FragmentM4mMeasurementRtpowerBinding((LinearLayout) rootView, rtPowerContainerLayout);
    }
}
