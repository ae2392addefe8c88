/*
 * Gives typed access to the power-factor layout, whose root LinearLayout doubles as its only
 * exposed container, so no child lookups are made. The two inflate overloads build the view from
 * the layout resource and pass it to bind, which a caller may also use on a view inflated
 * elsewhere.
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

public final class FragmentM4mMeasurementPowerqualityPowerfactorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout powerqualityPowerFactorContainerLayout;

    private FragmentM4mMeasurementPowerqualityPowerfactorBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout powerqualityPowerFactorContainerLayout) {
        this.rootView = rootView;
        this.powerqualityPowerFactorContainerLayout = powerqualityPowerFactorContainerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityPowerfactorBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityPowerfactorBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout params are built for it; attaching is done by hand
        // below so the inflated view, not the parent, is what gets bound.
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_powerfactor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityPowerfactorBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout powerqualityPowerFactorContainerLayout = (LinearLayout) rootView;

        return new FragmentM4mMeasurementPowerqualityPowerfactorBinding((LinearLayout) rootView,
                powerqualityPowerFactorContainerLayout);
    }
}
