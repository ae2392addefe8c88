/*
 * Loads a settings file for import and accepts it only when it parses and was made for the
 * connected device, then offers its pages to a delegate.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ImportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.ekip.ImportSettingsTask
import java.io.File

class ConfigurationImportExportService {

    private var fileToImport: File? = null
    /**
     * Stays -1 until a parsed file's device ID is read.
     */
    private var deviceIDofSettingsFile = -1

    var importSettingsTask: ImportSettingsTask? = null
    var importDelegate: ImportSettingsTaskDelegate? = null

    private val deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private val xmlService: XMLService = DaggerXMLComponent.create().getXmlService()


    /**
     * Stores the file even when it is rejected; because && short-circuits, the ID check runs only
     * after a successful parse.
     */
    fun setFileToImport(file: File?): Boolean {
        fileToImport = file
        return if (xmlService.parseAndResolveXmlFile(file, false) && checkIdSettingsFile()) {
            if (importDelegate != null) {
                importDelegate!!.showAvailablePages(xmlService.settingsFileDescriptor!!.pages)
            }
            true
        } else {
            false
        }
    }

    /**
     * Returns false when no descriptor was parsed; otherwise records the file's device ID and
     * compares it with the equipment's slave ID.
     */
    private fun checkIdSettingsFile(): Boolean {
        var match = false
        if (xmlService.settingsFileDescriptor != null) {
            deviceIDofSettingsFile = xmlService.settingsFileDescriptor!!.deviceId
            match = deviceIDofSettingsFile == deviceService.equipment.slaveId
        }
        return match
    }
}
