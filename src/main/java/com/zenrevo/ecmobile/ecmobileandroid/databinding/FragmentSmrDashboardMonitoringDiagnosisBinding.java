/*
 * Wraps the fragment_smr_dashboard_monitoring_diagnosis layout, a LinearLayout root holding a
 * RecyclerView, and exposes that RecyclerView as its one field. inflate passes the root to bind,
 * which returns the binding or throws if the RecyclerView is not found.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrDashboardMonitoringDiagnosisBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentSmrDashboardMonitoringDiagnosisBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSmrDashboardMonitoringDiagnosisBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSmrDashboardMonitoringDiagnosisBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by addView if asked, so root stays the
        // LinearLayout; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_smr_dashboard_monitoring_diagnosis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSmrDashboardMonitoringDiagnosisBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always reports recyclerView. The root is cast to
        // LinearLayout only on the success path, where another root type throws
        // ClassCastException.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentSmrDashboardMonitoringDiagnosisBinding((LinearLayout) rootView,
                    recyclerView);
        }
        // The message names the ID, ending in id/recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
