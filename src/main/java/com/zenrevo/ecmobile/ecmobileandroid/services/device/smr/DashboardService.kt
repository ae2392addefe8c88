/*
 * Turns the SMR device's diagnostic data into lists and AccordionItem sections for a dashboard.
 * Every method reads live state through smrDevice on the held SMRDeviceService and changes nothing
 * on the device. The channel and relay lists come back empty until the active profile has a last
 * value. Each diagnosis section uses one shared pattern: it takes key/value pairs from the device
 * and turns each pair into a "label: value" line, with the label looked up as a string resource
 * named after the lowercased key.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr

import android.content.Context

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService

import java.util.Locale

import javax.inject.Inject

class DashboardService @Inject constructor() {
    /**
     * Built from a new Dagger component here, not passed into the injected constructor, so every
     * method reads whatever device state that service exposes.
     */
    private var smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().smrDeviceService

    /**
     * A missing activeProfile.lastValue is the signal that no profile has been read yet, so an
     * empty list is returned instead of querying channels.
     */
    fun getChannels(): ArrayList<Pair<String, String>> {
        return if (smrDeviceService.smrDevice.activeProfile.lastValue != null) {
            // The device result is cast to ArrayList, so a different list type from
            // getChannelsList would throw ClassCastException here.
            smrDeviceService.smrDevice.getChannelsList(true) as ArrayList<Pair<String, String>>
        } else {
            ArrayList()
        }
    }
    /**
     * Like getChannels, this returns an empty list until the active profile has a last value.
     */
    fun getRelays(): ArrayList<Pair<String, String>> {
        val activeProfile: SMRVariable = smrDeviceService.smrDevice.activeProfile
        return if (activeProfile.lastValue != null) {
            // The non-null assertion relies on the check just above; the raw profile value selects
            // which relay group getRelaysStateList reports.
            val groupSetting = ProfileSettingEnum.getEnumProfileSetting(activeProfile.lastValue!!)
            smrDeviceService.smrDevice.getRelaysStateList(groupSetting)
        } else {
            ArrayList()
        }
    }

    /**
     * For example, a pair ("Foo", 3) becomes the entry "<text of smr_diagnosis_foo>: 3" in
     * accordionItem.values. Entries keep the order of the device list.
     */
    fun getEventHistory(context: Context): AccordionItem {
        val accordionItem = AccordionItem(context.getString(R.string.smr_diagnosis_event_history), 6)
        accordionItem.icon = "ic_smr_trip_event_history"
        smrDeviceService.smrDevice.getEventHistory_2().mapTo(accordionItem.values) { item ->
            val translationStringKey: String? = item.first?.lowercase(Locale.ROOT)
            UtilityService.getStringResource(context,"smr_diagnosis_$translationStringKey") + ": " + item.second
        }
        return accordionItem
    }
    fun getOperatingHours(context: Context): AccordionItem {
        val accordionItem = AccordionItem(context.getString(R.string.smr_diagnosis_operating_hours), 6)
        accordionItem.icon = "ic_smr_operating_hour_counter"
        smrDeviceService.smrDevice.getOperatingHours_2().mapTo(accordionItem.values) { item ->
            val translationStringKey: String? = item.first?.lowercase(Locale.ROOT)
            UtilityService.getStringResource(context, "smr_diagnosis_$translationStringKey") + ": " + item.second
        }
        return accordionItem
    }
    fun getMaintenanceCounters(context: Context): AccordionItem {
        val accordionItem = AccordionItem(context.getString(R.string.smr_diagnosis_maintenance_counters), 6)
        accordionItem.icon = "ic_smr_maintenance_counter"
        smrDeviceService.smrDevice.getMaintenanceCounters().mapTo(accordionItem.values) { item ->
            val translationStringKey: String? = item.first?.lowercase(Locale.ROOT)
            UtilityService.getStringResource(context, "smr_diagnosis_$translationStringKey") + ": " + item.second
        }
        return accordionItem
    }
    fun getStatistics(context: Context): AccordionItem {
        val accordionItem = AccordionItem(context.getString(R.string.smr_diagnosis_statistics), 6)
        accordionItem.icon = "ic_smr_statistics"
        smrDeviceService.smrDevice.getStatistics(true).mapTo(accordionItem.values) { item ->
            val translationStringKey: String? = item.first?.lowercase(Locale.ROOT)
            UtilityService.getStringResource(context, "smr_diagnosis_$translationStringKey") + ": " + item.second
        }
        return accordionItem
    }
    fun getPasswordResetCounter(context: Context): AccordionItem {
        val accordionItem = AccordionItem(context.getString(R.string.smr_diagnosis_password_reset_counter), 6)
        accordionItem.icon = "ic_smr_password_reset_counter"
        smrDeviceService.smrDevice.getPasswordResetCounter_2().mapTo(accordionItem.values) { item ->
            val translationStringKey: String? = item.first?.lowercase(Locale.ROOT)
            UtilityService.getStringResource(context, "smr_diagnosis_$translationStringKey") + ": " + item.second
        }
        return accordionItem
    }
    /**
     * Unlike the other sections, this one sets no icon.
     */
    fun getSimulationMode(context: Context): AccordionItem {
        val accordionItem = AccordionItem(context.getString(R.string.smr_diagnosis_simulation_mode), 6)
        smrDeviceService.smrDevice.getSimulationMode().mapTo(accordionItem.values) { item ->
            val translationStringKey: String? = item.first?.lowercase(Locale.ROOT)
            UtilityService.getStringResource(context, "smr_diagnosis_$translationStringKey") + ": " + item.second
        }
        return accordionItem
    }
}
