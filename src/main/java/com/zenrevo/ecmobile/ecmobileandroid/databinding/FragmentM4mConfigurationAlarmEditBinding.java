/*
 * Binds the alarm editing layout, whose single required child is a RecyclerView, under a
 * LinearLayout root. Both inflate overloads end in bind. bind returns a binding only when that
 * RecyclerView is found and otherwise throws a NullPointerException naming the missing ID.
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

public final class FragmentM4mConfigurationAlarmEditBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	private FragmentM4mConfigurationAlarmEditBinding(@NonNull LinearLayout rootView,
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
	public static FragmentM4mConfigurationAlarmEditBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentM4mConfigurationAlarmEditBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToRoot is always false here, so the view is added to parent only below, and only
		// when attachToParent is true and parent is non-null.
		View root = inflater
				.inflate(R.layout.fragment_m4m_configuration_alarm_edit, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentM4mConfigurationAlarmEditBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.recyclerView;
			// findViewById searches only within rootView, so other layouts using the same
			// recyclerView ID name do not interfere.
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			return new FragmentM4mConfigurationAlarmEditBinding((LinearLayout) rootView,
					recyclerView);
		}
		// Reached only through the break above, so id is always R.id.recyclerView at this point.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
