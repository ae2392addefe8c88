package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerProtectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ProtectionQuickSettingsSetsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.QuickSettingsCache
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusExceptionCode
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Fragment for editing one device's protection quick settings. It is its own action mode callback,
 * for the confirm and discard bar, and its own chart delegate, for updates pushed by the service.
 */
class QuickSettingsDetailFragment : NavigationFragment(), ActionMode.Callback, ProtectionQuickSettingsSetsDelegate{

    val protections = ArrayList<ProtectionItem>()
    private lateinit var thresholdSeekBar: SeekBar
    private lateinit var timeSeekBar: SeekBar
    private lateinit var timePlusButton: ImageButton
    private lateinit var timeMinusButton: ImageButton
    private lateinit var thresholdPlusButton: ImageButton
    private lateinit var thresholdMinusButton: ImageButton
    private lateinit var thresholdLayout: ConstraintLayout
    private lateinit var thresholdValueTextView: TextView
    private lateinit var timeLayout: ConstraintLayout
    private lateinit var timeValueTextView: TextView
    private lateinit var timeMinValueTextView: TextView
    private lateinit var timeMaxValueTextView: TextView
    private lateinit var tresholdMinValueTextView: TextView
    private lateinit var tresholdMaxValueTextView: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var protectionsLineChart: LineChart
    private lateinit var timeEnumLayout: LinearLayout
    private lateinit var gTimeSpinner: Spinner
    private lateinit var gTimeTextView: TextView
    private lateinit var enableProtectionSwitch: SwitchMaterial

