/*
 * Builds a device configuration screen with four parts: a list that opens the installation,
 * communication and, when alarms are available, alarm screens; a factory reset button shown only
 * to developer profiles; a Bluetooth information entry; and a date and time panel fed by the
 * date-time service. In onResume the fragment becomes the service's delegate and starts its
 * polling scheduler, and in onPause it clears the delegate and shuts polling down, so date updates
 * reach it only while it is resumed. onUpdateDate posts its view changes to the main looper. It
 * switches between a progress bar and the parsed date and time.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.m4m.ConfigurationDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements ConfigurationDelegate so the date-time service can push date updates and loading
 * state through onUpdateDate.
 */
class ConfigurationFragment : Fragment(), ConfigurationDelegate {
    private lateinit var configurationsRecyclerView: RecyclerView
    private lateinit var configurationAdapter: ConfigurationRecyclerViewAdapter
    private lateinit var dateTimeSyncProgressBar: ProgressBar
    private lateinit var dateTextView: TextView
    private lateinit var timeTextView: TextView
    private lateinit var factoryResetButton : Button
    private lateinit var syncTimeTextView : TextView
    private lateinit var bluetoothLayout: LinearLayout

    /**
     * Each service comes from a newly created Dagger component when the fragment object is
     * constructed, so all four are ready before onCreateView runs.
     */
    private var deviceService : DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private var dateTimeService : DateTimeService = DaggerConfigurationComponent.create().getDateTimeService()
    private var accountService : AccountService = DaggerNetComponent.create().getAccountService()
    private var notificationService : NotificationService = DaggerNotificationComponent.create().getNotificationService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_m4m_configuration, container, false)
        // A clickable, focusable root consumes touches, so they do not fall through to views lying
        // beneath this fragment's layout.
        view.isClickable = true
        view.isFocusable = true
        ApplicationSingleton.sendScreenView("m4m/configuration", ConfigurationFragment::class.java.simpleName)

        // Factory reset
        factoryResetButton = view.findViewById(R.id.factoryResetButton)
        // The button is visible only when the current profile role is DEVELOP; for every other
        // role it is GONE and takes no space.
        factoryResetButton.visibility = if (accountService.getProfileInfo().profileRole == ProfileInfo.ProfileRoleTypeEnum.DEVELOP) View.VISIBLE else View.GONE
        factoryResetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Polling is stopped before the device is reset, and afterwards a success
                // notification is shown and the screen returns to the home fragment.
                dateTimeService.shutdownSchedulerPollingRequest()
                deviceService.factoryResetDevice()

                notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.SUCCESS, getString(R.string.toast_m4m_factory_reset_ok_message), NotificationService.NotificationDurationEnum.SHORT)
                FragmentHelper.popToHomeFragment(activity)
            }
        })


        // Date / Time
        dateTextView = view.findViewById(R.id.dateTextView)
        // Date and time stay hidden and the progress bar stays visible until the first
        // onUpdateDate call arrives with isLoading false.
        dateTextView.visibility = View.GONE

        timeTextView = view.findViewById(R.id.timeTextView)
        timeTextView.visibility = View.GONE

        dateTimeSyncProgressBar = view.findViewById(R.id.dateTimeSyncProgressBar)
        dateTimeSyncProgressBar.visibility = View.VISIBLE

        syncTimeTextView = view.findViewById(R.id.syncTimeTextView)
        syncTimeTextView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The sync text is hidden while a load is in progress, because onUpdateDate
                // toggles it together with the date and time.
                dateTimeService.synchronizeCalendar()
            }
        })

        bluetoothLayout = view.findViewById(R.id.bluetoothLayout)
        // The Bluetooth section appears only for real equipment and is GONE when the equipment is
        // simulated.
        bluetoothLayout.visibility = if (!deviceService.equipment.isSimulated) View.VISIBLE else View.GONE

        // RecyclerView
        configurationAdapter = ConfigurationRecyclerViewAdapter()
        // The first element of each Pair is the localized title shown in the row. The second is a
        // fixed key that onItemClick matches exactly, so a changed key would make its row do
        // nothing.
        configurationAdapter.addAll(
                mutableListOf(
                        Pair(getString(R.string.m4m_configuration_installation), "Installation"),
                        Pair(getString(R.string.m4m_configuration_communication), "Communication")
                )
        )
        // The alarm entry is appended after the other two, so the list holds either two or three
        // rows.
        if(deviceService.isAlarmsAvailable){
            configurationAdapter.addAll(
                mutableListOf(
                    Pair(getString(R.string.m4m_configuration_alarm), "Alarm")
                )
            )
        }

        // RecyclerView
        configurationsRecyclerView = view.findViewById(R.id.configurationsRecyclerView)
        configurationsRecyclerView.adapter = configurationAdapter
        configurationsRecyclerView.addOnItemTouchListener(
                RecyclerItemClickListener(
                        activity,
                        object : RecyclerItemClickListener.OnItemClickListener {
                            override fun onItemClick(view: View, position: Int) {
                                // Polling stops before the key is checked, so it stops even when
                                // the key matches no branch.
                                dateTimeService.shutdownSchedulerPollingRequest()

                                // The position comes straight from the touch listener and indexes
                                // the adapter's dataset, which getItem reads without bounds
                                // handling.
                                when(configurationAdapter.getItem(position).second){
                                    "Installation" -> {
                                        FragmentHelper.addFragmentFromSide(requireActivity(), fragment = InstallationFragment(), R.id.deviceMainLayout)
                                    }

                                    "Communication" -> {
                                        FragmentHelper.addFragmentFromSide(requireActivity(), fragment = CommunicationFragment(), R.id.deviceMainLayout)
                                    }

                                    "Alarm" -> {
                                        FragmentHelper.addFragmentFromSide(requireActivity(), fragment = AlarmFragment(), R.id.deviceMainLayout)
                                    }
                                }
                            }
                        }
                )
        )
        configurationsRecyclerView.addItemDecoration(
                object: DividerItemDecoration(context, DividerItemDecoration.VERTICAL){
                    override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                    ) {
                        // Only the last row gets an empty offset. With three rows, position 2
                        // equals itemCount - 1, so it gets no divider spacing while rows 0 and 1
                        // keep the default spacing.
                        if(parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount -1){
                            outRect.setEmpty()
                        }
                        else{
                            super.getItemOffsets(outRect, view, parent, state)
                        }
                    }
                }
        )

        view.findViewById<View>(R.id.bleInfoButtonLayout).setOnClickListener(
                object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Unlike the list rows and factory reset, this entry opens its screen
                        // without stopping polling first.
                        FragmentHelper.addFragmentFromSide(requireActivity(), fragment = BLEInformationsFragment(), R.id.deviceMainLayout)
                    }
                }
        )

        return view
    }

    override fun onResume() {
        super.onResume()
        // The delegate must be set before polling starts, so updates produced by the scheduler
        // have a receiver.
        dateTimeService.delegate = this
        dateTimeService.createSchedulerForPollingRequest()
    }

    override fun onPause() {
        super.onPause()
        // The delegate is cleared before the scheduler is shut down, so a late update finds no
        // delegate instead of reaching a paused fragment.
        dateTimeService.delegate = null
        dateTimeService.shutdownSchedulerPollingRequest()
    }

    override fun onUpdateDate(data: String, isLoading: Boolean) {
        // Views may only be changed on the UI thread, so every update is posted to the main looper
        // whatever thread the callback comes from.
        Handler(Looper.getMainLooper()).post(object: Runnable{
            override fun run() {
                if(isLoading){
                    syncTimeTextView.visibility = View.GONE
                    dateTextView.visibility = View.GONE
                    timeTextView.visibility = View.GONE
                    dateTimeSyncProgressBar.visibility = View.VISIBLE
                } else {
                    syncTimeTextView.visibility = View.VISIBLE
                    dateTextView.visibility = View.VISIBLE
                    timeTextView.visibility = View.VISIBLE
                    dateTimeSyncProgressBar.visibility = View.GONE

                    try {
                        // The data must match dd.MM.yyyy HH:mm:ss. It is parsed twice: once for a
                        // date formatted as day, full month name and year, and once for a time of
                        // hours, minutes and seconds.
                        dateTextView.text = SimpleDateFormat("dd MMMM yyyy", Locale.ROOT).format(SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT).parse(data)).toString()
                        timeTextView.text = SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT).parse(data)).toString()
                    } catch (e: ParseException) {
                        // When parsing fails, the stack trace is printed, and the date and time
                        // views stay visible with their previous text.
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    companion object  {
        private val LOG_TAG = ConfigurationFragment::class.java.canonicalName
    }
}
