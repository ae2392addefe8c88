/*
 * Shows the alarm and warning list for a connected protection device and refreshes it once per
 * second while the screen is visible. onCreateView builds the list adapter and a divider
 * decoration that leaves no line under the last row. onResume starts a loop on the main scope;
 * each pass checks the DashboardService cache flag and, when it is set, rebuilds the adapter's
 * items from the cached AlarmWarning. onPause cancels that loop, so polling runs only between
 * resume and pause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.AlarmWarning
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EventAdapterViewHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AlarmWarningsListFragment : NavigationFragment() {
	private lateinit var adapter: ListItemAdapter<EventItem>
	private lateinit var alarmWarningsRecyclerView: RecyclerView

	/**
	 * Only this scope's children are cancelled in onPause, so the scope stays usable and each
	 * onResume can launch a new loop on it.
	 */
	private val mainScope = MainScope()

	private var dashboardService: DashboardService

	/**
	 * The service comes from a newly created Dagger component when the fragment is constructed, so
	 * it is ready before any lifecycle callback runs.
	 */
	init {
		val component = DaggerDashboardComponent.create()
		dashboardService = component.getDashboardService()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// A clickable root view consumes touches, so taps on empty parts of this screen do not
		// reach views stacked beneath it.
		val view = inflater.inflate(R.layout.fragment_ekip_dashboard_alarm_warning_list, container, false).apply {
			this.isClickable = true
			this.isFocusable = true

			ApplicationSingleton.sendScreenView(
				"ekip/alarm_and_warnings", AlarmWarningsListFragment::class.java.simpleName
			)
		}

		setTitle(R.string.ekip_screen_title_dashboard_alarm_warnings)
		showBackButton(true)

		// Create the adapter and its items list
		adapter = object : ListItemAdapter<EventItem>() {
			override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
				return EventAdapterViewHolder(view)
			}

			override fun getItemIndex(item: EventItem): Int {
				return dataset.indexOf(item)
			}

			override fun itemExist(item: EventItem): Boolean {
				return false
			}

			override fun getLayoutId(position: Int, obj: EventItem): Int {
				return R.layout.adapter_event_item
			}

		}

		alarmWarningsRecyclerView = view.findViewById(R.id.alarmWarningsRecyclerView)
		alarmWarningsRecyclerView.let {
			it.adapter = adapter
			it.addItemDecoration(
				object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
					override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

						// replace the last divider with empty rect.
						if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
							outRect.setEmpty()
						} else {
							super.getItemOffsets(outRect, view, parent, state)
						}
					}
				}
			)
		}

		return view
	}

	override fun onResume() {
		super.onResume()
		// Now reading this page, so start reading data from the protection
		startPollingAlarmWarning()
	}

	/**
	 * The list is rebuilt in full on every call and passed to setItems. A null third value becomes
	 * an empty string, and the first value is passed in both the first and fourth EventItem slots.
	 */
	fun updateAlarmWarningListLayout(alarmWarnings: AlarmWarning) {
		val list = mutableListOf<EventItem>()

		for (item in alarmWarnings.alarmWarningItems) {
			val infoMsg = item.third ?: ""
			list.add(
				EventItem(
					item.first,
					item.second,
					infoMsg,
					item.first
				)
			)
		}

		adapter.setItems(list)
	}

	override fun onPause() {
		super.onPause()
		// Now not reading this page, so stop reading data from the protection
		mainScope.coroutineContext.cancelChildren()
	}

	// Polling for the next alarm warning
	fun startPollingAlarmWarning() {
		// Launch a coroutine on the main scope
		mainScope.launch {
			// Keep running until the coroutine is cancelled
			while (isActive) {
				// The cache is read only when this flag is set; otherwise the loop simply waits
				// for the next tick. Because the loop runs on the main scope, the adapter is
				// updated on the UI thread, and delay suspends rather than blocking it.
				if (dashboardService.alarmWarningCacheisRead()) {
					val alarm = dashboardService.getAlarmWarnignCache()
					updateAlarmWarningListLayout(alarm)
				}

				// Change this parameter to set the refresh rate
				delay(1000L)
			}
		}
	}
}
