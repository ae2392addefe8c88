/*
 * Binds the alarm configuration layout, whose only required child is the alarms RecyclerView,
 * under a LinearLayout root. inflate builds the view and delegates to bind. bind throws a
 * NullPointerException naming the ID if the RecyclerView is absent.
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

public final class FragmentM4mConfigurationAlarmBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView alarmsRecyclerView;

	private FragmentM4mConfigurationAlarmBinding(@NonNull LinearLayout rootView,
	                                           @NonNull RecyclerView alarmsRecyclerView) {
		this.rootView = rootView;
		this.alarmsRecyclerView = alarmsRecyclerView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentM4mConfigurationAlarmBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentM4mConfigurationAlarmBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// parent is passed only so the inflater can build layout parameters; attachment happens
		// below and then requires a non-null parent.
		View root = inflater.inflate(R.layout.fragment_m4m_configuration_alarm, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentM4mConfigurationAlarmBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.alarmsRecyclerView;
			// Searching with the id variable itself keeps the reported ID and the searched ID
			// identical.
			RecyclerView alarmsRecyclerView = rootView.findViewById(id);
			if (alarmsRecyclerView == null) {
				break missingId;
			}

			// The cast requires the layout's root to be a LinearLayout; otherwise a
			// ClassCastException is thrown after the lookup succeeded.
			return new FragmentM4mConfigurationAlarmBinding((LinearLayout) rootView,
					alarmsRecyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
