/*
 * Shows the profiles offered by the configuration service as a radio-button list, lets the user
 * confirm one, and opens a detail screen from each row's info action. onCreate must fetch the
 * activity-scoped view model before the confirm button can use it. onCreateView builds the list
 * labels and wires the confirm and cancel buttons. Confirming writes the chosen profile to the
 * service and to the shared view model, then pops this fragment off the back stack.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemRadiobuttonInfoAdapterListener
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemRadiobuttonInfoRecyclerViewAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import java.util.Locale

class ProfilesEditFragment : NavigationFragment(),
    ListItemRadiobuttonInfoAdapterListener {

    /**
     * Obtained from the activity rather than this fragment, so other fragments of the same
     * activity see the same instance and its profile update.
     */
    private lateinit var configurationViewModel: ConfigurationFragment.ConfigurationViewModel

    private var configurationService: ConfigurationService = DaggerConfigurationComponent.create().configurationService
    private lateinit var profilesAdapter: ListItemRadiobuttonInfoRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment is not attached to an activity, because there is no owner to
        // scope the view model to.
        val viewModel = activity?.let {
            ViewModelProviders.of(it).get(ConfigurationFragment.ConfigurationViewModel::class.java)
        } ?: throw Exception()
        configurationViewModel = viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(
            R.layout.fragment_smr_configuration_profiles_edit, container, false
        )
        // A clickable root consumes taps, so they do not fall through to views beneath this
        // fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView(
            "smr/profile_settings",
            ProfilesEditFragment::class.java.simpleName
        )

        val title = getString(R.string.smr_screen_title_configuration_profile_setting)

        setTitle(title)

        // Each label comes from a string resource keyed on the lowercased first element. For
        // example, "ECO" looks up "smr_profile_eco". The `!!` throws if that resource is missing.
        // The second element is passed through unchanged.
        val profiles = configurationService.getAvailableProfiles().map {
            Pair(
                UtilityService.getStringResource(requireContext(), "smr_profile_${it.first.lowercase(Locale.ROOT)}")!!,
                it.second
            )
        }

        val listener: ListItemRadiobuttonInfoAdapterListener = this

        profilesAdapter = ListItemRadiobuttonInfoRecyclerViewAdapter(listener)
        profilesAdapter.setItems(profiles)

        val rv: RecyclerView = view.findViewById(R.id.profilesRecyclerView)
        rv.adapter = profilesAdapter

        rv.addItemDecoration(object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // With 3 items, position 2 gets an empty offset, so no divider follows the last
                // row. Positions 0 and 1 keep the default divider spacing.
                val position = parent.getChildAdapterPosition(view)
                // hide the divider for the last child
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        view.findViewById<View>(R.id.confirmButton).setOnClickListener {
            val selectedIndex = profilesAdapter.getSelectedItemIndex()
            // -1 means no row is selected, and then the button does nothing.
            if (selectedIndex != -1) {
                // The adapter rows were built from getAvailableProfiles in the same order, so the
                // list index maps straight back to a profile.
                val selectedProfile = configurationService.getProfileInAvailableProfiles(selectedIndex)
                configurationService.setSelectedProfile(selectedProfile,false)
                // The service is updated before the view model, and both are updated before the
                // fragment is popped.
                configurationViewModel.updateProfileSetting(selectedProfile)
                FragmentHelper.popBackFragment(activity)
            }
        }

        view.findViewById<View>(R.id.cancelButton).setOnClickListener {
            FragmentHelper.popBackFragment(activity)
        }

        return view
    }

    override fun infoItemClicked(v: View, position: Int) {
        val profileDetailFragment = ProfileDetailFragment()
        // The row position is passed as "profileIndex", using the same index order as the
        // available profiles list.
        profileDetailFragment.arguments = bundleOf(Pair("profileIndex", position))

        FragmentHelper.addFragmentFromSide(
            requireActivity(),
            profileDetailFragment,
            R.id.contentFrameLayout
        )
    }
}