    /**
     * Each service here comes from its own Dagger component's create() call, made when the
     * fragment is constructed.
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    var quickSettingsService: ProtectionQuickSettingsService = DaggerProtectionComponent.create().quickSettingsService
    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ekip_protection_quicksettings_detail, container, false)
        view.isClickable = true
        view.isFocusable = true

        // The caller must put a ProtectionType under "PROTECTION". If the argument is missing, the
        // non-null cast throws before any view is set up.
        val argument = arguments?.get("PROTECTION") as ProtectionType

        ApplicationSingleton.sendScreenView("ekip/quick_settings", javaClass.simpleName)
        setTitle(R.string.ekip_screen_title_protections_quick_settings)
        showBackButton(true)
        // Starting the action mode calls onCreateActionMode, which inflates the confirm menu.
        // Closing it in any way ends in onDestroyActionMode.
        startSupportActionMode(title, this)
        // Set before updateQuickSettingsSetsChart is called below, so the chart result from that
        // call is delivered to this fragment.
        quickSettingsService.chartDelegate = this

        // Threshold and time strings from the cache get "In" and "s" appended. disabled is the
        // inverse of the user's enabled flag for the protection.
        protections.add(object: ProtectionItem() {
            init {
                name = getString(R.string.ekip_protection_name, "L")
                type = ProtectionType.TYPE_L
                threshold = UtilityService.addUnit(quickSettingsService.cache.l_protection_threshold, "In")
                time = UtilityService.addUnit(quickSettingsService.cache.l_protection_time, "s")
                disabled = !quickSettingsService.protectionUserSettings.L_enabled
            }
        })

        protections.add(object: ProtectionItem() {
            init {
                name = getString(R.string.ekip_protection_name, "S")
                type = ProtectionType.TYPE_S
                threshold = UtilityService.addUnit(quickSettingsService.cache.s_protection_threshold, "In")
                time = UtilityService.addUnit(quickSettingsService.cache.s_protection_time, "s")
                disabled = !quickSettingsService.protectionUserSettings.S_enabled
                visibility = if (!quickSettingsService.cache.s_protection_installed) View.GONE else View.VISIBLE
            }
        })

        protections.add(object: ProtectionItem() {
            init {
                name = getString(R.string.ekip_protection_name, "I")
                type = ProtectionType.TYPE_I
                threshold = UtilityService.addUnit(quickSettingsService.cache.i_protection_threshold, "In")
                time = UtilityService.addUnit(quickSettingsService.cache.i_protection_time, "s")
                disabled = !quickSettingsService.protectionUserSettings.I_enabled
                visibility = if (!quickSettingsService.cache.i_protection_installed) View.GONE else View.VISIBLE
            }
        })

        protections.add(object: ProtectionItem() {
            init {
                name = getString(R.string.ekip_protection_name, "G")
                type = ProtectionType.TYPE_G
                threshold = UtilityService.addUnit(quickSettingsService.cache.g_protection_threshold, "In")
                time = UtilityService.addUnit(quickSettingsService.cache.g_protection_time, "s")
                disabled = !quickSettingsService.protectionUserSettings.G_enabled
                visibility = if (!quickSettingsService.cache.g_protection_installed) View.GONE else View.VISIBLE
            }
        })

        // The tabs go in before the listener is attached, so TabLayout's automatic selection of
        // the first added tab does not reach onTabSelected.
        tabLayout = view.findViewById(R.id.tabLayout)
        tabLayout.addTab(tabLayout.newTab().setText("L"))
        tabLayout.addTab(tabLayout.newTab().setText("S"))
        tabLayout.addTab(tabLayout.newTab().setText("I"))
        tabLayout.addTab(tabLayout.newTab().setText("G"))
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Maps the tab position to the matching protections entry, switches the service to
            // that protection and refreshes the bars, then logs the protection's name as an
            // analytics event.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val protection = protections[tab.position]
                selectProtection(protection.type!!)
                ApplicationSingleton.sendEvent("protection_edit", "tap", protection.name)
            }
        })

        thresholdLayout = view.findViewById((R.id.thresholdLayout))
        timeLayout = view.findViewById((R.id.timeLayout))
        timeEnumLayout = view.findViewById((R.id.timeEnumLayout))

        protectionsLineChart = view.findViewById(R.id.protectionsSetsChart)
        protectionsLineChart.visibility = View.VISIBLE
        protectionsLineChart.setBackgroundColor(Color.WHITE)
        protectionsLineChart.setGridBackgroundColor(resources.getColor(R.color.colorGrey0, requireContext().theme))

        // The chart is for display only: touch, pinch zoom and double-tap zoom are all turned off.
        protectionsLineChart.setTouchEnabled(false)
        protectionsLineChart.setPinchZoom(false)
        protectionsLineChart.setDoubleTapToZoomEnabled(false)

        gTimeSpinner = view.findViewById(R.id.gTimeSpinner)
        gTimeSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // The position indexes gTimeAvailableValues directly. That only holds because
            // updateSeekBars fills the spinner adapter from that same list, in the same order.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val value = quickSettingsService.gTimeAvailableValues[position]
                quickSettingsService.setNewValueTimeGProtection(value, position)
            }
        }

        thresholdSeekBar = view.findViewById(R.id.rangeStepBar)
        // Forwards the bar position to the service only on ACTION_MOVE, so only drags send a
        // value. Returning false leaves the event to the SeekBar itself, which still moves its
        // thumb.
        thresholdSeekBar.setOnTouchListener { v: View?, event: MotionEvent ->
            val action = event.action
            when(action) {
                MotionEvent.ACTION_MOVE -> {
                    thresholdSeekBar.progress = thresholdSeekBar.progress
                    quickSettingsService.setThresholdValue(thresholdSeekBar.progress.toFloat())
                }
            }
            false
        }

        thresholdMinusButton = view.findViewById(R.id.thresholdMinusButton)
        // The first argument picks the direction and the second picks threshold (true) or time
        // (false), as the four buttons show. updateSeekBars then redraws the bars and labels from
        // the updated cache.
        thresholdMinusButton.setOnClickListener {
            quickSettingsService.plusMinusStepInQuickSettings(false, true)
            updateSeekBars()
        }
        thresholdMinusButton.setOnLongClickListener(ThresholdMinusLongClickListener(this))
        // Passes every event to the button's own onTouchEvent so that click and long click still
        // fire, then consumes it. When the finger lifts, leaves or the gesture is cancelled, any
        // runnable pending on longPressHandler is removed and both shared fields are cleared.
        thresholdMinusButton.setOnTouchListener { _, event->
            thresholdMinusButton.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
                longPressHandler?.removeCallbacks(longPressRunnable)
                longPressHandler = null
                longPressRunnable = null
            }
            true
        }

        thresholdPlusButton = view.findViewById(R.id.thresholdPlusButton)
        thresholdPlusButton.setOnClickListener {
            quickSettingsService.plusMinusStepInQuickSettings(true, true)
            updateSeekBars()
        }
        thresholdPlusButton.setOnLongClickListener(ThresholdPlusLongClickListener(this))
        thresholdPlusButton.setOnTouchListener { _, event->
            thresholdPlusButton.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
                longPressHandler?.removeCallbacks(longPressRunnable)
                longPressHandler = null
                longPressRunnable = null
            }
            true
        }

        tresholdMinValueTextView = view.findViewById(R.id.tresholdMinValueTextView)
        tresholdMaxValueTextView = view.findViewById(R.id.tresholdMaxValueTextView)

        timeSeekBar = view.findViewById(R.id.timeSeekBar)
        // Same pattern as the threshold bar: only drag moves send the position, as a Float, to the
        // service's time setter.
        timeSeekBar.setOnTouchListener { v: View?, event: MotionEvent ->
            val action = event.action
            when(action) {
                MotionEvent.ACTION_MOVE -> {
                    timeSeekBar.progress = timeSeekBar.progress
                    quickSettingsService.setNewTime(timeSeekBar.progress.toFloat())
                }
            }
            false
        }

        timeMinusButton = view.findViewById(R.id.timeMinusButton)
        // Steps the time value down by one step in the service. The time plus button below does
        // the same upwards, and the touch listeners that follow clear the shared long-press state
        // as the threshold buttons do.
        timeMinusButton.setOnClickListener {
            quickSettingsService.plusMinusStepInQuickSettings(false, false)
            updateSeekBars()
        }
        timeMinusButton.setOnLongClickListener(TimeMinusLongClickListener(this))
        timeMinusButton.setOnTouchListener { _, event->
            timeMinusButton.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
                longPressHandler?.removeCallbacks(longPressRunnable)
                longPressHandler = null
                longPressRunnable = null
            }
            true
        }

        timePlusButton = view.findViewById(R.id.timePlusButton)
        timePlusButton.setOnClickListener {
            quickSettingsService.plusMinusStepInQuickSettings(true, false)
            updateSeekBars()
        }
        timePlusButton.setOnLongClickListener(TimePlusLongClickListener(this))
        timePlusButton.setOnTouchListener { _, event->
            timePlusButton.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) {
                longPressHandler?.removeCallbacks(longPressRunnable)
                longPressHandler = null
                longPressRunnable = null
            }
            true
        }

        timeMinValueTextView = view.findViewById(R.id.timeMinValueTextView)
        timeMaxValueTextView = view.findViewById(R.id.timeMaxValueTextView)
        thresholdValueTextView = view.findViewById(R.id.tresholdValueTextView)
        timeValueTextView = view.findViewById(R.id.timeValueTextView)

        enableProtectionSwitch = view.findViewById(R.id.enableProtectionSwitch)
        // Fires on user taps and also when code sets isChecked, as onUpdateTempChart and
        // setProtectionViewDisabled do. Either way the new state is passed to
        // switchProtectionStatus.
        enableProtectionSwitch.setOnCheckedChangeListener { _, isChecked ->
            quickSettingsService.switchProtectionStatus(isChecked)
        }

        // The user settings are loaded before the chart is requested. onResume repeats the same
        // two calls, so the chart is also requested again when the fragment first comes to the
        // front.
        quickSettingsService.setNewProtectionUserSettings()
        quickSettingsService.updateQuickSettingsSetsChart(context)

        // Called directly because for TYPE_L the tab at position 0 is already selected. select()
        // on it only counts as a reselection, which does nothing here.
        selectProtection(argument)
        tabLayout.getTabAt(when(argument) {
            ProtectionType.TYPE_L -> 0
            ProtectionType.TYPE_S -> 1
            ProtectionType.TYPE_I -> 2
            ProtectionType.TYPE_G -> 3
        })?.select()

        return view
    }

    override fun onResume() {
        super.onResume()

        // Sets this fragment as delegate again and reloads the settings and chart each time it
        // comes back to the front.
        quickSettingsService.chartDelegate = this
        quickSettingsService.setNewProtectionUserSettings()
        quickSettingsService.updateQuickSettingsSetsChart(context)
    }



    override fun onStop() {
        super.onStop()
        // Clears the service's pending quick setup on every stop, including when the app only goes
        // to the background.
        quickSettingsService.resetProtectionQuickSetup()
    }

    // QuickSettings Delegate
    override fun onUpdateTempChart(cache: QuickSettingsCache, lineData: LineData, isLoading: Boolean, isInSet: Boolean) {
        // Every view change is made inside this block posted to the main looper, so the service
        // may call this method from any thread. The isInSet flag gates both the text update and
        // the per-protection layout below.
        Handler(Looper.getMainLooper()).post {
            updateChartTextValues(cache, isInSet)

            // The axis scales are recomputed only when new lines were drawn. Empty data leaves the
            // previous chart and scales as they were.
            val linesShouldAdded = setChartLines(lineData)
            if (linesShouldAdded) {
                setChartScales()
            }

            if (isInSet) {
                when (quickSettingsService.varSelectedProtection) {
                    ProtectionType.TYPE_S -> {
                        if (cache.s_protection_installed) {
                            timeEnumLayout.visibility = View.GONE
                            thresholdLayout.visibility = View.VISIBLE
                            timeLayout.visibility = View.VISIBLE
                            enableProtectionSwitch.isEnabled = true

                            if (cache.s_new_status == "-") {
                                enableProtectionSwitch.isChecked = quickSettingsService.s_protection.varStatus!!.readValueAsString == "Enabled"
                            } else {
                                enableProtectionSwitch.isChecked = cache.s_new_status == "Enabled"
                            }
                        } else {
                            setProtectionViewDisabled()
                        }
                    }

                    // L has no installed check, and its switch is always shown on and locked, so L
                    // cannot be turned off from this screen.
                    ProtectionType.TYPE_L -> {
                        timeEnumLayout.visibility = View.GONE
                        thresholdLayout.visibility = View.VISIBLE
                        timeLayout.visibility = View.VISIBLE
                        enableProtectionSwitch.isChecked = true
                        enableProtectionSwitch.isEnabled = false
                    }

                    ProtectionType.TYPE_I -> {
                        if (cache.i_protection_installed) {
                            thresholdLayout.visibility = View.VISIBLE
                            timeEnumLayout.visibility = View.GONE
                            timeLayout.visibility = View.GONE
                            enableProtectionSwitch.isEnabled = true

                            if (cache.i_new_status == "-") {
                                enableProtectionSwitch.isChecked = quickSettingsService.i_protection.varStatus!!.readValueAsString == "Enabled"
                            } else {
                                enableProtectionSwitch.isChecked = cache.i_new_status == "Enabled"
                            }
                        } else {
                            setProtectionViewDisabled()
                        }
                    }
                    ProtectionType.TYPE_G -> {
                        if (cache.g_protection_installed) {
                            thresholdLayout.visibility = View.VISIBLE
                            // G time is either an enumerated list, shown in the spinner, or a
                            // continuous range on the time seek bar. The cache's isGProtectionEnum
                            // flag decides which layout is visible.
                            if (quickSettingsService.cache.isGProtectionEnum) {
                                timeEnumLayout.visibility = View.VISIBLE
                                timeLayout.visibility = View.GONE
                            } else {
                                timeEnumLayout.visibility = View.GONE
                                timeLayout.visibility = View.VISIBLE
                            }
                            enableProtectionSwitch.isEnabled = true
                            if (cache.g_new_status == "-") {
                                enableProtectionSwitch.isChecked = quickSettingsService.g_protection.varStatus!!.readValueAsString == "Enabled"
                            } else {
                                enableProtectionSwitch.isChecked = cache.g_new_status == "Enabled"
                            }
                        } else {
                            setProtectionViewDisabled()
                        }
                    }
                    else -> {}
                }
            }
        }
    }



    /**
     * Returns false for data with no data sets, which keeps the previous drawing. Otherwise the
     * chart is cleared, given the new data and invalidated so it redraws, and true tells the
     * caller to recompute the scales.
     */
    private fun setChartLines(lineData: LineData): Boolean {
        if (lineData.dataSetCount == 0) {
            return false
        }

        val description = Description()
        description.text = "Current"
        protectionsLineChart.description = description

        val xAxis = protectionsLineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        protectionsLineChart.clear()
        protectionsLineChart.data = lineData
        protectionsLineChart.invalidate()

        return true

    }

