/*
 * Shows the relays of the current profile as a list of previews and opens an edit screen for the
 * relay the user taps. The list is reloaded from the configuration service in three cases: the
 * activity-scoped view model reports a new profile setting, it reports a changed relay list, or
 * the fragment resumes. Observers are registered in onCreate but call the adapter that
 * onCreateView creates. LiveData delivers values only once the fragment is started, which comes
 * after onCreateView, so the lateinit adapter exists by then.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemDetailPreviewRecyclerViewAdapter

class RelaysFragment : Fragment() {
    /**
     * Taken from the activity's ViewModelProvider, so every fragment of the same activity asking
     * for this class gets this same instance.
     */
    private lateinit var configurationViewModel: ConfigurationFragment.ConfigurationViewModel
    private var configurationService: ConfigurationService =
        DaggerConfigurationComponent.create().getConfigurationService()
    private lateinit var relaysRecyclerAdapter: ListItemDetailPreviewRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fragment with no activity gets a plain Exception here, so this must run while
        // attached.
        activity?.let { act ->
            configurationViewModel = ViewModelProviders.of(act).get(ConfigurationFragment.ConfigurationViewModel::class.java) ?: throw Exception()

            // Both observers ignore the value they receive and reload the full list from the
            // service.
            configurationViewModel.profileSetting.observe(this, object : Observer<ProfileSettingEnum> {
                override fun onChanged(pse: ProfileSettingEnum) {
                    relaysRecyclerAdapter.setItems(configurationService.getRelayListAndPreviewFromActualProfile())
                }
            });

            configurationViewModel.relays.observe(this, object : Observer<ArrayList<AccordionItem>> {
                override fun onChanged(list: ArrayList<AccordionItem>) {
                    relaysRecyclerAdapter.setItems(configurationService.getRelayListAndPreviewFromActualProfile())
                }
            });
        } ?: throw Exception()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_smr_configuration_relays, container, false)

        relaysRecyclerAdapter = ListItemDetailPreviewRecyclerViewAdapter()
        view.findViewById<RecyclerView>(R.id.relaysRecyclerView).apply {
            adapter = relaysRecyclerAdapter
            // Gives the last item zero offsets, so no divider space is reserved below it; with 4
            // items, position 3 gets an empty rect.
            addItemDecoration(object : DividerItemDecoration(this@RelaysFragment.context, RecyclerView.VERTICAL) {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // The adapter is assigned just above, before any layout pass, so the non-null
                    // assertion holds here.
                    if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                };
            })

            addOnItemTouchListener(RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // open editable relay fragment
                    val relaysEditFragment = RelaysEditFragment()
                    // The tapped position becomes the relay index for the edit screen, so tapping
                    // the third row passes 2.
                    val bundle = bundleOf(
                        "RelayIndex" to position
                    )
                    relaysEditFragment.arguments = bundle
                    // The edit fragment is placed into the activity's deviceMainLayout container,
                    // not into this fragment's own view.
                    FragmentHelper.addFragmentFromSide(requireActivity(), relaysEditFragment, R.id.deviceMainLayout)
                }
            }))
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume as well as on the LiveData triggers, so the list is read again
        // each time the fragment comes back to the foreground.
        relaysRecyclerAdapter.setItems(configurationService.getRelayListAndPreviewFromActualProfile())
    }
}
