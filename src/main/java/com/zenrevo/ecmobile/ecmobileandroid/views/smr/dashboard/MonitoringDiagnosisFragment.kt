/*
 * Builds the SMR monitoring and diagnosis screen. It logs a screen view, sets the title and back
 * button, then asks DashboardService for five sections and shows them in an accordion list. The
 * sections are fetched only in onCreateView, so the content is rebuilt only when the view is
 * recreated.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter

class MonitoringDiagnosisFragment : NavigationFragment() {
    private val dashboardService: DashboardService = DaggerDashboardComponent.create().nfcDashboardService


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(
            R.layout.fragment_smr_dashboard_monitoring_diagnosis, container, false
        )
        ApplicationSingleton.sendScreenView(
            "smr/diagnosis",
            MonitoringDiagnosisFragment::class.java.simpleName
        )

        setTitle(R.string.smr_screen_title_dashboard_diagnosis)
        showBackButton(true)

        // Insertion order is display order. Any lets the list hold whatever each getter returns,
        // and each getter receives a context that requireContext guarantees is present.
        val sections: ArrayList<Any> = ArrayList()
        sections.add(dashboardService.getEventHistory(requireContext()));
        sections.add(dashboardService.getOperatingHours(requireContext()));
        sections.add(dashboardService.getMaintenanceCounters(requireContext()));
        sections.add(dashboardService.getStatistics(requireContext()));
        sections.add(dashboardService.getPasswordResetCounter(requireContext()));

        // The empty object expression subclasses AccordionItemAdapter with no overrides, so all
        // behaviour comes from the base adapter.
        val adapter = object : AccordionItemAdapter<Any>(sections) {}
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        // LinearLayoutManager lays the sections out as a vertical list by default.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        return view
    }
}