    /**
     * Turns the chart's y range into linear values, fixes non-positive ends, pads the range by 5
     * percent each way and converts it back to whole-number bounds. Example: if the linear values
     * are 0 and 2, min becomes 2/1000000 = 0.000002. It is then divided and multiplied by 1.05,
     * and floor and ceil of their log values set the axis ends.
     */
    private fun setChartScales() {
        var axisLeftMin = ProtectionHelper.logToLinear(protectionsLineChart.yMin)
        var axisLeftMax = ProtectionHelper.logToLinear(protectionsLineChart.yMax)

        // If both ends are zero or below, both become 1e-9. The check below then raises max to
        // 1e-8, so the range is never empty.
        if (axisLeftMax <= 0 && axisLeftMin <= 0) {
            axisLeftMin = 0.000000001F
            axisLeftMax = 0.000000001F
        } else if (axisLeftMin <= 0) {
            axisLeftMin = axisLeftMax / 1000000
        } else if (axisLeftMax <= 0) {
            axisLeftMax = 10 * axisLeftMin
        }

        // Covers equal ends as well as the case above, so max always ends up strictly above min.
        if (axisLeftMax <= axisLeftMin) {
            axisLeftMax = 10 * axisLeftMin
        }

        axisLeftMin /= 1.05F
        axisLeftMax *= 1.05F

        // Floor and ceil widen the range to whole units, and with granularity 1 the labels fall on
        // those whole values.
        val newAxisLeftMin: Float = floor(ProtectionHelper.linearToLog(axisLeftMin).toDouble()).toFloat()
        val newAxisLeftMax: Float = ceil(ProtectionHelper.linearToLog(axisLeftMax).toDouble()).toFloat()

        // The x axis starts at 0.1, and its labels come from xAxisValueFormatter. The y labels
        // come from yAxisValueFormatter.
        val xAxis = protectionsLineChart.xAxis
        xAxis!!.labelCount = 10
        xAxis.valueFormatter = xAxisValueFormatter
        xAxis.granularity = 1f
        xAxis.axisMinimum = 0.1f

        val axisLeft: YAxis = protectionsLineChart.axisLeft
        axisLeft.axisMaximum = newAxisLeftMax
        axisLeft.axisMinimum = newAxisLeftMin
        axisLeft.valueFormatter = yAxisValueFormatter
        axisLeft.granularity = 1f

        // Only the left axis is labelled. The right axis draws no labels or grid lines, and the
        // legend is turned off.
        val axisRight: YAxis = protectionsLineChart.axisRight
        axisRight.setDrawLabels(false)
        axisRight.setDrawGridLines(false)

        val legend: Legend = protectionsLineChart.legend
        legend.isEnabled = false

    }

