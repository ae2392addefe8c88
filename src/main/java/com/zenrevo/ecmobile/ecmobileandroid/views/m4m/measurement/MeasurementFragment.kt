package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R

/**
 * The m4m "Measurement" tab: real time, energy and power quality sections stacked in one container.
 */
class MeasurementFragment : Fragment() {

    private val rtMeasurementFragment = RTMeasurementFragment()
    private val energyMeasurementFragment = EnergyMeasurementFragment()
    private val powerQualityMeasurementFragment = PowerQualityMeasurementFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_m4m_measurement, container, false)

        // A clickable root consumes touches, so they do not reach views behind this fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/measurement", MeasurementFragment::class.java.simpleName)

        // The sections stay in the child fragment manager when the tab is left, so they are added
        // only the first time.
        if (!rtMeasurementFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.configurationContainer, rtMeasurementFragment, null)
                .add(R.id.configurationContainer, energyMeasurementFragment, null)
                .add(R.id.configurationContainer, powerQualityMeasurementFragment, null)
                .commit()
        }

        return view
    }
}
