/*
 * Runs as an Android bound service that loads XML device descriptors and settings files, installs
 * a device descriptor into the shared equipment object, and broadcasts progress intents. A device
 * parse runs through parse(deviceId), which looks up the file, opens it and hands the result to
 * the equipment while holding its lock. The xmlService.loadingXml flag lets only one such parse
 * run at a time. resolve() then works on whatever descriptor the equipment holds, so it belongs
 * after a device parse. Settings-file parses leave the equipment alone and store their result in
 * settingsFileDescriptor.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper.LazyMessage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XMLDescriptor
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class XMLParserService : Service() {
    private val serviceBinder = XMLServiceBinder()
    /**
     * Both dependencies stay null until onCreate builds them through the Dagger components, and
     * the !! uses below rely on that.
     */
    private var deviceService: DeviceService? = null
    private var xmlService: XMLService? = null

    /**
     * Cleared at the start of each File or InputStream parse and set only when that parse
     * succeeds, so a failed parse leaves it null.
     */
    var settingsFileDescriptor: XMLDescriptor? = null

    override fun onCreate() {
        // Enforces a single live service. instance is published only at the end, after the
        // dependencies exist, so readers of instance never see them unset.
        Assertion.check(instance == null)
        super.onCreate()
        deviceService = DaggerDeviceComponent.create().getDeviceService()
        xmlService = DaggerXMLComponent.create().getXmlService()
        instance = this
    }

    override fun onBind(intent: Intent): IBinder? {
        return this.serviceBinder
    }

    /**
     * Returning true asks the system to call onRebind, not onBind, when new clients bind later.
     */
    override fun onUnbind(intent: Intent): Boolean {
        return true
    }


    override fun onRebind(intent: Intent) {
        // empty implementation
    }

    override fun onDestroy() {
        // Clears the static reference so a later onCreate passes its own assertion.
        Assertion.check(instance == this)
        super.onDestroy()
        instance = null
    }

    /**
     * Returns true only when a file is found, parsed, and accepted by the equipment. Start and
     * error broadcasts go out along the way.
     */
    fun parse(deviceId: Int): Boolean {
        return this.doFindFileAndParse(deviceId)
    }

    fun parse(f: File, isM4M: Boolean, mode: Int = 1): Boolean {
        this.settingsFileDescriptor = null
        val res = this.doParse(f, isM4M, mode)
        // An interrupt during the parse turns the result into false, whatever doParse returned.
        return if (Thread.currentThread().isInterrupted) {
            false
        } else {
            res
        }
    }

    fun parse(f: InputStream, isM4M: Boolean, mode: Int = 1): Boolean {
        this.settingsFileDescriptor = null
        val res = this.doParse(f, isM4M, mode)
        return if (Thread.currentThread().isInterrupted) {
            false
        } else {
            res
        }
    }

    /**
     * Sends RESOLUTION_START first. On success it sends COMPLETE and then DESCRIPTOR_READY;
     * otherwise it sends RESOLUTION_ERROR.
     */
    fun resolve(): Boolean {
        this.sendBroadcast(Intent(XML_RESOLUTION_START))

        val result = doResolve()

        if (result) {
            this.sendBroadcast(Intent(XML_RESOLUTION_COMPLETE))
            this.sendBroadcast(Intent(XML_DESCRIPTOR_READY))
        } else {
            this.sendBroadcast(Intent(XML_RESOLUTION_ERROR))
        }

        return result
    }

    private fun doResolve(): Boolean {
        val equipment = deviceService!!.equipment

        // Holds the equipment lock so the descriptor and its firmware version are read together,
        // never mid-way through the swap in doParse.
        synchronized(equipment) {
            val xmlDescriptor = equipment.xmlDescriptor
            return if (!Thread.currentThread().isInterrupted) {
                val firmwareVer = equipment.xmlDescriptor.mainboardSoftwareVersion
                val xmlParser = XMLParser()
                xmlParser.resolveReferences(xmlDescriptor, firmwareVer)
            } else {
                false
            }
        }
    }

    private fun doFindFileAndParse(deviceId: Int): Boolean {
        if (this.baseContext == null) {
            LogHelper.logE(LOG_TAG, "XML parse ERROR: service has no context")
            return false
        }

        // Claims the flag by switching it from false to true. A concurrent second call fails here
        // and returns before any start broadcast.
        if (!xmlService!!.loadingXml.compareAndSet(false, true)) {
            LogHelper.logE(LOG_TAG, "XML parse ERROR: already in parsing")
            LogHelper.breakpoint()
            return false
        }

        sendBroadcast(Intent(com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService.Companion.XML_PARSE_START))

        val fileName = getXmlFileName(deviceId)
        if (fileName == null) {
            LogHelper.logE(LOG_TAG, LazyMessage { format("Can't find an xml file for id %d", deviceId) })
            sendBroadcast(Intent(com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService.Companion.XML_PARSE_ERROR))

            // Each exit after the flag was claimed releases it with a switch from true to false.
            // If something else already cleared the flag, that is logged.
            if (!xmlService!!.loadingXml.compareAndSet(true, false)) {
                LogHelper.logE(LOG_TAG, "XML parse ERROR: parsing would have to be in processing")
                LogHelper.breakpoint()
            }
            return false
        }

        val parseSuccess = doParse(deviceId, fileName)

        if (Thread.currentThread().isInterrupted) {
            sendBroadcast(Intent(XML_PARSE_ERROR))
            // On interruption the flag is reset without checking its previous state.
            xmlService!!.loadingXml.set(false)
            return false
        }

        if (!parseSuccess) {
            sendBroadcast(Intent(XML_PARSE_ERROR))

            if (!xmlService!!.loadingXml.compareAndSet(true, false)) {
                LogHelper.logE(LOG_TAG, "XML parse ERROR: parsing would have to be in processing")
                LogHelper.breakpoint()
            }
            return false
        }

        // Even after a successful parse, a flag already cleared elsewhere makes this call return
        // false.
        if (!xmlService!!.loadingXml.compareAndSet(true, false)) {
            LogHelper.logE(LOG_TAG, "XML parse ERROR: parsing would have to be in processing")
            LogHelper.breakpoint()
            return false
        }

        return true
    }

    private fun doParse(deviceId: Int, filePath: String, mode: Int = 0): Boolean {
        val inputStream: InputStream
        try {
            // A path with a '/' is opened from the filesystem. A bare name such as "device.xml" is
            // opened from the app assets.
            inputStream = if (filePath.contains("/")) {
                FileInputStream(filePath)
            } else {
                this@XMLParserService.assets.open(filePath)
            }
        } catch (e: FileNotFoundException) {
            LogHelper.logE(LOG_TAG, LazyMessage { com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService.Companion.format("Couldn't find XML file '%s'", filePath) }, e)
            return false
        } catch (e: IOException) {
            LogHelper.logE(LOG_TAG, LazyMessage { com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService.Companion.format("Error opening XML file '%s'", filePath) }, e)
            return false
        }

        val descriptor: XMLDescriptor?
        try {
            // use closes the stream whether parsing returns or throws. Only RuntimeException is
            // caught below; other throwables propagate to the caller.
            descriptor = inputStream.use { XMLParser(mode).parse(it) }
        } catch (e: RuntimeException) {
            LogHelper.logE(LOG_TAG, LazyMessage { format("Unexpected ERROR while parsing XML file '%s'", filePath) }, e)
            return false
        }

        if (descriptor == null) {
            LogHelper.logE(LOG_TAG, LazyMessage { format("XML file '%s' parseing failed", filePath) })
            return false
        }

        val equipment = deviceService!!.equipment
        var parseSuccess = false

        if (Thread.currentThread().isInterrupted) {
            return false
        }

        synchronized(equipment) {
            // The descriptor is installed only when the equipment's slave id equals deviceId, or
            // when the slave id is 138 and deviceId is 162. Any other pairing leaves name and
            // descriptor unchanged and yields false.
            if (equipment.slaveId == deviceId || equipment.slaveId == 138 && deviceId == 162) {
                equipment.name = descriptor.name
                equipment.xmlDescriptor = descriptor
                parseSuccess = true
            } else {
                LogHelper.logE(LOG_TAG, LazyMessage { format("XML file '%s' parsed, but a descriptor already exists", filePath) })
                parseSuccess = false
            }
        }

        return parseSuccess
    }

    private fun doParse(f: File, isM4M: Boolean, mode: Int): Boolean {
        val inputStream: InputStream
        try {
            inputStream = FileInputStream(f)
        } catch (e: FileNotFoundException) {
            LogHelper.logE(LOG_TAG, LazyMessage { com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService.Companion.format("Couldn't find XML file '%s'", f.name) }, e)
            return false
        }

        val descriptor: XMLDescriptor?
        try {
            // isM4M goes straight through to parseSettingsFile. The equipment is never touched on
            // this path.
            descriptor = inputStream.use { XMLParser(mode).parseSettingsFile(it, isM4M) }
        } catch (e: RuntimeException) {
            LogHelper.logE(LOG_TAG, LazyMessage { format("Unexpected ERROR while parsing XML file '%s'", f.name) }, e)
            return false
        }

        if (descriptor == null) {
            LogHelper.logE(LOG_TAG, LazyMessage { format("XML file '%s' parsing failed", f.name) })
            return false
        }

        // synchronized here not needed? no access to equipment
        if (Thread.currentThread().isInterrupted) {
            return false
        }

        settingsFileDescriptor = descriptor
        return true
    }

    /**
     * This stream is not closed here, so the caller keeps ownership of it.
     */
    private fun doParse(inputStream: InputStream, isM4M: Boolean, mode: Int): Boolean {
        val descriptor: XMLDescriptor?
        try {
            descriptor = XMLParser(mode).parseSettingsFile(inputStream, isM4M)
        } catch (e: RuntimeException) {
            LogHelper.logE(LOG_TAG, LazyMessage { format("Unexpected ERROR while parsing XML file") }, e)
            return false
        }

        if (descriptor == null) {
            LogHelper.logE(LOG_TAG, LazyMessage { format("XML file parseing failed") })
            return false
        }

        // synchronized here not needed? no access to equipment
        if (Thread.currentThread().isInterrupted) {
            return false
        }

        settingsFileDescriptor = descriptor
        return true
    }

    private fun getXmlFileName(deviceId: Int): String? {
        val selector = XMLDeviceSelector()
        val assetManager = this@XMLParserService.assets
        // A null result means no file matches deviceId, which sends doFindFileAndParse down its
        // error path.
        return selector.getXmlFileNameForId(deviceId, assetManager)
    }

    /**
     * Hands bound clients a direct reference to the service object, so callers can invoke parse
     * and resolve on it.
     */
    inner class XMLServiceBinder : Binder() {
        val service: XMLParserService
            get() = this@XMLParserService
    }

    companion object {
        private val LOG_TAG = XMLParserService::class.java.canonicalName
        const val XML_PARSE_START = "XML_PARSE_START"
        const val XML_PARSE_ERROR = "XML_PARSE_ERROR"
        const val XML_RESOLUTION_START = "XML_RESOLUTION_START"
        const val XML_RESOLUTION_ERROR = "XML_RESOLUTION_ERROR"
        const val XML_RESOLUTION_COMPLETE = "XML_RESOLUTION_COMPLETE"
        const val XML_DESCRIPTOR_READY = "XML_DESCRIPTOR_READY"
        const val XML_PARSE_SETTINGS_FILE_START = "XML_PARSE_SETTINGS_FILE_START"
        const val XML_PARSE_SETTINGS_FILE_ERROR = "XML_PARSE_SETTINGS_FILE_ERROR"
        const val XML_PARSE_SETTINGS_FILE_COMPLETE = "XML_PARSE_SETTINGS_FILE_COMPLETE"

        /**
         * Set in onCreate and cleared in onDestroy, so it is null whenever no service is alive.
         * Only this class can assign it.
         */
        var instance: XMLParserService? = null
            private set(instance) {
                field = instance
            }

        internal fun format(format: String, vararg args: Any?): String {
            // Uses XMLParserDefaults.FORMAT_LOCALE_DEFAULT instead of the device locale, so
            // numbers in log messages format the same way on every device.
            return java.lang.String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
        }
    }
}