    /**
     * Runs only for data sent with isInSet. The time layout is shown only when min_y is non-empty
     * and not "-". onUpdateTempChart may then change that visibility again for the selected
     * protection.
     */
    private fun updateChartTextValues(protectionQuickSettingsCache: QuickSettingsCache, isInSet: Boolean) {
        if (isInSet) {
            timeLayout.visibility = if (!TextUtils.isEmpty(protectionQuickSettingsCache.min_y) && protectionQuickSettingsCache.min_y != "-") View.VISIBLE else View.GONE

            val selectedProtection: ProtectionType? = quickSettingsService.varSelectedProtection

            // Each branch reads the selected protection's var_X and var_Y through the cache
            // getters and labels them with "In" and "s". If no protection is selected, the labels
            // stay as they are.
            if (selectedProtection != null) {
                when (selectedProtection) {
                    ProtectionType.TYPE_L -> {
                        val xVal: String = protectionQuickSettingsCache.getThresholdValue(quickSettingsService.l_protection.var_X)
                        val yVal: String = protectionQuickSettingsCache.getTimeValue(quickSettingsService.l_protection.var_Y)
                        thresholdValueTextView.text = "$xVal In"
                        timeValueTextView.text = "$yVal s"
                    }
                    ProtectionType.TYPE_S -> {
                        val xVal: String = protectionQuickSettingsCache.getThresholdValue(quickSettingsService.s_protection.var_X)
                        val yVal: String = protectionQuickSettingsCache.getTimeValue(quickSettingsService.s_protection.var_Y)
                        thresholdValueTextView.text = "$xVal In"
                        timeValueTextView.text = "$yVal s"
                    }
                    ProtectionType.TYPE_I -> {
                        val xVal: String = protectionQuickSettingsCache.getThresholdValue(quickSettingsService.i_protection.var_X)
                        val yVal: String = protectionQuickSettingsCache.getTimeValue(quickSettingsService.i_protection.var_Y)
                        thresholdValueTextView.text = "$xVal In"
                        timeValueTextView.text = "$yVal s"
                    }
                    ProtectionType.TYPE_G -> {
                        val xVal: String = protectionQuickSettingsCache.getThresholdValue(quickSettingsService.g_protection.var_X)
                        val yVal: String = protectionQuickSettingsCache.getTimeValue(quickSettingsService.g_protection.var_Y)
                        thresholdValueTextView.text = "$xVal In"
                        timeValueTextView.text = "$yVal s"
                    }
                }
            }
        }
    }

