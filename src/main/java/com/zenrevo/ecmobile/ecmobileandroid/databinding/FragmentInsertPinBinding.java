/*
 * Binds the PIN entry layout, exposing its confirm and disconnect buttons, the PIN text field and
 * the inner constraintLayout2 as typed fields. Both inflate overloads funnel into bind, which
 * looks up the four children by ID. It builds the binding only when all four are present;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentInsertPinBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final Button confirmButton;

	/**
	 * Declared as a LinearLayout, and bind assigns the lookup under this ID to that same type.
	 */
	@NonNull
	public final LinearLayout constraintLayout2;

	@NonNull
	public final Button disconnectButton;

	@NonNull
	public final EditText pinEditText;

	private FragmentInsertPinBinding(@NonNull LinearLayout rootView,
			@NonNull Button confirmButton, @NonNull LinearLayout constraintLayout2,
			@NonNull Button disconnectButton, @NonNull EditText pinEditText) {
		this.rootView = rootView;
		this.confirmButton = confirmButton;
		this.constraintLayout2 = constraintLayout2;
		this.disconnectButton = disconnectButton;
		this.pinEditText = pinEditText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentInsertPinBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentInsertPinBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates with attachToRoot false and adds the view to parent afterwards, so bind always
		// gets the layout root; parent must be non-null when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_insert_pin, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentInsertPinBinding bind(@NonNull View rootView) {
		int id;
		missingId:
		{
			// Checks run confirmButton, constraintLayout2, disconnectButton, pinEditText; id is
			// updated before each lookup so the error path can report which one failed.
			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.confirmButton;
			Button confirmButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.confirmButton);
			if (confirmButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.constraintLayout2;
			LinearLayout constraintLayout2 =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.constraintLayout2);
			if (constraintLayout2 == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.disconnectButton;
			Button disconnectButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.disconnectButton);
			if (disconnectButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.pinEditText;
			EditText pinEditText =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.pinEditText);
			if (pinEditText == null) {
				break missingId;
			}

			// None of the lookups checks the root's own type, so a root that is not a LinearLayout
			// throws a ClassCastException here.
			return new FragmentInsertPinBinding((LinearLayout) rootView, confirmButton,
					constraintLayout2, disconnectButton, pinEditText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
