/*
 * Binds the real-time voltage layout: the root LinearLayout is stored twice, as rootView for
 * getRoot and as rtVoltagesContainerLayout for callers. Both inflate paths end in bind, which can
 * also wrap a view inflated elsewhere.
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

public final class FragmentM4mMeasurementRtvoltageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout rtVoltagesContainerLayout;

    private FragmentM4mMeasurementRtvoltageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rtVoltagesContainerLayout) {
        this.rootView = rootView;
        this.rtVoltagesContainerLayout = rtVoltagesContainerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mMeasurementRtvoltageBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attach, giving a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mMeasurementRtvoltageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_rtvoltage, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mMeasurementRtvoltageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // Stops a null view early with the message rootView rather than building a binding
            // with null fields.
            throw new NullPointerException("rootView");
        }

        LinearLayout rtVoltagesContainerLayout = (LinearLayout) rootView;

        return new FragmentM4mMeasurementRtvoltageBinding((LinearLayout) rootView, rtVoltagesContainerLayout);
    }
}
