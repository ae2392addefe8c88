/*
 * Wraps the home screen layout so callers get typed, non-null references to its buttons,
 * connected-device widgets, scroll view and welcome area instead of looking each one up. A caller
 * either inflates the layout through one of the two inflate overloads or hands an existing root
 * view to bind. Both routes end in bind, which looks up every child by ID in a fixed order and
 * only then calls the private constructor. If any lookup returns null, no binding is built and a
 * NullPointerException names the first missing ID, so a binding object exists only when every
 * field is filled.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

/**
 * Holds one reference per required child; every field is final and set once in the constructor, so
 * a binding stays tied to the view tree it was built from.
 */
public final class FragmentHomeBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button assistanceButton;

	@NonNull
	public final Button commissioningButton;

	@NonNull
	public final ImageView connectedDeviceImageView;

	@NonNull
	public final LinearLayout connectedDeviceLayout;

	@NonNull
	public final TextView connectedDeviceNameTextView;

	@NonNull
	public final Button disconnectButton;

	@NonNull
	public final Button installationButton;

	@NonNull
	public final Button manageDeviceButton;

	@NonNull
	public final Button recoverDeviceButton;

	@NonNull
	public final ScrollView scrollView;

	@NonNull
	public final TextView textView19;

	@NonNull
	public final View view;

	@NonNull
	public final LinearLayout welcomeLayout;

	/**
	 * Private so that instances come only from bind, which has already checked every argument for
	 * null.
	 */
	private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
			@NonNull Button assistanceButton, @NonNull Button commissioningButton,
			@NonNull ImageView connectedDeviceImageView,
			@NonNull LinearLayout connectedDeviceLayout,
			@NonNull TextView connectedDeviceNameTextView, @NonNull Button disconnectButton,
			@NonNull Button installationButton, @NonNull Button manageDeviceButton,
			@NonNull Button recoverDeviceButton, @NonNull ScrollView scrollView,
			@NonNull TextView textView19, @NonNull View view,
			@NonNull LinearLayout welcomeLayout) {
		this.rootView = rootView;
		this.assistanceButton = assistanceButton;
		this.commissioningButton = commissioningButton;
		this.connectedDeviceImageView = connectedDeviceImageView;
		this.connectedDeviceLayout = connectedDeviceLayout;
		this.connectedDeviceNameTextView = connectedDeviceNameTextView;
		this.disconnectButton = disconnectButton;
		this.installationButton = installationButton;
		this.manageDeviceButton = manageDeviceButton;
		this.recoverDeviceButton = recoverDeviceButton;
		this.scrollView = scrollView;
		this.textView19 = textView19;
		this.view = view;
		this.welcomeLayout = welcomeLayout;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the root gets no parent-derived layout parameters and is
		// left detached for the caller to place.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent while forcing attachToRoot to false lets the inflater build layout
		// parameters suited to parent without adding the view; attaching is done separately below,
		// so bind always receives the layout's own root rather than parent.
		View root = inflater.inflate(R.layout.fragment_home, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true, since addView is called on
			// it directly.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentHomeBinding bind(@NonNull View rootView) {
		// id always holds the ID of the lookup currently being tried, so after a break it names
		// the view that was not found.
		int id;
		// Each null check breaks out of this labelled block to the shared error path below; the
		// block is left normally only through its return statement.
		missingId:
		{
			// Lookups run in alphabetical order of ID name, and the first failure decides what the
			// exception reports: if both commissioningButton and view are missing, only
			// commissioningButton is named.
			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.assistanceButton;
			Button assistanceButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.assistanceButton);
			if (assistanceButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.commissioningButton;
			Button commissioningButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.commissioningButton);
			if (commissioningButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.connectedDeviceImageView;
			ImageView connectedDeviceImageView =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.connectedDeviceImageView);
			if (connectedDeviceImageView == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.connectedDeviceLayout;
			LinearLayout connectedDeviceLayout =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.connectedDeviceLayout);
			if (connectedDeviceLayout == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.connectedDeviceNameTextView;
			TextView connectedDeviceNameTextView =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.connectedDeviceNameTextView);
			if (connectedDeviceNameTextView == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.disconnectButton;
			Button disconnectButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.disconnectButton);
			if (disconnectButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.installationButton;
			Button installationButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.installationButton);
			if (installationButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.manageDeviceButton;
			Button manageDeviceButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.manageDeviceButton);
			if (manageDeviceButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.recoverDeviceButton;
			Button recoverDeviceButton =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.recoverDeviceButton);
			if (recoverDeviceButton == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.scrollView;
			ScrollView scrollView =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.scrollView);
			if (scrollView == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.textView19;
			TextView textView19 =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.textView19);
			if (textView19 == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.view;
			// Declared as a plain View, so any widget type under this ID is accepted.
			View view = rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.view);
			if (view == null) {
				break missingId;
			}

			id = com.zenrevo.ecmobile.ecmobileandroid.R.id.welcomeLayout;
			LinearLayout welcomeLayout =
					rootView.findViewById(com.zenrevo.ecmobile.ecmobileandroid.R.id.welcomeLayout);
			if (welcomeLayout == null) {
				break missingId;
			}

			// The cast requires the bound root to be a ConstraintLayout; any other root type fails
			// here with a ClassCastException even after all children were found.
			return new FragmentHomeBinding((ConstraintLayout) rootView, assistanceButton,
					commissioningButton, connectedDeviceImageView, connectedDeviceLayout,
					connectedDeviceNameTextView, disconnectButton, installationButton,
					manageDeviceButton, recoverDeviceButton, scrollView, textView19, view,
					welcomeLayout);
		}
		// Turns the numeric ID into its resource name for a readable message, such as
		// com.zenrevo.ecmobile.ecmobileandroid:id/welcomeLayout.
		String missingId = rootView.getResources().getResourceName(id);
		// Failing here surfaces a layout mismatch at bind time rather than later, when a field
		// would first be used.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
