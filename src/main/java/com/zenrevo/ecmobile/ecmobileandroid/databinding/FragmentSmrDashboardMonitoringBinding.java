/*
 * Wraps the fragment_smr_dashboard_monitoring layout, whose root must be a LinearLayout, and
 * exposes thirty-two of its views as typed final fields. The inflate overloads inflate the layout
 * and pass the root to bind. bind finds every view by ID in a fixed order and either returns a
 * fully filled binding or throws, naming the first view it could not find. The fields follow a
 * repeated pattern: three ch groups of name text, status image, status text and value text, and
 * three relay groups of name, status and value text, plus three switchRelay image views.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;

public final class FragmentSmrDashboardMonitoringBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * First of three ch groups. ch1, ch2 and ch3 each have the same four views in the order name,
     * status image, status text, value, and bind looks them up in that order.
     */
    @NonNull
    public final TextView ch1NameTextView;

    @NonNull
    public final ImageView ch1StatusImageView;

    @NonNull
    public final TextView ch1StatusTextView;

    @NonNull
    public final TextView ch1ValueTextView;

    @NonNull
    public final TextView ch2NameTextView;

    @NonNull
    public final ImageView ch2StatusImageView;

    @NonNull
    public final TextView ch2StatusTextView;

    @NonNull
    public final TextView ch2ValueTextView;

    @NonNull
    public final TextView ch3NameTextView;

    @NonNull
    public final ImageView ch3StatusImageView;

    @NonNull
    public final TextView ch3StatusTextView;

    @NonNull
    public final TextView ch3ValueTextView;

    /**
     * Looked up by ID like the others. findViewById returns the first match in the root's subtree,
     * so this ID must be unique within the layout for the field to point at the intended view.
     */
    @NonNull
    public final ImageView infoButtonImageView;

    /**
     * Six LinearLayout containers are bound here. bind checks them like any other view, so
     * removing one from the layout makes bind throw even if no caller uses the field.
     */
    @NonNull
    public final LinearLayout linearLayout124;

    @NonNull
    public final LinearLayout linearLayout126;

    @NonNull
    public final LinearLayout linearLayout14;

    @NonNull
    public final LinearLayout linearLayout15;

    @NonNull
    public final LinearLayout linearLayout16;

    @NonNull
    public final LinearLayout linearLayout2;

    /**
     * Typed as TextView, not Button, so the layout element under this ID must be a TextView or a
     * subclass; otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final TextView moreInfoButton;

    /**
     * First of three relay groups; each has name, status and value text but, unlike the ch groups,
     * no status image.
     */
    @NonNull
    public final TextView relay1NameTextView;

    @NonNull
    public final TextView relay1StatusTextView;

    @NonNull
    public final TextView relay1ValueTextView;

    @NonNull
    public final TextView relay2NameTextView;

    @NonNull
    public final TextView relay2StatusTextView;

    @NonNull
    public final TextView relay2ValueTextView;

    @NonNull
    public final TextView relay3NameTextView;

    @NonNull
    public final TextView relay3StatusTextView;

    @NonNull
    public final TextView relay3ValueTextView;

    /**
     * The three switch images are kept apart from the relay text groups and are looked up last in
     * bind.
     */
    @NonNull
    public final ImageView switchRelay1ImageView;

    @NonNull
    public final ImageView switchRelay2ImageView;

    @NonNull
    public final ImageView switchRelay3ImageView;

    /**
     * Receives all thirty-two views plus the root from bind, never directly from callers. With so
     * many same-typed parameters, the argument order in bind's call must mirror this list, because
     * a swap would compile and silently bind the wrong view.
     */
    private FragmentSmrDashboardMonitoringBinding(@NonNull LinearLayout rootView,
            @NonNull TextView ch1NameTextView, @NonNull ImageView ch1StatusImageView,
            @NonNull TextView ch1StatusTextView, @NonNull TextView ch1ValueTextView,
            @NonNull TextView ch2NameTextView, @NonNull ImageView ch2StatusImageView,
            @NonNull TextView ch2StatusTextView, @NonNull TextView ch2ValueTextView,
            @NonNull TextView ch3NameTextView, @NonNull ImageView ch3StatusImageView,
            @NonNull TextView ch3StatusTextView, @NonNull TextView ch3ValueTextView,
            @NonNull ImageView infoButtonImageView, @NonNull LinearLayout linearLayout124,
            @NonNull LinearLayout linearLayout126, @NonNull LinearLayout linearLayout14,
            @NonNull LinearLayout linearLayout15, @NonNull LinearLayout linearLayout16,
            @NonNull LinearLayout linearLayout2, @NonNull TextView moreInfoButton,
            @NonNull TextView relay1NameTextView, @NonNull TextView relay1StatusTextView,
            @NonNull TextView relay1ValueTextView, @NonNull TextView relay2NameTextView,
            @NonNull TextView relay2StatusTextView, @NonNull TextView relay2ValueTextView,
            @NonNull TextView relay3NameTextView, @NonNull TextView relay3StatusTextView,
            @NonNull TextView relay3ValueTextView, @NonNull ImageView switchRelay1ImageView,
            @NonNull ImageView switchRelay2ImageView, @NonNull ImageView switchRelay3ImageView) {
        this.rootView = rootView;
        this.ch1NameTextView = ch1NameTextView;
        this.ch1StatusImageView = ch1StatusImageView;
        this.ch1StatusTextView = ch1StatusTextView;
        this.ch1ValueTextView = ch1ValueTextView;
        this.ch2NameTextView = ch2NameTextView;
        this.ch2StatusImageView = ch2StatusImageView;
        this.ch2StatusTextView = ch2StatusTextView;
        this.ch2ValueTextView = ch2ValueTextView;
        this.ch3NameTextView = ch3NameTextView;
        this.ch3StatusImageView = ch3StatusImageView;
        this.ch3StatusTextView = ch3StatusTextView;
        this.ch3ValueTextView = ch3ValueTextView;
        this.infoButtonImageView = infoButtonImageView;
        this.linearLayout124 = linearLayout124;
        this.linearLayout126 = linearLayout126;
        this.linearLayout14 = linearLayout14;
        this.linearLayout15 = linearLayout15;
        this.linearLayout16 = linearLayout16;
        this.linearLayout2 = linearLayout2;
        this.moreInfoButton = moreInfoButton;
        this.relay1NameTextView = relay1NameTextView;
        this.relay1StatusTextView = relay1StatusTextView;
        this.relay1ValueTextView = relay1ValueTextView;
        this.relay2NameTextView = relay2NameTextView;
        this.relay2StatusTextView = relay2StatusTextView;
        this.relay2ValueTextView = relay2ValueTextView;
        this.relay3NameTextView = relay3NameTextView;
        this.relay3StatusTextView = relay3StatusTextView;
        this.relay3ValueTextView = relay3ValueTextView;
        this.switchRelay1ImageView = switchRelay1ImageView;
        this.switchRelay2ImageView = switchRelay2ImageView;
        this.switchRelay3ImageView = switchRelay3ImageView;
    }

    /**
     * Returns the same LinearLayout that bind received, which holds every field's view in its
     * subtree.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root has no container layout parameters until the caller
     * adds it somewhere.
     */
    @NonNull
    public static FragmentSmrDashboardMonitoringBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSmrDashboardMonitoringBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps root pointing at the layout's
        // LinearLayout; passing true to the inflater would return the parent instead. parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_smr_dashboard_monitoring, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs thirty-two findViewById calls over the root's subtree. A layout that lacks any one of
     * these views is rejected outright; there is no partial binding.
     */
    @NonNull
    public static FragmentSmrDashboardMonitoringBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Each null check breaks out of this block with id left at the failed lookup's ID;
        // reaching the return means every check passed.
        missingId: {
            // ch1 views come first. If, say, both ch1NameTextView and relay3NameTextView were
            // absent, only ch1NameTextView would be named in the exception.
            id = R.id.ch1NameTextView;
            TextView ch1NameTextView = rootView.findViewById(id);
            if (ch1NameTextView == null) {
                break missingId;
            }

            id = R.id.ch1StatusImageView;
            ImageView ch1StatusImageView = rootView.findViewById(id);
            if (ch1StatusImageView == null) {
                break missingId;
            }

            id = R.id.ch1StatusTextView;
            TextView ch1StatusTextView = rootView.findViewById(id);
            if (ch1StatusTextView == null) {
                break missingId;
            }

            id = R.id.ch1ValueTextView;
            TextView ch1ValueTextView = rootView.findViewById(id);
            if (ch1ValueTextView == null) {
                break missingId;
            }

            id = R.id.ch2NameTextView;
            TextView ch2NameTextView = rootView.findViewById(id);
            if (ch2NameTextView == null) {
                break missingId;
            }

            id = R.id.ch2StatusImageView;
            ImageView ch2StatusImageView = rootView.findViewById(id);
            if (ch2StatusImageView == null) {
                break missingId;
            }

            id = R.id.ch2StatusTextView;
            TextView ch2StatusTextView = rootView.findViewById(id);
            if (ch2StatusTextView == null) {
                break missingId;
            }

            id = R.id.ch2ValueTextView;
            TextView ch2ValueTextView = rootView.findViewById(id);
            if (ch2ValueTextView == null) {
                break missingId;
            }

            id = R.id.ch3NameTextView;
            TextView ch3NameTextView = rootView.findViewById(id);
            if (ch3NameTextView == null) {
                break missingId;
            }

            id = R.id.ch3StatusImageView;
            ImageView ch3StatusImageView = rootView.findViewById(id);
            if (ch3StatusImageView == null) {
                break missingId;
            }

            id = R.id.ch3StatusTextView;
            TextView ch3StatusTextView = rootView.findViewById(id);
            if (ch3StatusTextView == null) {
                break missingId;
            }

            id = R.id.ch3ValueTextView;
            TextView ch3ValueTextView = rootView.findViewById(id);
            if (ch3ValueTextView == null) {
                break missingId;
            }

            // After the three ch groups come the info image and the six LinearLayout containers,
            // then moreInfoButton.
            id = R.id.infoButtonImageView;
            ImageView infoButtonImageView = rootView.findViewById(id);
            if (infoButtonImageView == null) {
                break missingId;
            }

            id = R.id.linearLayout124;
            LinearLayout linearLayout124 = rootView.findViewById(id);
            if (linearLayout124 == null) {
                break missingId;
            }

            id = R.id.linearLayout126;
            LinearLayout linearLayout126 = rootView.findViewById(id);
            if (linearLayout126 == null) {
                break missingId;
            }

            id = R.id.linearLayout14;
            LinearLayout linearLayout14 = rootView.findViewById(id);
            if (linearLayout14 == null) {
                break missingId;
            }

            id = R.id.linearLayout15;
            LinearLayout linearLayout15 = rootView.findViewById(id);
            if (linearLayout15 == null) {
                break missingId;
            }

            id = R.id.linearLayout16;
            LinearLayout linearLayout16 = rootView.findViewById(id);
            if (linearLayout16 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = rootView.findViewById(id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.moreInfoButton;
            TextView moreInfoButton = rootView.findViewById(id);
            if (moreInfoButton == null) {
                break missingId;
            }

            // Relay text views follow in group order: name, status, then value for relay 1, 2 and
            // 3.
            id = R.id.relay1NameTextView;
            TextView relay1NameTextView = rootView.findViewById(id);
            if (relay1NameTextView == null) {
                break missingId;
            }

            id = R.id.relay1StatusTextView;
            TextView relay1StatusTextView = rootView.findViewById(id);
            if (relay1StatusTextView == null) {
                break missingId;
            }

            id = R.id.relay1ValueTextView;
            TextView relay1ValueTextView = rootView.findViewById(id);
            if (relay1ValueTextView == null) {
                break missingId;
            }

            id = R.id.relay2NameTextView;
            TextView relay2NameTextView = rootView.findViewById(id);
            if (relay2NameTextView == null) {
                break missingId;
            }

            id = R.id.relay2StatusTextView;
            TextView relay2StatusTextView = rootView.findViewById(id);
            if (relay2StatusTextView == null) {
                break missingId;
            }

            id = R.id.relay2ValueTextView;
            TextView relay2ValueTextView = rootView.findViewById(id);
            if (relay2ValueTextView == null) {
                break missingId;
            }

            id = R.id.relay3NameTextView;
            TextView relay3NameTextView = rootView.findViewById(id);
            if (relay3NameTextView == null) {
                break missingId;
            }

            id = R.id.relay3StatusTextView;
            TextView relay3StatusTextView = rootView.findViewById(id);
            if (relay3StatusTextView == null) {
                break missingId;
            }

            id = R.id.relay3ValueTextView;
            TextView relay3ValueTextView = rootView.findViewById(id);
            if (relay3ValueTextView == null) {
                break missingId;
            }

            // The switch images are checked last, so a missing one is reported only when every
            // earlier view was found.
            id = R.id.switchRelay1ImageView;
            ImageView switchRelay1ImageView = rootView.findViewById(id);
            if (switchRelay1ImageView == null) {
                break missingId;
            }

            id = R.id.switchRelay2ImageView;
            ImageView switchRelay2ImageView = rootView.findViewById(id);
            if (switchRelay2ImageView == null) {
                break missingId;
            }

            id = R.id.switchRelay3ImageView;
            ImageView switchRelay3ImageView = rootView.findViewById(id);
            if (switchRelay3ImageView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all lookups; a root of another
            // type throws ClassCastException at this point even though every child was found.
            return new FragmentSmrDashboardMonitoringBinding((LinearLayout) rootView, ch1NameTextView,
                    ch1StatusImageView, ch1StatusTextView, ch1ValueTextView, ch2NameTextView,
                    ch2StatusImageView, ch2StatusTextView, ch2ValueTextView, ch3NameTextView,
                    ch3StatusImageView, ch3StatusTextView, ch3ValueTextView, infoButtonImageView,
                    linearLayout124, linearLayout126, linearLayout14, linearLayout15, linearLayout16,
                    linearLayout2, moreInfoButton, relay1NameTextView, relay1StatusTextView,
                    relay1ValueTextView, relay2NameTextView, relay2StatusTextView, relay2ValueTextView,
                    relay3NameTextView, relay3StatusTextView, relay3ValueTextView,
                    switchRelay1ImageView, switchRelay2ImageView, switchRelay3ImageView);
        }
        // getResourceName maps the stored ID back to its name, so a missing switchRelay2ImageView
        // yields a message ending in id/switchRelay2ImageView.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException so the method keeps its @NonNull return and never returns
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
