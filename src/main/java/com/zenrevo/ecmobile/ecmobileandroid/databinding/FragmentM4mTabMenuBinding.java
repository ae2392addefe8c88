/*
 * Binds the tab menu layout, a RelativeLayout root containing a BottomNavigationView. inflate
 * creates the view from the layout resource and passes it to bind, which finds the navigation view
 * by ID and throws if it is absent.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentM4mTabMenuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final BottomNavigationView deviceBottomNavView;

    private FragmentM4mTabMenuBinding(@NonNull RelativeLayout rootView,
            @NonNull BottomNavigationView deviceBottomNavView) {
        this.rootView = rootView;
        this.deviceBottomNavView = deviceBottomNavView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mTabMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mTabMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachToRoot is false so the inflated view
        // itself is returned and passed to bind.
        View root = inflater.inflate(R.layout.fragment_m4m_tab_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mTabMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.deviceBottomNavView;
            BottomNavigationView deviceBottomNavView = (BottomNavigationView) rootView.findViewById(id);
            if (deviceBottomNavView == null) {
                // Leaves the block with id still set to deviceBottomNavView so the exception below
                // can name it.
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException.
            return new FragmentM4mTabMenuBinding((RelativeLayout) rootView, deviceBottomNavView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
