/*
 * Lists the alarms from AlarmService as info rows and opens AlarmEditFragment for the tapped row.
 * The row position is 0-based and is turned into a 1-based alarm number. A divider decoration
 * leaves out the space after the last row. Each time the screen pauses, the DateTimeService
 * polling scheduler is set up.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.InfoDetailAdapterViewHolder

class AlarmFragment : NavigationFragment() {
    private var alarmService: AlarmService = DaggerConfigurationComponent.create().alarmService
    private var configurationDateTimeService: DateTimeService = DaggerConfigurationComponent.create().dateTimeService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_m4m_configuration_alarm, container, false)
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/alarms", AlarmFragment::class.java.simpleName)

        setTitle(R.string.m4m_screen_title_alarm)

        val adapter = object : ListItemAdapter<InfoItem>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return InfoDetailAdapterViewHolder(view)
            }

            // indexOf relies on InfoItem equality and returns -1 for an item not in the list.
            override fun getItemIndex(item: InfoItem): Int {
                return dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: InfoItem): Int {
                return R.layout.adapter_info_item_detail
            }

            // Always reports the item as absent, for every item.
            override fun itemExist(item: InfoItem): Boolean {
                return false
            }
        }
        adapter.setItems(alarmService.getAlarms(context))
        val recyclerView = view.findViewById<RecyclerView>(R.id.alarmsRecyclerView)
        recyclerView.adapter = adapter


        recyclerView.addOnItemTouchListener(
                RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // The analytics label uses the 0-based position, while the argument below
                        // is 1-based. For example, the first row sends "alarm_0" and ALARM_INDEX
                        // 1.
                        ApplicationSingleton.sendEvent("alarms", "tap", "alarm_$position")
                        val alarmFragment = AlarmEditFragment()
                        alarmFragment.arguments = bundleOf("ALARM_INDEX" to position + 1)
                        FragmentHelper.addFragmentFromSide(requireActivity(), alarmFragment, R.id.deviceMainLayout)
                    }
                })
        )

        recyclerView.addItemDecoration(object : DividerItemDecoration(context,
                LinearLayout.VERTICAL) {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                // With 4 items, the row at position 3 gets empty offsets, and positions 0 to 2 get
                // the normal divider offset.
                val position = parent.getChildAdapterPosition(view)

                // No divider after the last item
                if (position == (parent.adapter!!.itemCount - 1))
                    outRect.setEmpty()
                else
                    super.getItemOffsets(outRect, view, parent, state)
            }
        })
        return view
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when AlarmEditFragment is added over this screen.
        configurationDateTimeService.createSchedulerForPollingRequest()
    }
}
