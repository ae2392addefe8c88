/*
 * Keeps a connected device's clock in step with the phone and reports the device's date to a
 * ConfigurationDelegate. setModel finds the phone's GMT offset and the device's time variable. A
 * single-thread poll then either pushes the phone's time to the delegate (simulated device) or
 * reads the time variable back (real device). For a real device, synchronizeCalendar writes the
 * local wall-clock time as seconds since the variable's start date, and refresh or
 * shutdownSchedulerPollingRequests restart or stop the poll.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ConfigurationDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ConfigurationDateTimeService {

    var delegate: ConfigurationDelegate? = null
    private var schedulerRequestValues: ScheduledExecutorService? = null
    private var dateTimeVariable: Variable? = null
    /**
     * Instant to be written to the device; setModel sets its zone from the parsed offset, and
     * synchronizeCalendar sets its time.
     */
    private val calendarToSet = GregorianCalendar(TimeZone.getTimeZone("GMT"))

    private var hourTimeZone: String? = null
    private var minTimeZone: String? = null

    private val deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private val bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().getBleConnectionService()
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create().getVariableFetcherService()

    /**
     * Runs setModel at construction, so the offset and the time variable are ready before any sync
     * or polling.
     */
    init {
        setModel()
    }

    fun setModel() {
        val dateCalendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        dateCalendar.timeZone = TimeZone.getTimeZone("GMT" + hourTimeZone + ":" + minTimeZone)
        // Reads the local offset (e.g. "GMT+01:00") out of the date's string form, for the calendars' zone only
        val dateTimeZoneString = dateCalendar.time.toString()
        val indexGmt = dateTimeZoneString.indexOf("GMT")
        // The offset fields and calendarToSet's zone change only when the text holds enough
        // characters after "GMT" for sign, hours, colon and minutes; otherwise they keep their
        // previous values.
        if (dateTimeZoneString.length > indexGmt + 9) {
            hourTimeZone = dateTimeZoneString.substring(indexGmt + 3, indexGmt + 6)
            minTimeZone = dateTimeZoneString.substring(indexGmt + 7, indexGmt + 9)

            calendarToSet.timeZone = TimeZone.getTimeZone("GMT$hourTimeZone:$minTimeZone")
        }

        // Null if the descriptor has no variable with the canonical "Time" name; writes and reads
        // are then skipped.
        dateTimeVariable = deviceService.equipment.xmlDescriptor.getVariableWithCanonicalName(DATE_TIME_NAME_VARIABLE)
    }

    fun synchronizeCalendar() {
        val equipment = deviceService.equipment

        val cal = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        cal.timeZone = TimeZone.getTimeZone("GMT" + hourTimeZone + ":" + minTimeZone)

        // A simulated device gets no write; the delegate just receives the phone's current time as
        // text, with false as its flag.
        if (equipment.isSimulated) {
            if (delegate != null) {
                val dateString = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT).format(cal.time)
                delegate!!.onUpdateDate(dateString, false)
            }
        } else {

            // Adds the phone's default-zone offset so the epoch value carries local wall-clock
            // time: with a +01:00 offset, 3,600,000 ms are added.
            calendarToSet.timeInMillis = cal.timeInMillis + TimeZone.getDefault().getOffset(cal.timeInMillis)

            sendSetDateTime(dateTimeVariable, calendarToSet)
        }
    }

    /**
     * Does nothing for a null variable; otherwise queues, in this order, an empty read of its
     * group, the write from getRequestForSetTime, then another empty read.
     */
    fun sendSetDateTime(variable: Variable?, cal: Calendar) {
        variable?.apply {
            bleConnectionService.sendRequest(
                BLERequest.createReadingRequestMessage(variable.parentVariableGroup!!, ByteArray(0)), false
            )
            bleConnectionService.sendRequest(
                BLERequest.createReadingRequestMessage(
                    variable.parentVariableGroup!!,
                    getRequestForSetTime(variable, cal)
                ), false
            )
            bleConnectionService.sendRequest(
                BLERequest.createReadingRequestMessage(variable.parentVariableGroup!!, ByteArray(0)), false
            )
        }
    }

    /**
     * Payload layout: a leading 3, the write command, two address bytes, two register-count bytes,
     * the byte count (registers times two), four time bytes and two zeros.
     */
    private fun getRequestForSetTime(variable: Variable, calendar: Calendar): ByteArray {
        val message = ByteArray(13)
        message[0] = 3.toByte()
        message[1] = ModbusHelper.getModbusWriteCommand(variable)
        val address = MessageValueHelper.getTwoHexFromInt(variable.readAddressStd)
        message[2] = address[0]
        message[3] = address[1]
        val nVar = MessageValueHelper.getTwoHexFromInt(variable.registerLength)
        // A count that fits in one byte gets a zero high byte.
        if (nVar.size == 1) {
            message[4] = 0x00.toByte()
            message[5] = nVar[0]
        } else {
            message[4] = nVar[0]
            message[5] = nVar[1]
        }
        message[6] = (variable.registerLength * 2).toByte()

        val calVarCal = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        calVarCal[variable.startDate.year, variable.startDate.month, variable.startDate.day, variable.startDate.hour, variable.startDate.minute] =
            variable.startDate.second

        // Seconds elapsed since the variable's start date
        val timeVal = Math.round((calendar.timeInMillis - calVarCal.timeInMillis).toDouble() / 1000)

        // The low 16-bit word goes first, and each word goes high byte first: a value of
        // 0x12345678 gives the bytes 0x56, 0x78, 0x12, 0x34.
        message[7] = ((timeVal and 0xFF00) shr 8).toByte()
        message[8] = (timeVal and 0xFF).toByte()
        message[9] = ((timeVal and 0xFF000000) shr 24).toByte()
        message[10] = ((timeVal and 0xFF0000) shr 16).toByte()
        message[11] = 0
        message[12] = 0
        return message
    }

    /**
     * Puts the delegate into its loading state (empty text, true flag), then replaces any running
     * poll with a fresh one.
     */
    fun refresh() {
        updateConfigurations(false, true)
        shutdownSchedulerPollingRequests()
        createSchedulerForPollingRequest()
    }

    fun createSchedulerForPollingRequest() {
        val equipment = deviceService.equipment
        if (equipment.isSimulated) {
            synchronizeCalendar()
        } else {
            // For a real device, stops the old loop, clears pending BLE requests and asks for the
            // device ID before polling starts.
            shutdownSchedulerPollingRequests()
            bleConnectionService.clearRequestsQueue()
            deviceService.requestID()
        }

        val scheduler = Executors.newSingleThreadScheduledExecutor()
        schedulerRequestValues = scheduler
        // The first run comes after 500 ms. Each run re-arms itself 100 ms after it finishes, on
        // the executor captured here, so the loop lasts until that executor is shut down.
        val requestCommand = object : Runnable {
            override fun run() {
                if (equipment.isSimulated) {
                    synchronizeCalendar()
                } else {
                    updateConfigurations(false, false)
                }
                scheduler.schedule(this, 100, TimeUnit.MILLISECONDS)
            }
        }
        schedulerRequestValues!!.schedule(requestCommand, 500, TimeUnit.MILLISECONDS)
    }

    /**
     * shutdownNow drops the pending run and interrupts a running one; clearing the field makes
     * repeat calls no-ops.
     */
    fun shutdownSchedulerPollingRequests() {
        schedulerRequestValues?.apply {
            this.shutdownNow()
            schedulerRequestValues = null
        }
    }

    private fun updateConfigurations(onlyOnce: Boolean, isLoading: Boolean) {
        if (isLoading) {
            if (delegate != null) {
                delegate!!.onUpdateDate("", true)
            }
            return
        }
        if (dateTimeVariable == null) {
            return
        }

        // Reports the fetched text only if the read is valid and error-free; otherwise the
        // delegate hears nothing this round.
        variableFetcherService.update(dateTimeVariable!!, VariableFetcherService.Options.initialFetching(), false)

        if (dateTimeVariable!!.readValueValid && !dateTimeVariable!!.readValueError && delegate != null) {
            delegate!!.onUpdateDate(dateTimeVariable!!.readValueAsString!!, false)
        }
    }

    companion object {
        /**
         * Canonical form of "Time", the name setModel looks up in the equipment's descriptor.
         */
        private val DATE_TIME_NAME_VARIABLE = DescriptorHelper.getCanonicalName("Time")
    }
}
