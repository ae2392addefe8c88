/*
 * Binds the communication configuration layout, whose only required child is a RecyclerView, under
 * a LinearLayout root. inflate creates the view and hands it to bind. bind builds the binding when
 * the RecyclerView is found and otherwise throws a NullPointerException naming the missing ID.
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

public final class FragmentM4mConfigurationCommunicationBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	private FragmentM4mConfigurationCommunicationBinding(@NonNull LinearLayout rootView,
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
	public static FragmentM4mConfigurationCommunicationBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentM4mConfigurationCommunicationBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating with attachToRoot false keeps the returned view the layout root, which is what
		// bind expects; attaching to a non-null parent happens separately below.
		View root = inflater
				.inflate(R.layout.fragment_m4m_configuration_communication, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentM4mConfigurationCommunicationBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			id = R.id.recyclerView;
			// The search covers only rootView's subtree, so the same recyclerView ID name in other
			// layouts does not clash.
			RecyclerView recyclerView = rootView.findViewById(id);
			if (recyclerView == null) {
				break missingId;
			}

			// The cast requires the layout root to be a LinearLayout; another root type raises a
			// ClassCastException here.
			return new FragmentM4mConfigurationCommunicationBinding((LinearLayout) rootView,
					recyclerView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