    /**
     * Sets each bar to the value's place between its min and max, as a percentage truncated to
     * Int. Example: min_x "0.4", max_x "1", value "0.7" gives (0.3/0.6)*100 = 50. Every cache
     * string used here must parse as a number, because toFloat throws on text such as "-".
     */
    fun updateSeekBars() {
        when (quickSettingsService.varSelectedProtection) {
            ProtectionType.TYPE_L -> {
                val minx = quickSettingsService.cache.min_x
                val maxx = quickSettingsService.cache.max_x
                val thresholdValue = quickSettingsService.cache.getThresholdValue(quickSettingsService.l_protection.var_X)
                thresholdSeekBar.progress = (((thresholdValue.toFloat() - minx.toFloat())/(maxx.toFloat() - minx.toFloat())) * 100).toInt()
                tresholdMinValueTextView.text = minx
                tresholdMaxValueTextView.text = maxx
                thresholdValueTextView.text = "$thresholdValue In"

                val miny = quickSettingsService.cache.min_y
                val maxy = quickSettingsService.cache.max_y
                val timeValue = quickSettingsService.cache.getTimeValue(quickSettingsService.l_protection.var_Y)
                timeSeekBar.progress = (((timeValue.toFloat() - miny.toFloat())/(maxy.toFloat() - miny.toFloat())) * 100).toInt()
                timeMinValueTextView.text = miny
                timeMaxValueTextView.text = maxy
                timeValueTextView.text = "$timeValue s"

            }
            ProtectionType.TYPE_S -> {
                val minx = quickSettingsService.cache.min_x
                val maxx = quickSettingsService.cache.max_x
                val thresholdValue = quickSettingsService.cache.getThresholdValue(quickSettingsService.s_protection.var_X)
                thresholdSeekBar.progress = (((thresholdValue.toFloat() - minx.toFloat())/(maxx.toFloat() - minx.toFloat())) * 100).toInt()
                tresholdMinValueTextView.text = minx
                tresholdMaxValueTextView.text = maxx
                thresholdValueTextView.text = "$thresholdValue In"

                val miny = quickSettingsService.cache.min_y
                val maxy = quickSettingsService.cache.max_y
                val timeValue = quickSettingsService.cache.getTimeValue(quickSettingsService.s_protection.var_Y)
                timeSeekBar.progress = (((timeValue.toFloat() - miny.toFloat())/(maxy.toFloat() - miny.toFloat())) * 100).toInt()
                timeMinValueTextView.text = miny
                timeMaxValueTextView.text = maxy
                timeValueTextView.text = "$timeValue s"
            }
            ProtectionType.TYPE_I -> {
                val minx = quickSettingsService.cache.min_x
                val maxx = quickSettingsService.cache.max_x
                val thresholdValue = quickSettingsService.cache.getThresholdValue(quickSettingsService.i_protection.var_X)
                thresholdSeekBar.progress = (((thresholdValue.toFloat() - minx.toFloat())/(maxx.toFloat() - minx.toFloat())) * 100).toInt()
                tresholdMinValueTextView.text = minx
                tresholdMaxValueTextView.text = maxx
                thresholdValueTextView.text = "$thresholdValue In"
            }
            ProtectionType.TYPE_G -> {
                // spinner set

                val adapter  = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, ArrayList<String>())
                adapter.addAll(quickSettingsService.gTimeAvailableValues)
                gTimeSpinner.adapter = adapter

                val timeValue = quickSettingsService.cache.getTimeValue(quickSettingsService.g_protection.var_Y)
                if (quickSettingsService.cache.isGProtectionEnum) {
                    // In enumerated mode the time string is looked up among the adapter's entries,
                    // so it must match one of gTimeAvailableValues exactly.
                    val spinnerPosition = adapter.getPosition(timeValue)
                    gTimeSpinner.setSelection(spinnerPosition)
                } else {
                    val miny = quickSettingsService.cache.min_y
                    val maxy = quickSettingsService.cache.max_y
                    timeSeekBar.progress = (((timeValue.toFloat() - miny.toFloat())/(maxy.toFloat() - miny.toFloat())) * 100).toInt()
                    timeMinValueTextView.text = miny
                    timeMaxValueTextView.text = maxy
                    timeValueTextView.text = "$timeValue s"
                }

                val xVal = quickSettingsService.cache.getThresholdValue(quickSettingsService.g_protection.var_X)
                val minx = quickSettingsService.cache.min_x
                val maxx = quickSettingsService.cache.max_x
                val thresholdValue = quickSettingsService.cache.getThresholdValue(quickSettingsService.g_protection.var_X)
                thresholdSeekBar.progress = (((thresholdValue.toFloat() - minx.toFloat())/(maxx.toFloat() - minx.toFloat())) * 100).toInt()
                tresholdMinValueTextView.text = minx
                tresholdMaxValueTextView.text = maxx
                thresholdValueTextView.text = "$xVal In"
            }
            else -> {}
        }
    }

    /**
     * The service's selected protection is set first, because updateSeekBars chooses its branch
     * from varSelectedProtection.
     */
    private fun selectProtection(protection: ProtectionType) {
        quickSettingsService.setSelectedProtection(protection)
        updateSeekBars()
    }

    private fun setProtectionViewDisabled(){
        thresholdLayout.visibility = View.GONE;
        timeEnumLayout.visibility = View.GONE;
        timeLayout.visibility = View.GONE;
        enableProtectionSwitch.isChecked = false;
        enableProtectionSwitch.isEnabled = false;

        enableProtectionSwitch.setOnClickListener(ProtectionViewDisabledClickListener(this));
    }

    // Action Bar
    override fun onCreateActionMode(mode: androidx.appcompat.view.ActionMode?, menu: Menu?): Boolean {
        // Puts the confirm item on the edit bar. Returning true lets the action mode start.
        mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
        return true
    }

    /**
     * Returns false because the menu is not changed after it is created.
     */
    override fun onPrepareActionMode(mode: androidx.appcompat.view.ActionMode?, menu: Menu?): Boolean {
        return false
    }

    /**
     * The clicked item is recorded first. mode.finish() then runs onDestroyActionMode, which reads
     * that record and skips the discard dialog when confirm was tapped.
     */
    override fun onActionItemClicked(mode: androidx.appcompat.view.ActionMode?, item: MenuItem?): Boolean {
        setSelectedActionMenuItem(item)

        when (item?.itemId) {

            R.id.confirmAction -> {
                mode?.finish()

                // Sends the values inline in the click handler. The non-null assertion throws if
                // the service returns null.
                val result = quickSettingsService.sendQuickSettingsNewValues()!!
                // 3 is the successful transmission result
                if (result.txResult == 3) {
                    notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.SUCCESS, getString(R.string.toast_save_success), NotificationService.NotificationDurationEnum.VERY_SHORT)

                    quickSettingsService.updateQuickSettings(context, true)
                    ApplicationSingleton.sendEvent("protection_quick_settings", "tap", "save");

                } else {
                    // Each failure detail becomes a suffix: ", <Modbus exception text>" or ",
                    // code:<n>", or an empty string when absent. Both suffixes go into the error
                    // toast and the analytics label.
                    val modbusExceptionCodeString = if (result.modbusExceptionCode != null) ", ${
                        ModbusExceptionCode.toString(
                            result.modbusExceptionCode!!
                        )
                    }" else ""
                    val programmingFailureCodeString =
                        if (result.programmingFailureCode != null) ", code:${result.programmingFailureCode}" else ""

                    Toast.makeText(activity, String.format(getString(R.string.toast_protection_quicksettings_set_values_error), modbusExceptionCodeString, programmingFailureCodeString), Toast.LENGTH_SHORT).show()

                    notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_save_error), NotificationService.NotificationDurationEnum.VERY_SHORT)

                    // The error event is grouped by the device's slave id, so failures can be told
                    // apart per device.
                    ApplicationSingleton.sendEvent("device_${deviceService.equipment.slaveId}", "protection_edit", "save_error_${modbusExceptionCodeString}_${programmingFailureCodeString}");
                }

                // The fragment leaves after both a successful and a failed send. The values are
                // only reloaded through updateQuickSettings on success.
                FragmentHelper.popBackFragment(activity)
            }
        }
        // Returns false for every item, including confirm.
        return false
    }

    /**
     * Any way out of the action mode other than confirm, such as the close button, opens the
     * discard dialog. Confirming in the dialog resets the pending setup and leaves, and cancelling
     * restarts the action mode so editing can go on.
     */
    override fun onDestroyActionMode(mode: androidx.appcompat.view.ActionMode?) {
        val selectedActionMenuItem = getSelectedActionMenuItem()
        if (selectedActionMenuItem == null || selectedActionMenuItem.itemId != R.id.confirmAction) {
            DialogHelper.showDialog(
                context = requireContext(), title = getString(R.string.dialog_discard_changes_title),
                message = getString(R.string.dialog_discard_changes_message),
                confirmAction = {
                    ApplicationSingleton.sendEvent("protection_quick_settings", "tap", "cancel")

                    quickSettingsService.resetProtectionQuickSetup()
                    FragmentHelper.popBackFragment(activity)
                }, cancelAction = {
                startSupportActionMode(title, this)
            }
            )
        }
        // Cleared so that the next action mode starts with no item recorded and can still show the
        // discard dialog.
        setSelectedActionMenuItem(null)
    }




    /**
     * A single pair shared by all four plus and minus buttons, so only one pending long-press
     * runnable is held at a time. Each button's touch listener removes it and sets both fields
     * back to null when the touch ends.
     */
    var longPressHandler: Handler? = null
    var longPressRunnable: Runnable? = null

    /**
     * Axis labels set by setChartScales, the same as on the quick settings chart: the x axis labels
     * only 1In and 10In, the y axis shows the linear time of its log value with a unit prefix.
     */
    private val xAxisValueFormatter = IAxisValueFormatter { value, _ ->
        ProtectionService.getStringForXAxis(value.toDouble())
    }
    private val yAxisValueFormatter = IAxisValueFormatter { value, _ ->
        ProtectionService.convertDoubleToScientificWithPrefix(ProtectionHelper.logToLinear(value).toDouble())
    }

}
