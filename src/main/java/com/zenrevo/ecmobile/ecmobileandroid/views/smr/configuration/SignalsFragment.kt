/*
 * Shows the current profile's signal and cyclic function names from the configuration service in a
 * list, and reloads that list whenever the activity-scoped configuration view model reports a
 * profile setting or signals change, and on every resume. Tapping a row opens an edit fragment for
 * that name; for rows whose name contains "Signal" it first checks that the three channel sensor
 * types offer a signal source, and shows an error notification if they don't. A popup menu on a
 * row offers cloning one signal's values onto another. The observers registered in onCreate use
 * the adapter built in onCreateView; LiveData only delivers once the fragment is started, which is
 * after the view exists.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRSignal
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SensorType
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemDetailPreviewRecyclerViewAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class SignalsFragment : NavigationFragment() {

    private lateinit var signalsRecyclerView: RecyclerView
    private lateinit var signalsAdapterDetail: ListItemDetailPreviewRecyclerViewAdapter

    /**
     * These services are taken from components built when the fragment object is constructed, so
     * they are ready before onCreate runs.
     */
    private var configurationService: ConfigurationService = DaggerConfigurationComponent.create().getConfigurationService()
    private var nfcDeviceService: SMRDeviceService = DaggerSMRComponent.create().getSmrDeviceService()
    private var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()

    private lateinit var configurationViewModel: ConfigurationFragment.ConfigurationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared view model for detecting changes
        activity?.let {
            // The view model is scoped to the activity, so every fragment asking for it from the
            // same activity gets one shared instance. Without an attached activity, onCreate
            // throws.
            configurationViewModel = ViewModelProviders.of(it).get(ConfigurationFragment.ConfigurationViewModel::class.java)

            // Refresh the list when the profile setting or the signals change
            configurationViewModel.profileSetting.observe(this, { _ ->
                signalsAdapterDetail.setItems(configurationService.getSignalsAndCyclicFunctionsNamesList())
            })

            // Both observers ignore the emitted value and refill the list from the configuration
            // service.
            configurationViewModel.signals.observe(this, { _ ->
                signalsAdapterDetail.setItems(configurationService.getSignalsAndCyclicFunctionsNamesList())
            })
        } ?: throw Exception()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_smr_configuration_signals, container, false)

        // Detail
        signalsAdapterDetail = ListItemDetailPreviewRecyclerViewAdapter(
        { _, position: Int ->
            // Navigate to next screen
            val details = signalsAdapterDetail.getItem(position)
            // Only names containing "Signal" go through the sensor check below; every other row
            // opens the editor directly.
            if(details.second.contains("Signal")){
                val actualProfile = nfcDeviceService.smrDevice.actualProfile
                // The first byte of each channel's last read value is the sensor type code; the !!
                // throws if that value was never read.
                val channel1 = SensorType(actualProfile.sensorTypeChannel1.lastValue!![0]).sensorType
                val channel2 = SensorType(actualProfile.sensorTypeChannel2.lastValue!![0]).sensorType
                val channel3 = SensorType(actualProfile.sensorTypeChannel3.lastValue!![0]).sensorType
                // The row position is passed straight to getEnumSignal, so the list order must
                // match that lookup.
                if(SMRSignal.getAvailableSignalSources(SignalEnum.getEnumSignal(position), channel1, channel2, channel3).isEmpty())
                    // With no available source, the message depends on whether any channel has
                    // type none: types (none, A, B) give "No configuration available.", while
                    // three non-none types give "No sensor configured.".
                    if(SensorType.SensorTypeEnum.none.ordinal == channel1 || SensorType.SensorTypeEnum.none.ordinal == channel2 || SensorType.SensorTypeEnum.none.ordinal ==channel3) {
                        notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, "No configuration available.", NotificationService.NotificationDurationEnum.VERY_SHORT)
                    }
                    else{
                        notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, "No sensor configured.", NotificationService.NotificationDurationEnum.VERY_SHORT)
                    }

                else{
                    val fragment = SignalsEditFragment()
                    // The editor receives the row's name under the key "value".
                    fragment.arguments = bundleOf(
                        "value" to details.second
                    )
                    FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.contentFrameLayout)
                }
            }
            else{
                val fragment = SignalsEditFragment()
                fragment.arguments = bundleOf(
                    "value" to details.second
                )
                FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.contentFrameLayout)
            }
        },

        { view, position ->
            // Show the context menu for the signal
            val popup = PopupMenu(requireContext(), view!!)
            //inflating menu from xml resource
            popup.menuInflater.inflate(R.menu.menu_context_smr_signal, popup.menu)

            //adding click listener
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.cloneMenuItem -> {
                        // The spinner lists every row name, and the chosen index i is mapped to a
                        // signal the same way as the row position.
                        DialogHelper.showDialogSpinner(requireContext(), "Copy to", signalsAdapterDetail.getAllNames(), { name: String?, i: Int? ->
                            if(name != null) {
                                    val actualProfile = nfcDeviceService.smrDevice.actualProfile
                                    val copyFromSignal = actualProfile.getSignal(SignalEnum.getEnumSignal(position))
                                    // A null target signal skips the copy, but a null source
                                    // signal throws through the !!.
                                    actualProfile.getSignal(SignalEnum.getEnumSignal(i!!))?.copyValuesFromSignal(copyFromSignal!!)
                                    // The list is reloaded so the previews show the copied values.
                                    signalsAdapterDetail.setItems(configurationService.getSignalsAndCyclicFunctionsNamesList())
                                }
                            },
                            {}
                        )
                        // Returning false from the listener tells the popup the click was not
                        // consumed.
                        return@setOnMenuItemClickListener false
                    }
                }
                false
            }

            //displaying the popup
            val menuHelper = MenuPopupHelper(requireContext(), popup.menu as MenuBuilder, view)

            menuHelper.setForceShowIcon(true)
            menuHelper.show()
        })


        // Detail
        signalsRecyclerView = rootView.findViewById<RecyclerView>(R.id.signalsRecyclerView)
        signalsRecyclerView.adapter = signalsAdapterDetail

        // Add divider line decorator
        signalsRecyclerView.addItemDecoration(object : DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The last row reserves no divider space. The !! assumes an adapter is set, which
                // happens just above.
                if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty() // Don't draw for last line
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Reloading here makes the list reflect profile data that changed while this fragment was
        // not resumed.
        updatePreview()
    }

    /**
     * Public, so other code can request the same reload that the observers and onResume trigger.
     */
    fun updatePreview() {
        signalsAdapterDetail.setItems(configurationService.getSignalsAndCyclicFunctionsNamesList())
    }
}
