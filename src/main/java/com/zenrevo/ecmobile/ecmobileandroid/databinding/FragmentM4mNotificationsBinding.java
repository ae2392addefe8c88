/*
 * Binds the notifications layout by finding a WrapContentViewPager and a TabLayout under a
 * LinearLayout root and storing typed references. inflate creates the view from the layout
 * resource and passes it to bind, which may also wrap a view inflated elsewhere. bind checks the
 * views in a fixed order and throws for the first one absent, naming it by resource name.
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

public final class FragmentM4mNotificationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WrapContentViewPager notificationsViewpager;

    @NonNull
    public final TabLayout tabLayout;

    private FragmentM4mNotificationsBinding(@NonNull LinearLayout rootView,
            @NonNull WrapContentViewPager notificationsViewpager, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.notificationsViewpager = notificationsViewpager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_m4m_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mNotificationsBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it still holds the ID of the view
        // that was not found.
        int id;
        missingId: {
            // The pager is checked before the tab layout, so if both are absent the error names
            // notificationsViewpager.
            id = R.id.notificationsViewpager;
            WrapContentViewPager notificationsViewpager = (WrapContentViewPager) rootView.findViewById(id);
            if (notificationsViewpager == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            // The root cast runs only after both lookups succeed; a root of another type fails
            // here with ClassCastException.
            return new FragmentM4mNotificationsBinding((LinearLayout) rootView, notificationsViewpager, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
