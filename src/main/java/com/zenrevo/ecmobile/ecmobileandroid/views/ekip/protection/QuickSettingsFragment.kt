/*
 * Shows a device's protection settings as a curve chart plus a two-column grid of quick protection
 * cards. Each time the fragment resumes it registers itself as the quick settings service's
 * delegate and resets the quick setup. The service then reports back through onUpdateQuickSettings
 * and onUpdateChart, and both post their view work to the main looper. The chart's y values arrive
 * in log form, so labels and the tap legend convert them back with ProtectionHelper.logToLinear.
 * Tapping a card opens QuickSettingsDetailFragment for that protection type, and the delegate is
 * cleared in onStop.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerProtectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ProtectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ProtectionQuickSettingsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.QuickSettingsCache
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.GridSpacingItemDecoration
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import kotlin.math.ceil
import kotlin.math.floor

class QuickSettingsFragment : Fragment(), ProtectionQuickSettingsDelegate {
    /**
     * Both services are built from their Dagger components when the fragment instance is
     * constructed, before any view exists.
     */
    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService
    private var quickSettingsService: ProtectionQuickSettingsService = DaggerProtectionComponent.create().quickSettingsService
    /**
     * These views and the adapter are assigned in onCreateView. The delegate is only set in
     * onResume, which runs later, so callbacks find them initialized.
     */
    private lateinit var protectionsLineChart: LineChart
    private lateinit var chartProgressBar: ProgressBar
    private lateinit var chartContentLayout: LinearLayout
    private lateinit var quickProtectionRecyclerView: RecyclerView
    private lateinit var quickProtectionAdapter: ProtectionsRecyclerViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ekip_protection_quicksettings, container, false)
        // The fragment starts in the loading state: spinner shown, chart and cards hidden until
        // onUpdateQuickSettings reports isLoading false.
        chartProgressBar = view.findViewById(R.id.chartProgressBar)
        chartProgressBar.visibility = View.VISIBLE
        chartContentLayout = view.findViewById(R.id.chartContentLayout)
        chartContentLayout.visibility = View.GONE
        protectionsLineChart = view.findViewById(R.id.protectionsChart)
        protectionsLineChart.setBackgroundColor(this.resources.getColor(R.color.colorGrey0, requireContext().theme))
        protectionsLineChart.setGridBackgroundColor(this.resources.getColor(R.color.colorGrey0, requireContext().theme))
        protectionsLineChart.setTouchEnabled(true)
        protectionsLineChart.setDrawBorders(false)
        protectionsLineChart.setDrawGridBackground(false)
        // Only a single tap does anything, and it shows the legend for the touched entry. Every
        // other gesture callback is left empty.
        protectionsLineChart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartSingleTapped(me: MotionEvent) {
                drawLegend(me)
            }

            override fun onChartDoubleTapped(me: MotionEvent) {}
            override fun onChartFling(
                me1: MotionEvent,
                me2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ) {
            }

            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartLongPressed(me: MotionEvent) {}
            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
        }
        quickProtectionAdapter = ProtectionsRecyclerViewAdapter(requireContext())
        // The card list is loaded once per view creation. Later updates only change the
        // visibility, enabled state and text of these same items.
        quickProtectionAdapter.setItems(quickSettingsService.getQuickProtections(context))
        quickProtectionRecyclerView = view.findViewById(R.id.quickProtectionRecyclerView)
        quickProtectionRecyclerView.setAdapter(quickProtectionAdapter)
        quickProtectionRecyclerView.addItemDecoration(GridSpacingItemDecoration(2, 20, false))
        // The clicked position is mapped to a protection through the adapter. Its type goes into
        // the bundle under the "PROTECTION" key for the detail fragment.
        quickProtectionRecyclerView.addOnItemTouchListener(RecyclerItemClickListener(getActivity(), object  : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val quickSettingsDetailFragment = QuickSettingsDetailFragment()
                val bundle = bundleOf(
                    "PROTECTION" to quickProtectionAdapter.getProtection(position).type
                )
                quickSettingsDetailFragment.arguments = bundle
                // The detail fragment is added into the activity's deviceMainLayout container, not
                // into this fragment's own layout.
                FragmentHelper.addFragmentFromSide(requireActivity(), quickSettingsDetailFragment, R.id.deviceMainLayout)
            }
        }))
        return view
    }

    override fun onResume() {
        super.onResume()
        quickSettingsService.delegate = this
        // The quick setup restarts on every resume, so coming back to this screen reloads its data
        // from the start.
        quickSettingsService.resetProtectionQuickSetup()
    }

    override fun onStop() {
        super.onStop()
        // Clearing the delegate here stops service callbacks from touching views after the
        // fragment stops. Between onPause and onStop, callbacks still arrive.
        quickSettingsService.delegate = null
    }

    override fun onUpdateQuickSettings(isLoading: Boolean, fromWriteNewValues: Boolean) {
        // The view work is posted to the main looper, so it runs on the UI thread whatever thread
        // the service calls from.
        Handler(Looper.getMainLooper()).post {
            // A callback that follows a write only shows the success notification. It leaves the
            // loading state and the cards untouched.
            if (fromWriteNewValues) {
                notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.SUCCESS, "New value uploaded", NotificationService.NotificationDurationEnum.VERY_SHORT)
            }
            else {
                chartProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                chartContentLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
                if (!isLoading) {
                    quickProtectionAdapter.setVisibility(ProtectionType.TYPE_S, quickSettingsService.cache.s_protection_installed)
                    quickProtectionAdapter.setVisibility(ProtectionType.TYPE_I, quickSettingsService.cache.i_protection_installed)
                    quickProtectionAdapter.setVisibility(ProtectionType.TYPE_G, quickSettingsService.cache.g_protection_installed)
                    quickProtectionAdapter.setEnabled(ProtectionType.TYPE_L, quickSettingsService.protectionUserSettings.L_enabled)
                    quickProtectionAdapter.setEnabled(ProtectionType.TYPE_S, quickSettingsService.protectionUserSettings.S_enabled)
                    quickProtectionAdapter.setEnabled(ProtectionType.TYPE_I, quickSettingsService.protectionUserSettings.I_enabled)
                    quickProtectionAdapter.setEnabled(ProtectionType.TYPE_G, quickSettingsService.protectionUserSettings.G_enabled)
                    quickProtectionAdapter.notifyDataSetChanged()
                }
            }
        }
        // This runs right away and outside the posted block, on every callback. Each update
        // therefore asks the service for the next one, so refreshing continues while the service
        // keeps calling back.
        quickSettingsService.updateQuickSettings(context, false)
    }

    /**
     * The card text is refreshed first. The axes are rescaled only when setChartLines actually
     * replaced the data.
     */
    override fun onUpdateChart(protectionQuickSettingsCache: QuickSettingsCache, lineData: LineData) {
        Handler(Looper.getMainLooper()).post {
            updateChartTextValues(protectionQuickSettingsCache)
            if (setChartLines(lineData)) {
                setChartScales()
            }
        }
    }

    /**
     * The legend is configured again on each tap. It is hidden again by setChartScales whenever
     * new chart data arrives.
     */
    private fun drawLegend(me: MotionEvent) {
        /*
         * Enable the legend in the upper right of the chart
         * to show the values of the touched entry.
         */
        val l: Legend = protectionsLineChart.legend
        l.isEnabled = true
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textSize = 12f
        l.textColor = Color.BLACK
        l.yEntrySpace = 5f

        // If no entry lies at the touch point, the legend is already enabled but keeps its
        // previous custom entries.
        val currentValue = protectionsLineChart.getEntryByTouchPoint(me.x, me.y) ?: return
        val legendList: MutableList<LegendEntry> = ArrayList()
        val legendEntry = LegendEntry()
        legendEntry.label = currentValue.x.toString() + " In"
        legendList.add(legendEntry)
        val legendEntry2 = LegendEntry()
        // y is stored in log form, so it is converted back to linear before it is formatted with a
        // prefix.
        legendEntry2.label =  ProtectionService.convertDoubleToScientificWithPrefix(ProtectionHelper.logToLinear(currentValue.y).toDouble())
        legendList.add(legendEntry2)
        l.setCustom(legendList)
    }

    private fun setChartLines(lineData: LineData): Boolean {
        // Empty data leaves the previous chart in place. Returning false also skips the rescale.
        if (lineData.dataSetCount == 0) {
            return false
        }

        val description = Description()
        description.text = "Current"
        protectionsLineChart.description = description
        val xAxis = protectionsLineChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The old data is cleared before the new LineData is assigned, then invalidate() redraws.
        protectionsLineChart.clear()
        protectionsLineChart.data = lineData
        protectionsLineChart.invalidate() // refresh
        return true
    }

    private fun setChartScales() {
        // yMin and yMax are in log units. They are converted to linear so the zero and negative
        // cases can be repaired before going back to log.
        var minValue = ProtectionHelper.logToLinear(protectionsLineChart.yMin)
        var maxValue = ProtectionHelper.logToLinear(protectionsLineChart.yMax)
        if (maxValue <= 0f && minValue <= 0f) {
            minValue = 0.000000001f
            maxValue = 0.000000001f
        }
        else if (minValue <= 0f) {
            minValue = maxValue / 1000000f
        }
        else if (maxValue <= 0f) {
            maxValue = minValue * 10f
        }
        // The maximum must exceed the minimum. For example, min 2 and max 2 give max 20. If both
        // were at most zero, both are 0.000000001 by now, so max becomes 0.00000001.
        maxValue = if (maxValue <= minValue) minValue * 10f else maxValue
        // The minimum is divided by 1.05 and the maximum multiplied by 1.05 to add a 5% margin.
        // Flooring and ceiling then snap the bounds to whole log units, matching the y granularity
        // of 1.
        val minLog = floor(ProtectionHelper.linearToLog(minValue/1.05f)).toFloat()
        val maxLog = ceil(ProtectionHelper.linearToLog(maxValue*1.05f)).toFloat()
        val xAxis = protectionsLineChart.xAxis
        xAxis.setLabelCount(10)
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            ProtectionService.getStringForXAxis(value.toDouble())
        }
        xAxis.granularity = 1f
        // The x axis starts at 0.1 rather than 0, and its labels come from
        // ProtectionService.getStringForXAxis.
        xAxis.axisMinimum = 0.1f
        val yAxis = protectionsLineChart.axisLeft
        yAxis.axisMaximum = maxLog
        yAxis.axisMinimum = minLog
        yAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            ProtectionService.convertDoubleToScientificWithPrefix(ProtectionHelper.logToLinear(value).toDouble())
        }
        yAxis.granularity = 1f
        // The right axis draws no labels or grid lines, so only the left axis carries the scale.
        val yAxisRight = protectionsLineChart.axisRight
        yAxisRight.setDrawLabels(false)
        yAxisRight.setDrawGridLines(false)
        val legend = protectionsLineChart.legend
        // The legend is turned off after each rescale until the next tap turns it on.
        legend.isEnabled = false
    }

    /**
     * Each of the four protection types must be present in the adapter, or the !! throws.
     * Thresholds get the "In" unit and times get "s".
     */
    private fun updateChartTextValues(quickSettingsCache: QuickSettingsCache) {
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_L)!!.setThreshold(UtilityService.addUnit(quickSettingsCache.l_protection_threshold, "In"))
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_L)!!.setTime(UtilityService.addUnit(quickSettingsCache.l_protection_time, "s"))
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_S)!!.setThreshold(UtilityService.addUnit(quickSettingsCache.s_protection_threshold, "In"))
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_S)!!.setTime(UtilityService.addUnit(quickSettingsCache.s_protection_time, "s"))
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_I)!!.setThreshold(UtilityService.addUnit(quickSettingsCache.i_protection_threshold, "In"))
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_I)!!.setTime(UtilityService.addUnit(quickSettingsCache.i_protection_time, "s"))
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_G)!!.setThreshold(UtilityService.addUnit(quickSettingsCache.g_protection_threshold, "In"))
        quickProtectionAdapter.getProtection(ProtectionType.TYPE_G)!!.setTime(UtilityService.addUnit(quickSettingsCache.g_protection_time, "s"))
        quickProtectionAdapter.notifyDataSetChanged()
    }
}
