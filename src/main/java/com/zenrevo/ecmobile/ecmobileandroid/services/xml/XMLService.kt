package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XMLDescriptor
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest

import java.io.File
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

class XMLService @Inject constructor() {

    var mXmlServiceConn: ServiceConnection? = null
    var xmlParserService: XMLParserService? = null
    var isXMLServiceConnected = false
    var loadingXml = AtomicBoolean()

    private val bleConnectionService = DaggerBLEComponent.create().bleConnectionService
    private val deviceService = DaggerDeviceComponent.create().deviceService

    fun bindService(context: Context?) {
        if (mXmlServiceConn == null) {
            mXmlServiceConn = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                    // The parser is taken from the static instance rather than from the binder.
                    xmlParserService = XMLParserService.instance
                    loadingXml.set(false)
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    isXMLServiceConnected = false
                    xmlParserService = null
                }
            }
        }
        if (!isXMLServiceConnected) {
            if (context != null) {
                val xmlServiceIntent = Intent(context, XMLParserService::class.java)
                context.bindService(xmlServiceIntent, mXmlServiceConn!!, Context.BIND_AUTO_CREATE)
            }
            // The flag is set before onServiceConnected runs, so
            // xmlParserService can still be null after this returns.
            isXMLServiceConnected = context != null
        }
    }

    /**
     * Unbind XmlParserService.
     * @param context to unbind.
     */
    fun unbindXMLService(context: Context?) {
        if (isXMLServiceConnected) {
            isXMLServiceConnected = false
            try {
                // Android throws IllegalArgumentException when the connection is not registered;
                // it is logged and unbinding continues.
                context?.unbindService(mXmlServiceConn!!)
            } catch (e: IllegalArgumentException) {
                LogHelper.logE(LOG_TAG, "Error while unbinding XmlParserService", e)
            }

            // Clearing the connection makes the next bindService create a fresh one.
            mXmlServiceConn = null
        }
    }

    /**
     * Throws a NullPointerException if the parser service is not connected yet.
     */
    val settingsFileDescriptor: XMLDescriptor?
        get() = xmlParserService!!.settingsFileDescriptor

    /**
     * Call parse and resolve for a device. This method will first parse to pick up the descriptor, then read the
     * software version over BLE unless the device is simulated, and finally resolve the XML and return the result.
     *
     * @param deviceId Type of the devices for which we want to parse & resolve XML.
     * @return boolean True if the parse and resolve phase were successful.
     */
    fun parseAndResolveXml(deviceId: Int): Boolean {
        val device = deviceService.equipment

        // Locking on the shared equipment object makes concurrent parse-and-resolve calls for it
        // run one at a time, since they write its descriptor.
        synchronized(device) {
            // A simulated device is parsed and resolved on every call. A real device that is
            // already loaded returns false without parsing again.
            if (device.xmlDescriptor.loaded && !device.isSimulated) {
                //resolve has already been done and we are in the real (or demo) world
                return false
            }

            var parseOk: Boolean

            if (xmlParserService == null) {
                LogHelper.logE(LOG_TAG, "parser is null")
                LogHelper.breakpoint()
                return false
            }

            //parse to get the descriptor, including the software version variable
            //device type 138 is parsed with the descriptor of device type 162
            if (deviceId == 138) {
                parseOk = xmlParserService!!.parse(162)
            } else {
                parseOk = xmlParserService!!.parse(deviceId)
            }

            if (!parseOk) {
                return false
            }

            if (!device.isSimulated) {
                val softwareVersionVariable = device.xmlDescriptor.softwareVersionVariable
                if (!fetchSoftwareVersionVariable(softwareVersionVariable)) {
                    return false
                }
            }

            //now we have the software version, resolve the xml
            return xmlParserService!!.resolve()
        }

    }

    fun parseAndResolveXmlFile(f: File?, isM4M: Boolean): Boolean {
        if (xmlParserService == null) {
            LogHelper.logE(LOG_TAG, "parserAnd Resolve parser is null")
            LogHelper.breakpoint()
            return false
        }
        // A null file throws here instead of returning false.
        return xmlParserService!!.parse(f!!, isM4M)
    }

    /**
     * Parse and resolve given inputstream
     * @return boolean result
     */
    fun parseAndResolveXmlFile(f: InputStream?, isM4M: Boolean): Boolean {
        if (xmlParserService == null) {
            LogHelper.logE(LOG_TAG, "parserAnd Resolve parser is null")
            LogHelper.breakpoint()
            return false
        }
        return xmlParserService!!.parse(f!!, isM4M)
    }

    /**
     * Sends a ModBus message over BLE to get the value of the mainBoard software version.
     * Returns TRUE if the function was able to get the value of the software version from the device
     *
     * @return boolean result
     */
    private fun fetchSoftwareVersionVariable(variable: Variable?): Boolean {
        val device = deviceService.equipment
        var result = false

        if (device.isSimulated) {
            //we don't care about the software version in case of a simulation...
            return true
        }

        // A descriptor without a software version variable still counts as success; both stored
        // versions are cleared so stale values are not used.
        if (variable == null) {
            //null => the variable was not in the XML
            device.xmlDescriptor.mainboardSoftwareVersion = null
            device.tripUnitSoftwareVersion = null
            result = true
        } else {
            val packet = BLERequest.createReadingRequestMessage(variable)

            val softwareVersionFv = bleConnectionService.sendRequest(packet, false)
            // Waits at most 500 ms. Without a result the method returns false, and
            // parseAndResolveXml stops before resolve.
            softwareVersionFv.waitForResultOrCancel(500L)
            if (softwareVersionFv.hasResult()) {
                val versionPacket = softwareVersionFv.getResult()!!.response!!

                val version = ModbusHelper.extractVersionFromPacket(versionPacket as ByteArray, 0)

                // If no version can be extracted, result stays false and the mainboard version is
                // left unchanged.
                if (version != null) {
                    device.xmlDescriptor.mainboardSoftwareVersion = version
                    result = true
                }
            }
        } //end else for BLE requests

        return result
    }

    companion object {
        private val LOG_TAG = XMLService::class.java.canonicalName
    }
}
