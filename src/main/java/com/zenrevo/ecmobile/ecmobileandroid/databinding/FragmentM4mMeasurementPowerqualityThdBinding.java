/*
 * Wraps the THD layout in a typed binding whose only exposed view, powerqualityTHDContainerLayout,
 * is the root LinearLayout itself. inflate turns the layout resource into a view and hands it to
 * bind; bind can also wrap a view inflated elsewhere, and getRoot returns that same root.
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

public final class FragmentM4mMeasurementPowerqualityThdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout powerqualityTHDContainerLayout;

    private FragmentM4mMeasurementPowerqualityThdBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout powerqualityTHDContainerLayout) {
        this.rootView = rootView;
        this.powerqualityTHDContainerLayout = powerqualityTHDContainerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityThdBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout params from the resource are not resolved against
        // any parent, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityThdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_thd, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityThdBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout fails this cast with ClassCastException.
        LinearLayout powerqualityTHDContainerLayout = (LinearLayout) rootView;

        return new FragmentM4mMeasurementPowerqualityThdBinding((LinearLayout) rootView,
                powerqualityTHDContainerLayout);
    }
}
