/*
 * Keeps the device clock and the app in step through one date/time variable, looked up once from
 * the equipment's descriptor. sendSetDateTime builds a 13-byte frame from the phone's current
 * calendar and queues it on the BLE connection. The polling scheduler rereads the variable every
 * 500 ms and passes each valid, error-free string to the delegate. For simulated equipment neither
 * path touches BLE, and the delegate receives a fixed string instead. Polling runs until
 * shutdownSchedulerPollingRequest is called.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.m4m.ConfigurationDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Service to handle date and time information
 */
class DateTimeService {

    /**
     * Receives date strings; when it is null, results are dropped. During polling, onUpdateDate is
     * called from the scheduler's own thread, not the caller's.
     */
    var delegate: ConfigurationDelegate? = null

    private var hourTimeZone:String? = null
    private var minTimeZone:String? = null
    private var schedulerRequestValues: ScheduledExecutorService? = null

    private val deviceService: DeviceService
    private val bleConnectionService: BLEConnectionService
    private val variableFetcherService: VariableFetcherService
    /**
     * Resolved once in init. If the descriptor has no such variable it stays null, and every
     * method that uses it throws at its !! access.
     */
    private var dateTimeVariable: Variable?

    /**
     * Constructor
     */
    init {
        val deviceComponent = DaggerDeviceComponent.create()
        deviceService = deviceComponent.deviceService

        val bleComponent = DaggerBLEComponent.create()
        bleConnectionService = bleComponent.bleConnectionService

        val variableFetcherComponent = DaggerVariableFetcherComponent.create()
        variableFetcherService = variableFetcherComponent.variableFetcherService

        dateTimeVariable = deviceService.equipment.xmlDescriptor.getVariableWithCanonicalName(DATE_TIME_NAME_VARIABLE)
    }

    /**
     * Simulated equipment gets a constant date pushed straight to the delegate with no device
     * traffic. Real equipment gets the phone's current time written.
     */
    fun synchronizeCalendar() {
        if (deviceService.equipment.isSimulated) {
            delegate?.onUpdateDate("01.01.2000 00:00:00", false)
        } else {
            sendSetDateTime()
        }
    }

    /**
     * Method to send time request to the device
     */
    fun sendSetDateTime() {

        // The variable's group travels with the frame into the BLE request, so both the group and
        // the variable must be non-null here.
        val varGroup = dateTimeVariable!!.parentVariableGroup

        bleConnectionService.sendRequest(BLERequest.createReadingRequestMessage(varGroup!!, getRequestForSetTime(dateTimeVariable!!)), false)

    }

    /**
     * Builds 7 header bytes followed by 6 date bytes, so the frame length is fixed at 13 whatever
     * the variable.
     */
    private fun getRequestForSetTime(variable: Variable):ByteArray {
        //[header, function, startingAddrHi, startingAddrLow, noOfRegsHi, noOfRegsLo, byteCount, Year, Month, Date ,Hour, Min, Sec]
        val requestMessage = byteArrayOf(0,0,0,0,0,0,0,0,0,0,0,0,0)

        requestMessage[0] = 3
        requestMessage[1] = ModbusHelper.getModbusWriteCommand(variable)
        val startAddrValues = MessageValueHelper.getTwoHexFromInt(variable.readAddressStd)
        requestMessage[2] = startAddrValues[0]
        requestMessage[3] = startAddrValues[1]
        val noOfRegValues = MessageValueHelper.getTwoHexFromInt(variable.registerLength)
        // The helper may return a single byte for small values; the high byte is then written as
        // 0, so the register count always takes two bytes.
        if(noOfRegValues.size == 1) {
            requestMessage[4] = 0
            requestMessage[5] = noOfRegValues[0]
        } else {
            requestMessage[4] = noOfRegValues[0]
            requestMessage[5] = noOfRegValues[1]
        }
        // Two bytes per register, so a registerLength of 3 gives a byte count of 6.
        requestMessage[6] = (variable.registerLength * 2).toByte()

        val calendar = GregorianCalendar()
        // The year is sent as its offset from 2000 in one byte. Calendar.MONTH counts from 0, so
        // +1 gives months 1 to 12. All fields come from the phone's default time zone.
        requestMessage[7] = (calendar[Calendar.YEAR] - 2000).toByte()
        requestMessage[8] = (calendar[Calendar.MONTH] + 1).toByte()
        requestMessage[9] = calendar[Calendar.DAY_OF_MONTH].toByte()
        requestMessage[10] = calendar[Calendar.HOUR_OF_DAY].toByte()
        requestMessage[11] = calendar[Calendar.MINUTE].toByte()
        requestMessage[12] = calendar[Calendar.SECOND].toByte()

        return requestMessage
    }

    /**
     * Create a Scheduler
     * The BLERequestQueue of commands is cleared before creating the scheduler.
     * The Periodicity of the scheduler is 500 milliseconds.
     */
    fun createSchedulerForPollingRequest() {
        if (deviceService.equipment.isSimulated) {
            synchronizeCalendar()
        } else {
            // Stopping any earlier executor first keeps a single poller running. Clearing the
            // queue drops commands still waiting before polling starts.
            shutdownSchedulerPollingRequest()
            bleConnectionService.clearRequestsQueue()
            schedulerRequestValues = Executors.newSingleThreadScheduledExecutor()

            val updaterRunnable = Runnable {
                updateConfigurations()
            }

            // Starts at once and then runs every 500 ms on the executor's single thread; a run
            // that takes longer delays the next one rather than overlapping it.
            schedulerRequestValues!!.scheduleAtFixedRate(updaterRunnable, 0, 500, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Shutdown Scheduler if it is created
     * During the Stopping it also remove the periodic request
     */
    fun shutdownSchedulerPollingRequest() {
        if (schedulerRequestValues != null) {
            // shutdownNow interrupts a poll in progress. Setting the field to null lets the next
            // create start fresh and makes repeated shutdown calls do nothing.
            schedulerRequestValues!!.shutdownNow()
            schedulerRequestValues = null
        }
    }

    /**
     * Function to create a request Fetch to Update values
     */
    private fun updateConfigurations() {
        variableFetcherService.update(dateTimeVariable!!, VariableFetcherService.Options.initialFetching(), false)
        // Only a read flagged valid and not in error reaches the delegate; otherwise that tick
        // passes silently.
        if (dateTimeVariable!!.readValueValid && !dateTimeVariable!!.readValueError) {
            delegate?.onUpdateDate(dateTimeVariable!!.readValueAsString!!, false)
        }
    }

    companion object {

        private val DATE_TIME_NAME_VARIABLE = DescriptorHelper.getCanonicalName("Date/Time")
    }

}
