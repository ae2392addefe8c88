/*
 * Binds the real-time current layout, whose root LinearLayout is returned both by getRoot and as
 * rtCurrentContainerLayout. inflate creates the view from the layout resource and finishes in
 * bind, which only checks for null and casts the root.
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

public final class FragmentM4mMeasurementRtcurrentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout rtCurrentContainerLayout;

    private FragmentM4mMeasurementRtcurrentBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rtCurrentContainerLayout) {
        this.rootView = rootView;
        this.rtCurrentContainerLayout = rtCurrentContainerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mMeasurementRtcurrentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root is detached and its resource layout
        // params are not resolved against a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mMeasurementRtcurrentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_rtcurrent, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mMeasurementRtcurrentBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No findViewById is needed since the container is the root; a root that is not a
        // LinearLayout fails this cast with ClassCastException.
        LinearLayout rtCurrentContainerLayout = (LinearLayout) rootView;

        return new FragmentM4mMeasurementRtcurrentBinding((LinearLayout) rootView, rtCurrentContainerLayout);
    }
}
