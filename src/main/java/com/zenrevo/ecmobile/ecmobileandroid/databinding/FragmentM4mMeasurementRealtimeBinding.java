/*
 * Binds the real-time measurement layout by locating a TabLayout and a WrapContentViewPager under
 * a LinearLayout root and keeping typed references to them. inflate builds the view from the
 * layout resource and passes it to bind, which may also be called on a view inflated elsewhere.
 * bind checks the children in a fixed order and stops at the first one that is absent, reporting
 * it by resource name.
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
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager;
import com.google.android.material.tabs.TabLayout;

public final class FragmentM4mMeasurementRealtimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final WrapContentViewPager viewpager;

    private FragmentM4mMeasurementRealtimeBinding(@NonNull LinearLayout rootView,
            @NonNull TabLayout tabLayout, @NonNull WrapContentViewPager viewpager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mMeasurementRealtimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mMeasurementRealtimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_m4m_measurement_realtime, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mMeasurementRealtimeBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID of the view that was
        // missing.
        int id;
        missingId: {
            // tabLayout is looked up first, so when both views are absent the error names
            // tabLayout.
            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewpager;
            WrapContentViewPager viewpager = (WrapContentViewPager) rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            return new FragmentM4mMeasurementRealtimeBinding((LinearLayout) rootView, tabLayout, viewpager);
        }
        // Only reached through a break; the resource name turns the numeric ID into readable text
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
