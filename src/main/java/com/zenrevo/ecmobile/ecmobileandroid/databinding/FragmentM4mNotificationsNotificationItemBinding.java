/*
 * Binds a notifications item layout made of a LinearLayout root holding two LinearLayouts, a
 * RecyclerView, a TextView and a ProgressBar, each kept as a typed public field. inflate turns the
 * layout resource into a view and passes it to bind, which can also wrap a view inflated
 * elsewhere. bind looks the five views up in a fixed order and throws for the first absent one, so
 * a binding either has every field set or is not created.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mNotificationsNotificationItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout noNotificationsLayout;

    @NonNull
    public final LinearLayout notificationContentLayout;

    @NonNull
    public final RecyclerView notificationRecyclerView;

    @NonNull
    public final TextView notificationTitleTextView;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentM4mNotificationsNotificationItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout noNotificationsLayout,
            @NonNull LinearLayout notificationContentLayout,
            @NonNull RecyclerView notificationRecyclerView,
            @NonNull TextView notificationTitleTextView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.noNotificationsLayout = noNotificationsLayout;
        this.notificationContentLayout = notificationContentLayout;
        this.notificationRecyclerView = notificationRecyclerView;
        this.notificationTitleTextView = notificationTitleTextView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentM4mNotificationsNotificationItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentM4mNotificationsNotificationItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new view, which is what bind expects;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_m4m_notifications_notification_item, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentM4mNotificationsNotificationItemBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it names the view that was missing.
        int id;
        missingId: {
            // Lookups run in this order, so when several views are absent only the first, starting
            // with noNotificationsLayout, is reported.
            id = R.id.noNotificationsLayout;
            LinearLayout noNotificationsLayout = (LinearLayout) rootView.findViewById(id);
            if (noNotificationsLayout == null) {
                break missingId;
            }

            id = R.id.notificationContentLayout;
            LinearLayout notificationContentLayout = (LinearLayout) rootView.findViewById(id);
            if (notificationContentLayout == null) {
                break missingId;
            }

            id = R.id.notificationRecyclerView;
            // findViewById searches the root and its descendants, so the view may sit at any
            // depth; a view with this ID but another type fails the cast with ClassCastException.
            RecyclerView notificationRecyclerView = (RecyclerView) rootView.findViewById(id);
            if (notificationRecyclerView == null) {
                break missingId;
            }

            id = R.id.notificationTitleTextView;
            TextView notificationTitleTextView = (TextView) rootView.findViewById(id);
            if (notificationTitleTextView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            return new FragmentM4mNotificationsNotificationItemBinding((LinearLayout) rootView,
                    noNotificationsLayout, notificationContentLayout, notificationRecyclerView,
                    notificationTitleTextView, progressBar);
        }
        // Reached only by a break; getResourceName gives the ID's readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
