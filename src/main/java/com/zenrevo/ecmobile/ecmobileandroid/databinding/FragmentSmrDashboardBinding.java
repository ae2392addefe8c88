/*
 * Wraps the fragment_smr_dashboard layout, whose root must be a FrameLayout, and exposes its views
 * as typed final fields. Both inflate overloads inflate the layout and pass the root to bind. bind
 * finds fourteen views by ID and uses the root itself as the fifteenth field, dashboardContainer.
 * It either returns a binding with every field filled or throws on the first view it cannot find,
 * so a caller never holds a partly filled binding. The object keeps no state beyond these view
 * references, all set once by the private constructor.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrDashboardBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot; it is the same view that was passed to bind,
     * cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView arrow1;

    @NonNull
    public final ImageView arrow2;

    @NonNull
    public final RelativeLayout configurationExportButton;

    @NonNull
    public final TextView configurationExportTextView;

    @NonNull
    public final RelativeLayout configurationImportButton;

    @NonNull
    public final LinearLayout configurationImportExportButtonsLayout;

    @NonNull
    public final TextView configurationImportTextView;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Not found by ID like the other fields: bind stores the root view here, so dashboardContainer
     * and getRoot() return the same FrameLayout object.
     */
    @NonNull
    public final FrameLayout dashboardContainer;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView1222;

    @NonNull
    public final ConstraintLayout importExportLayout;

    @NonNull
    public final Button readButton;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final Button writeButton;

    private FragmentSmrDashboardBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow1,
            @NonNull ImageView arrow2, @NonNull RelativeLayout configurationExportButton,
            @NonNull TextView configurationExportTextView,
            @NonNull RelativeLayout configurationImportButton,
            @NonNull LinearLayout configurationImportExportButtonsLayout,
            @NonNull TextView configurationImportTextView, @NonNull LinearLayout contentLayout,
            @NonNull FrameLayout dashboardContainer, @NonNull ImageView imageView12,
            @NonNull ImageView imageView1222, @NonNull ConstraintLayout importExportLayout,
            @NonNull Button readButton, @NonNull TextView textView2, @NonNull Button writeButton) {
        this.rootView = rootView;
        this.arrow1 = arrow1;
        this.arrow2 = arrow2;
        this.configurationExportButton = configurationExportButton;
        this.configurationExportTextView = configurationExportTextView;
        this.configurationImportButton = configurationImportButton;
        this.configurationImportExportButtonsLayout = configurationImportExportButtonsLayout;
        this.configurationImportTextView = configurationImportTextView;
        this.contentLayout = contentLayout;
        this.dashboardContainer = dashboardContainer;
        this.imageView12 = imageView12;
        this.imageView1222 = imageView1222;
        this.importExportLayout = importExportLayout;
        this.readButton = readButton;
        this.textView2 = textView2;
        this.writeButton = writeButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the inflated root gets no layout parameters from a
     * container and is left unattached for the caller to place.
     */
    @NonNull
    public static FragmentSmrDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSmrDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, and parent is passed only so that the root's
        // layout parameters are built for it. Adding the root separately below keeps it as the
        // layout's own root, since inflating with attach set to true would return the parent
        // instead.
        View root = inflater.inflate(R.layout.fragment_smr_dashboard, parent, false);
        // When attachToParent is true a non-null parent is required, as addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are looked up in a fixed order, from arrow1 to writeButton; when several are absent,
     * only the first in that order is named in the exception.
     */
    @NonNull
    public static FragmentSmrDashboardBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // The labeled block is left either through the return at its end or through a break on a
        // null lookup; only the break path falls through to the throw.
        missingId: {
            id = R.id.arrow1;
            ImageView arrow1 = rootView.findViewById(id);
            if (arrow1 == null) {
                break missingId;
            }

            id = R.id.arrow2;
            ImageView arrow2 = rootView.findViewById(id);
            if (arrow2 == null) {
                break missingId;
            }

            id = R.id.configurationExportButton;
            RelativeLayout configurationExportButton = rootView.findViewById(id);
            if (configurationExportButton == null) {
                break missingId;
            }

            id = R.id.configurationExportTextView;
            TextView configurationExportTextView = rootView.findViewById(id);
            if (configurationExportTextView == null) {
                break missingId;
            }

            id = R.id.configurationImportButton;
            RelativeLayout configurationImportButton = rootView.findViewById(id);
            if (configurationImportButton == null) {
                break missingId;
            }

            id = R.id.configurationImportExportButtonsLayout;
            LinearLayout configurationImportExportButtonsLayout = rootView.findViewById(id);
            if (configurationImportExportButtonsLayout == null) {
                break missingId;
            }

            id = R.id.configurationImportTextView;
            TextView configurationImportTextView = rootView.findViewById(id);
            if (configurationImportTextView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root that is not a FrameLayout fails
            // here with ClassCastException instead of the missing-view exception, and only after
            // the eight lookups above have succeeded.
            FrameLayout dashboardContainer = (FrameLayout) rootView;

            id = R.id.imageView12;
            ImageView imageView12 = rootView.findViewById(id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.imageView1222;
            ImageView imageView1222 = rootView.findViewById(id);
            if (imageView1222 == null) {
                break missingId;
            }

            id = R.id.importExportLayout;
            ConstraintLayout importExportLayout = rootView.findViewById(id);
            if (importExportLayout == null) {
                break missingId;
            }

            id = R.id.readButton;
            Button readButton = rootView.findViewById(id);
            if (readButton == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.writeButton;
            Button writeButton = rootView.findViewById(id);
            if (writeButton == null) {
                break missingId;
            }

            return new FragmentSmrDashboardBinding((FrameLayout) rootView, arrow1, arrow2,
                    configurationExportButton, configurationExportTextView,
                    configurationImportButton, configurationImportExportButtonsLayout,
                    configurationImportTextView, contentLayout, dashboardContainer, imageView12,
                    imageView1222, importExportLayout, readButton, textView2, writeButton);
        }
        // getResourceName turns the numeric ID into its full resource name. If readButton were
        // absent, id would still hold R.id.readButton and the message would end in a name of the
        // form package:id/readButton.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull return contract, so bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
