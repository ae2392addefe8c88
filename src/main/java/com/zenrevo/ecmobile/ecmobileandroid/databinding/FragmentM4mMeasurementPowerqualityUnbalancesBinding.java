/*
 * Provides a typed binding for the unbalances layout, where the root LinearLayout is also the
 * single container field, so binding needs no ID lookups. Views reach bind either from the inflate
 * overloads, which inflate the layout resource, or directly from a caller holding an already
 * inflated view.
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

public final class FragmentM4mMeasurementPowerqualityUnbalancesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout powerqualityUnbalancesContainerLayout;

    private FragmentM4mMeasurementPowerqualityUnbalancesBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout powerqualityUnbalancesContainerLayout) {
        this.rootView = rootView;
        this.powerqualityUnbalancesContainerLayout = powerqualityUnbalancesContainerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityUnbalancesBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityUnbalancesBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true, so inflate returns the new
        // view rather than the parent; the addView below does the attaching.
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_unbalances, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mMeasurementPowerqualityUnbalancesBinding bind(@NonNull View rootView) {
        // Fails with the message rootView instead of letting the cast below pass null through and
        // build a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout powerqualityUnbalancesContainerLayout = (LinearLayout) rootView;

        return new FragmentM4mMeasurementPowerqualityUnbalancesBinding((LinearLayout) rootView,
                powerqualityUnbalancesContainerLayout);
    }
}
