/*
 * Binds the configuration screen layout, giving typed access to its Bluetooth info area,
 * configurations list, date and time labels, sync progress bar, factory reset button and
 * imageView12. The inflate overloads produce the root and pass it to bind. bind checks nine child
 * IDs one by one and throws a NullPointerException naming the first that is absent.
 * configurationContainer is never looked up, so no ID check covers it, and it always refers to the
 * same object as the root returned by getRoot.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentM4mConfigurationBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final RelativeLayout bleInfoButtonLayout;

	@NonNull
	public final LinearLayout bluetoothLayout;

	/**
	 * Same object as rootView, so changes made through either reference affect one view.
	 */
	@NonNull
	public final LinearLayout configurationContainer;

	@NonNull
	public final RecyclerView configurationsRecyclerView;

	@NonNull
	public final TextView dateTextView;

	@NonNull
	public final ProgressBar dateTimeSyncProgressBar;

	@NonNull
	public final Button factoryResetButton;

	@NonNull
	public final ImageView imageView12;

	@NonNull
	public final TextView syncTimeTextView;

	@NonNull
	public final TextView timeTextView;

	private FragmentM4mConfigurationBinding(@NonNull LinearLayout rootView,
			@NonNull RelativeLayout bleInfoButtonLayout,
			@NonNull LinearLayout bluetoothLayout,
			@NonNull LinearLayout configurationContainer,
			@NonNull RecyclerView configurationsRecyclerView,
			@NonNull TextView dateTextView,
			@NonNull ProgressBar dateTimeSyncProgressBar,
			@NonNull Button factoryResetButton, @NonNull ImageView imageView12,
			@NonNull TextView syncTimeTextView, @NonNull TextView timeTextView) {
		this.rootView = rootView;
		this.bleInfoButtonLayout = bleInfoButtonLayout;
		this.bluetoothLayout = bluetoothLayout;
		this.configurationContainer = configurationContainer;
		this.configurationsRecyclerView = configurationsRecyclerView;
		this.dateTextView = dateTextView;
		this.dateTimeSyncProgressBar = dateTimeSyncProgressBar;
		this.factoryResetButton = factoryResetButton;
		this.imageView12 = imageView12;
		this.syncTimeTextView = syncTimeTextView;
		this.timeTextView = timeTextView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentM4mConfigurationBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentM4mConfigurationBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// parent only supplies layout parameters here; the root is attached below, and only when
		// attachToParent is true, in which case parent must be non-null.
		View root = inflater.inflate(R.layout.fragment_m4m_configuration, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentM4mConfigurationBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// Each lookup uses the id variable, so the ID reported on failure is exactly the one
			// searched.
			id = R.id.bleInfoButtonLayout;
			RelativeLayout bleInfoButtonLayout = rootView.findViewById(id);
			if (bleInfoButtonLayout == null) {
				break missingId;
			}

			id = R.id.bluetoothLayout;
			LinearLayout bluetoothLayout = rootView.findViewById(id);
			if (bluetoothLayout == null) {
				break missingId;
			}

			// The root layout itself is the configuration container.
			LinearLayout configurationContainer = (LinearLayout) rootView;

			// The cast just above runs before the remaining lookups, so a root that is not a
			// LinearLayout throws a ClassCastException even if later children are missing.
			id = R.id.configurationsRecyclerView;
			RecyclerView configurationsRecyclerView =
					rootView.findViewById(id);
			if (configurationsRecyclerView == null) {
				break missingId;
			}

			id = R.id.dateTextView;
			TextView dateTextView = rootView.findViewById(id);
			if (dateTextView == null) {
				break missingId;
			}

			id = R.id.dateTimeSyncProgressBar;
			ProgressBar dateTimeSyncProgressBar = rootView.findViewById(id);
			if (dateTimeSyncProgressBar == null) {
				break missingId;
			}

			id = R.id.factoryResetButton;
			Button factoryResetButton = rootView.findViewById(id);
			if (factoryResetButton == null) {
				break missingId;
			}

			id = R.id.imageView12;
			ImageView imageView12 = rootView.findViewById(id);
			if (imageView12 == null) {
				break missingId;
			}

			id = R.id.syncTimeTextView;
			TextView syncTimeTextView = rootView.findViewById(id);
			if (syncTimeTextView == null) {
				break missingId;
			}

			id = R.id.timeTextView;
			TextView timeTextView = rootView.findViewById(id);
			if (timeTextView == null) {
				break missingId;
			}

			// The root is cast again here; the earlier cast has already shown that this one
			// succeeds.
			return new FragmentM4mConfigurationBinding((LinearLayout) rootView,
					bleInfoButtonLayout, bluetoothLayout, configurationContainer,
					configurationsRecyclerView, dateTextView, dateTimeSyncProgressBar,
					factoryResetButton, imageView12, syncTimeTextView, timeTextView);
		}
		// For example, a missing timeTextView leaves id at R.id.timeTextView, and its resource
		// name is put into the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
