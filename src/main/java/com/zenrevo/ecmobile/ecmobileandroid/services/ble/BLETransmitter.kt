/*
 * Sends BLE GATT requests one at a time: send() either starts a request at once or appends it to
 * txQueue, and an item leaves currentItem only through clearCurrentTx(), after which
 * startNextIfAny() takes the next one. sendTxInExecution() dispatches each request by its
 * operation code. Replies return through parseReceivedData() for packet data or completeTx() for
 * other completions, and a single-thread scheduler fires timeouts and retry delays into
 * retryOrNotifyAndStartNextIfAny(). Every outcome is delivered by setting the request's
 * FutureValue with a code, 0 on success. lockQueue() and unlockQueue() divert new requests to a
 * side list for at most 20 seconds, and private helpers are reached only while the instance lock
 * is held.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags
import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Transmission layer to send BLE requests
 * Must support thread switching from processing requests to processing response, to handle timeouts and max number of attempts to be retried.
 */
class BLETransmitter(private val bleService: BLEService) {

    companion object {

        private val LOG_TAG = BLETransmitter::class.java.canonicalName

        private const val TX_TIMEOUT_MS = 500L
        /**
         * Wait before a resend after SEND_ERROR, and the response timeout used when a request's
         * timeoutMs is negative.
         */
        private const val TX_RETRY_DELAY_MS = (1 * 1000).toLong()
        // default number of attempts when the request sets none
        private const val TX_ATTEMPTS = 3

        /**
         * Function codes compared at byte 1 of a packet, used only by the debug check in
         * parseReceivedData(); 0xC8 is 0x48 with the high bit set.
         */
        const val SPECIAL_FUNCTION_REQUEST = 0x48
        const val SPECIAL_FUNCTION_RESPONSE = 0xC8

        // Results of sendTxInExecution()
        // Request sent successfully, the response will be processed asynchronously.
        private const val SEND_OK = 0
        // The request could not be sent.
        private const val SEND_ERROR = 1

        // No GATT available.
        private const val SEND_NO_CONNECTION = 2

        // The GATT service of the request was not found.
        private const val SEND_NO_GATT_SERVICE = 3

        private const val SEND_NOT_BONDED = 4

        /**
         * Formats with the app's fixed locale, so the output does not depend on the device locale.
         */
        private fun format(format: String, vararg args: Any?): String {
            return String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
        }

    }

    // Custom BLE thread, do not use the Android main thread.
    private val executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Requests held while the queue is locked; unlockQueue() feeds them back in arrival order.
     * Guarded by lockTxQueueAccess, together with txQueueAccessible and safeTimeout.
     */
    private val secondaryTxQueue: MutableList<TransmitterQueueItem> = LinkedList()
    /**
     * False between lockQueue() and unlockQueue(); cancelAll() and disconnectGatt() also reset it
     * to true.
     */
    private var txQueueAccessible = true
    private val lockTxQueueAccess = Object()

    /**
     * Requests waiting for the current one to finish; startNextIfAny() starts them from the head.
     */
    private val txQueue = LinkedList<TransmitterQueueItem>()
    /**
     * The single request in flight; null means idle. Only start() sets it and only
     * clearCurrentTx() clears it.
     */
    private var currentItem: TransmitterQueueItem? = null
    /**
     * Watchdog thread from lockQueue() that unlocks the queue after 20 s.
     */
    private var safeTimeout: Thread? = null

    /**
     * Set when the current request is cancelled while its reply is still awaited. The item then
     * stays current, so the late reply or timeout is absorbed without a second result instead of
     * being matched to the next request.
     */
    private var cancelingCurrentTx: Boolean = false
    /**
     * True after a send that expects a reply, until that reply, a timeout or clearCurrentTx().
     */
    private var waitingForResponse: Boolean = false
    /**
     * Pending response timeout or retry delay of the current item; at most one exists at a time.
     */
    private var scheduledRetryFuture: ScheduledFuture<*>? = null // usage guarded by "this"

    /**
     * Joins notification chunks into packets; reset whenever the current item ends or the GATT
     * changes.
     */
    private val receiver: BLEBufferedReceiver = BLEBufferedReceiver()

    @set:Synchronized
    @get:Synchronized
    var bluetoothGatt: BluetoothGatt? = null
        set(btGatt) {
            // Drops partial data from the previous connection, so it is not joined with the first
            // chunk on the new one.
            clearRxBuffer()
            field = btGatt
        }

    /**
     * Pairs a request with the future its caller waits on and the number of sends made so far.
     */
    private class TransmitterQueueItem(val tx: BLERequest) {

        /**
         * Incremented in sendTxInExecution() on each actual send and compared with numRetry by
         * didTooManyAttempts().
         */
        var txAttempts: Int = 0
        val result: FutureValue<BLETxResult>

        init {
            result = FutureValue()
        }

        override fun toString(): String {
            return format(
                "Item{ tx: %s, result: %s }",
                tx.toString(),
                result.toString()
            )
        }
    }

    private fun clearRxBuffer() {
        receiver.clear()
    }

    @Synchronized
    fun parseReceivedData(data: ByteArray) {
        // Data arriving while idle is dropped without touching the receiver.
        val item = currentItem
        if (item != null) {
            receiver.parseData(data, item.tx)
            // Receiver status 0 means a complete packet and 1 a malformed one; any other value
            // means more chunks are needed.
            when(receiver.status) {
                0 -> {
                    // received a packet
                    if (AppFeatureFlags.IS_DEBUG) { // avoid iteration when not debug
                        // verify the received packet, log if unexpected
                        receiver.packet?.let {packet ->
                            item.tx.messageValue?.let { reqmsg ->
                                if (reqmsg is ByteArray) {
                                    // Bytes 0 and 1 of request and reply are compared. A different
                                    // byte 1 is a mismatch, except when the request has the same
                                    // byte 0 and SPECIAL_FUNCTION_REQUEST: then only a
                                    // SPECIAL_FUNCTION_RESPONSE counts as one.
                                    val mismatch: Boolean =
                                        if (reqmsg.size>=2 && packet.size>=2 && reqmsg[0] == packet[0] && reqmsg[1] == SPECIAL_FUNCTION_REQUEST.toByte()) {
                                            // a SPECIAL_FUNCTION_RESPONSE to a SPECIAL_FUNCTION_REQUEST is unexpected
                                            packet[1] == SPECIAL_FUNCTION_RESPONSE.toByte()
                                        } else {
                                            reqmsg[1] != packet[1]
                                        }
                                    if (mismatch) {
                                        LogHelper.logE(LOG_TAG, object : LogHelper.LazyMessage {
                                            override fun msg(): String {
                                                return "Unexpected MODBUS response: req ${ModbusHelper.dbgResponseToString(
                                                    reqmsg
                                                )}" +
                                                       ", res ${ModbusHelper.dbgResponseToString(packet)}"
                                            }
                                        }
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Both values are read before clearCurrentTx(), which resets
                    // cancelingCurrentTx and clears the receiver that holds the packet.
                    val notCanceled = !cancelingCurrentTx
                    val mbresp: ByteArray? = receiver.packet
                    clearCurrentTx()
                    // A cancelled request already got code 1, so its late reply is discarded.
                    if (notCanceled) {
                        item.tx.message.response = mbresp
                        notifyResult(item, 0, mbresp)
                    }
                    startNextIfAny()
                }
                // Resends at once while attempts remain; otherwise ends with code 5.
                1 -> {
                    // error in the received data
                    retryOrNotifyAndStartNextIfAny(true, 5)
                }
                else -> {
                    // wait for next chunk of data
                }
            }
        }
    }

    ////////// interface to BLEService

    val currentTx: BLERequest?
        @Synchronized get() {
            val item: TransmitterQueueItem? = currentItem
            return if (item != null) item.tx else null
        }

    val currentTxAttempts: Int
        /**
         * Throws when no request is current, so call it only while one is in flight.
         */
        @Synchronized get() = currentItem!!.txAttempts

    @Synchronized
    fun completeTx(tx: BLERequest, result: Any?) {
        val item = currentItem
        // The identity check ignores a completion for a request that is no longer current.
        if (item != null && item.tx === tx) {
            clearCurrentTx()
            notifyResult(item, 0, result)
            startNextIfAny()
        }
    }

    @Synchronized
    fun cancelAll() {
        val failedItems = ArrayList<TransmitterQueueItem>(txQueue.size + 1)
        val item = currentItem
        // An item that is already being cancelled got its result from cancel(), so it is not
        // notified twice.
        if (item != null && !cancelingCurrentTx) {
            failedItems.add(item)
            cancelScheduledFuture()
        }

        txQueue.clear()
        secondaryTxQueue.clear()
        txQueueAccessible = true

        // While a reply is still outstanding, the item stays current and flagged so that reply is
        // swallowed when it arrives; otherwise it is cleared at once.
        if (currentItem == null || !waitingForResponse) {
            clearCurrentTx()
        } else {
            cancelingCurrentTx = true
        }

        // The current item is notified last, with code 1, after the queues are reset.
        for (failedItem in failedItems) {
            notifyResult(failedItem, 1)
        }
    }

    @Synchronized
    fun cancel(tx: BLERequest): Boolean {
        val currentItem = currentItem
        // While a response is awaited, the item stays current until that response or its timeout;
        // its result is set now, with error 1.
        if (currentItem != null && currentItem.tx === tx && !cancelingCurrentTx) {
            if (waitingForResponse) {
                cancelingCurrentTx = true
            } else {
                clearCurrentTx()
            }
            notifyResult(currentItem, 1)
            // Moves on only if the current item was cleared; a flagged item still blocks the queue
            // until its reply or timeout.
            startNextIfAny()
            return true
        }

        txQueue.forEachIndexed { i, txQueueItem ->
            if (txQueueItem.tx === tx) {
                // The removal is followed at once by return, so iteration never continues over the
                // changed list.
                txQueue.removeAt(i)
                notifyResult(txQueueItem, 1)
                return true
            }
        }

        return false
    }

    /**
     * forceEnqueue lets a request bypass a locked queue. Without a GATT, the caller gets an
     * already cancelled future and everything in flight is cancelled.
     */
    @Synchronized
    fun send(tx: BLERequest, forceEnqueue: Boolean): FutureValue<BLETxResult> {
        return startOrEnqueue(tx, forceEnqueue)
    }

    ////////// locking/unlocking of the queue

    fun lockQueue() {
        synchronized(lockTxQueueAccess) {
            // Locking an already locked queue changes nothing and keeps the first watchdog, so the
            // 20 s limit counts from the first lock.
            if (txQueueAccessible) {
                txQueueAccessible = false
                if (safeTimeout != null) { // remove any previous timer
                    safeTimeout!!.interrupt()
                    safeTimeout = null
                }

                // If unlockQueue() is not called within 20 s, this thread calls it, so set-aside
                // requests are not held forever.
                val thread = Thread(Runnable {
                    try {
                        Thread.sleep((20 * 1000).toLong())
                    } catch (e: InterruptedException) {
                        // interrupted when the queue is unlocked or locked again
                        return@Runnable
                    }

                    unlockQueue()
                })
                safeTimeout = thread
                thread.start()
            }
        }
    }

    @Synchronized
    fun unlockQueue() {
        // The instance lock is taken before lockTxQueueAccess, the same order as send(), because
        // startOrEnqueue() may start a request.
        synchronized(lockTxQueueAccess) {
            txQueueAccessible = true
            // Replayed with forceEnqueue false; since the flag is already true, each one starts or
            // is queued, keeping the original order.
            while (!secondaryTxQueue.isEmpty()) {
                startOrEnqueue(secondaryTxQueue.removeAt(0), false)
            }

            if (safeTimeout != null) {
                // When the watchdog itself is the caller, it interrupts its own thread, which has
                // no further effect because it returns right after.
                safeTimeout!!.interrupt()
                safeTimeout = null
            }
        }
    }

    ////////// interface to BLEService - disconnection/closing

    /** Reset internal state, to use when request disconnection of current GATT  */
    @Synchronized
    fun disconnectGatt() {
        // Captured before clearCurrentTx() so it can still be notified. A request that was already
        // cancelled or completed is no longer pending and gets no second result.
        val item = currentItem
        clearCurrentTx()
        if (item != null && item.result.isPending) {
            notifyResult(item, 4)
        }
        txQueueAccessible = true
        // GATT calls are skipped while Bluetooth is off.
        if (bleService.BLEisON()) {
            bluetoothGatt?.disconnect()
        }
    }

    /** Request to close the current GATT  */
    fun closeGatt() {
        // Setting the property to null also clears the receiver buffer through its setter.
        if (bluetoothGatt != null && bleService.BLEisON()) {
            bluetoothGatt!!.close()
            bluetoothGatt = null
        }
    }

    ////////// second level internals

    private fun sendTxInExecution(): Int {
        // Returns one of the SEND_ codes, and sendTxInExecutionAndHandleError() decides on retry
        // or notification.
        Assertion.check(currentItem != null && currentItem!!.tx != null)
        val tx = currentItem!!.tx

        Assertion.check(!cancelingCurrentTx)

        // Checked before the attempt is counted, so a missing GATT does not use one up.
        if (bluetoothGatt == null) {
            LogHelper.logE(LOG_TAG, "gatt null, can't start transmission")
            return SEND_NO_CONNECTION
        }

        // Every call counts as one attempt, retries included.
        currentItem!!.txAttempts++

        when (tx.operation) {
            -1 -> Assertion.fail()
            // With a service UUID, discovery is treated as done and the lookup result is ignored.
            // Otherwise discovery starts only if the service agrees to enter its discovering
            // state. Both cases give SEND_OK, so the outcome is awaited like any reply.
            2 -> {
                // discover services
                if (tx.serviceUUID != null) {
                    // assume already discovered
                    bluetoothGatt!!.getService(tx.serviceUUID)
                } else if (bleService.setInDiscoveringServices()) {
                    bluetoothGatt!!.discoverServices()
                }
                return SEND_OK
            }
            3, 4 -> {
                // 3: read, 4: write
                bluetoothGatt!!.getService(tx.serviceUUID)
                var charact: BluetoothGattCharacteristic? = null
                try {
                    // getService() returns null when the service is missing. The resulting
                    // NullPointerException is caught here and the device is disconnected, except
                    // during an OTA update: the device then runs its apploader, which offers the
                    // OTA service only, and the request fails without a GATT service.
                    charact = bluetoothGatt!!.getService(tx.serviceUUID).getCharacteristic(tx.characteristicUUID)
                } catch (e: NullPointerException) {
                    if (bleService.bleConnectionService?.otaUpdateStatus != BLEConstants.OTAUpdateStatus.UNDEFINED) {
                        return SEND_NO_GATT_SERVICE
                    }
                    LogHelper.logE(LOG_TAG, "disconnect from gattService null")
                    bleService.disconnectFromOutside(false)
                    return SEND_NO_GATT_SERVICE
                }

                // The value is used only for writes, so a read may carry null.
                val data = tx.messageValue as ByteArray?

                if (tx.operation == 4) {
                    // set the value of the characteristic

                    val saveWriteType = charact!!.writeType
                    if (charact.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA
                        || charact.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_DATA_OTA
                    ) {
                        // OTA characteristics are written with the default write type
                        charact.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    } else {
                        // keep the current write type
                        charact.writeType = saveWriteType
                    }

                    if (!charact.setValue(data)) {
                        // only logged, the write is attempted anyway
                        LogHelper.logE(LOG_TAG, "gatt characteristic set value ERROR")
                    }
                    LogHelper.logE(LOG_TAG, "write charact: " + MessageValueHelper.convertToStringAndTranslate(charact))

                    // SEND_OK only means the stack accepted the write; the reply or the timeout is
                    // handled by the caller.
                    if (!bluetoothGatt!!.writeCharacteristic(charact)) {
                        return SEND_ERROR
                    }
                    return SEND_OK
                }

                Assertion.check(tx.operation == 3)
                // read the charact
                try {
                    if (!bluetoothGatt!!.readCharacteristic(charact))
                        return SEND_ERROR
                    return SEND_OK
                } catch (np: NullPointerException) {
                    // no characteristic to read
                    return SEND_ERROR
                }
            }
            6 -> {
                // enable the notification of a characteristic
                val data = tx.messageValue as ByteArray
                // A missing service gives SEND_NO_GATT_SERVICE. A missing characteristic or
                // descriptor, or a refused notification or descriptor write, gives SEND_ERROR.
                val serv = bluetoothGatt!!.getService(tx.serviceUUID)
                if (serv != null) {
                    val servCharact = serv.getCharacteristic(tx.characteristicUUID)
                    if (servCharact != null) {
                        if (!bluetoothGatt!!.setCharacteristicNotification(servCharact, true)) {
                            return SEND_ERROR
                        }

                        val desc = servCharact.getDescriptor(tx.descriptorUUID)
                        if (desc != null) {
                            desc.value = data
                            val error = !bluetoothGatt!!.writeDescriptor(desc) // true -> OK
                            if (error) {
                                LogHelper.logE(LOG_TAG, "bluetoothGatt.writeDescriptor(desc) ERROR")
                            }
                            return if (error) SEND_ERROR else SEND_OK
                        }
                    }

                    return SEND_ERROR
                }
                return SEND_NO_GATT_SERVICE
            }
            1 -> {
                // negotiate the MTU
                val mtu = tx.messageValue as Int
                // The value must be an Int from 23 to 512; any other type fails the cast.
                Assertion.check(mtu >= 23 && mtu <= 512)
                if (bluetoothGatt!!.requestMtu(mtu)) {
                    return SEND_OK
                }
                return SEND_ERROR
            }
            0 -> {
                // read the remote RSSI
                bluetoothGatt!!.readRemoteRssi()
                return SEND_OK
            }
            // Codes 5, -1 and unknown codes cannot be sent here. If the assertion returns,
            // execution falls through to SEND_ERROR at the end.
            5 -> Assertion.fail()
            else -> Assertion.fail()
        }

        return SEND_ERROR
    }

    private fun sendTxInExecutionAndHandleError() {
        // Reset first, so a resend does not inherit the wait state of the previous attempt.
        waitingForResponse = false

        val sendResult = sendTxInExecution()
        Assertion.check(currentItem != null)

        when (sendResult) {
            // Codes set on futures: 4 here, for a missing service and on disconnection; -1 when
            // sends fail too often; 2 after timeouts; 5 after bad replies; 1 on cancel; 0 on
            // success.
            SEND_NO_CONNECTION -> {
                // no GATT available
                waitingForResponse = false
                val currentItem = currentItem
                clearCurrentTx()
                notifyResult(currentItem!!, 4)
                startNextIfAny()
            }
            SEND_ERROR -> {
                waitingForResponse = false
                val currentItem = currentItem!!
                val tx = currentItem.tx
                // Example with numRetry 0 (default 3): attempts 1 and 2 fail, and each waits 1000
                // ms before runScheduledRetry() resends. The third failure reaches 3 >= 3 and ends
                // with -1.
                if (didTooManyAttempts(currentItem.txAttempts, tx.numRetry) || cancelingCurrentTx ||
                    !currentItem.result.isPending) {
                    clearCurrentTx()
                    notifyResult(currentItem, -1)
                    startNextIfAny()
                } else {
                    // retry later
                    scheduleRetry(TX_RETRY_DELAY_MS)
                }
            }
            SEND_NO_GATT_SERVICE -> {
                waitingForResponse = false
                val currentItem = currentItem
                clearCurrentTx()
                // After a disconnection the item is already cleared and notified.
                currentItem?.let { notifyResult(it, 4) }
                startNextIfAny()
            }
            SEND_NOT_BONDED -> {
                waitingForResponse = false
                val currentItem = currentItem
                clearCurrentTx()
                notifyResult(currentItem!!, 3)
                startNextIfAny()
            }
            SEND_OK -> {
                // Writes to the two OTA characteristics end with code 0 right after sending,
                // without waiting for a reply.
                val sCUUID = currentItem!!.tx.characteristicUUID
                if (sCUUID != null) {
                    if (sCUUID == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA) {
                        retryOrNotifyAndStartNextIfAny(false, 0)
                        return
                    }
                    if (sCUUID == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_DATA_OTA) {
                        retryOrNotifyAndStartNextIfAny(false, 0)
                        return
                    }
                }

                // The scheduled task is the response timeout: unless a reply clears it first,
                // runScheduledRetry() resends or ends with code 2. Example: timeoutMs 2000 and
                // numRetry 0 give three sends 2000 ms apart, then code 2 about 6000 ms after the
                // first.
                if (haveToWaitResponse()) {
                    waitingForResponse = true
                    val tx = currentItem!!.tx
                    // a negative timeout uses the default delay
                    scheduleRetry(if (tx.timeoutMs >= 0) tx.timeoutMs else TX_RETRY_DELAY_MS)
                } else {
                    waitingForResponse = false
                    retryOrNotifyAndStartNextIfAny(false, 0)
                }
            }
        }
    }

    private fun startOrEnqueue(tx: BLERequest, forceEnqueue: Boolean): FutureValue<BLETxResult> {
        // Clears a response from an earlier send of the same request, because a received packet is
        // written to tx.message.response.
        tx.message.response = null
        return startOrEnqueue(TransmitterQueueItem(tx), forceEnqueue)

    }

    private fun startOrEnqueue(item: TransmitterQueueItem, forceEnqueue: Boolean): FutureValue<BLETxResult> {
        // Without a GATT nothing can be sent: everything in flight is cancelled, and the caller
        // gets a future that is already cancelled.
        if (bluetoothGatt == null) {
            cancelAll()
            val result = FutureValue<BLETxResult>()
            result.cancel()
            return result
        }

        // Routing order: a locked queue takes the item first unless forced; otherwise it starts at
        // once if idle, or else goes to the end of txQueue.
        synchronized(lockTxQueueAccess) {
            if (!txQueueAccessible && !forceEnqueue) {
                secondaryTxQueue.add(secondaryTxQueue.size, item)
            } else if (currentItem == null && bluetoothGatt != null) {
                start(item)
            } else {
                txQueue.add(txQueue.size, item)
            }
        }
        return item.result
    }

    private fun start(item: TransmitterQueueItem) {
        // All per-item state must be clear here; clearCurrentTx() resets it between items.
        Assertion.check(currentItem == null)
        Assertion.check(!waitingForResponse)
        Assertion.check(!cancelingCurrentTx)
        Assertion.check(scheduledRetryFuture == null)

        currentItem = item

        // The first send runs on the caller's thread; sends after a timeout or retry delay run on
        // the executor thread.
        sendTxInExecutionAndHandleError()
    }

    /**
     * @return true if a response has to be expected
     */
    private fun haveToWaitResponse(): Boolean {
        val item = currentItem!!
        val tx = item.tx
        // Only the OTA control characteristic depends on DFU mode; any other request waits for a
        // reply.
        return if (tx.characteristicUUID != null && tx.characteristicUUID == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA) {
            // after an OTA command the response is expected only in DFU mode
            bleService.isDFUMode()
        } else {
            // A Tx has to receive always the response
            true
        }
    }


    private fun startNextIfAny() {
        // Does nothing while a request is current, including a cancelled one that still awaits its
        // reply.
        if (currentItem == null && !txQueue.isEmpty()) {
            start(txQueue.removeAt(0))
        }
    }

    private fun notifyResult(item: TransmitterQueueItem, error: Int, response: Any? = null) {
        val result = item.result
        val tx = item.tx

        // The result carries the code, the request and any response. Later isPending checks rely
        // on this to know the item was answered.
        result.setResult(BLETxResult(error, tx, response))
    }

    @Synchronized
    private fun retryOrNotifyAndStartNextIfAny(retry: Boolean, errorForTxInExecution: Int) {
        // Any pending timeout is cancelled first, so it cannot fire during the attempt that
        // follows.
        cancelScheduledFuture()
        waitingForResponse = false

        val item = currentItem

        if (item == null) {
            // With no current item, only the queue is advanced.
            startNextIfAny()
            return
        }

        if (retry) {
            val tx = item.tx
            // A retry here resends at once, without the 1000 ms delay used after SEND_ERROR.
            if (!didTooManyAttempts(item.txAttempts, tx.numRetry) && !cancelingCurrentTx && item.result.isPending) {
                // just retry
                sendTxInExecutionAndHandleError()
                return
            }
        }

        if (!cancelingCurrentTx && item.result.isPending) {
            // a failed service discovery ends with a disconnection
            if (item.tx.operation == 2) {
                notifyResult(item, 4)
                clearCurrentTx()
                bleService.disconnectFromOutside(false)
            } else {
                clearCurrentTx()
                notifyResult(item, errorForTxInExecution)
            }
        } else {
            // A cancelled or already answered item is dropped without a second result.
            clearCurrentTx()
        }

        startNextIfAny()
    }

    @Synchronized
    private fun cancelScheduledFuture() {
        if (scheduledRetryFuture != null) {
            scheduledRetryFuture!!.cancel(true)
            scheduledRetryFuture = null
        }
    }

    private fun scheduleRetry(delay: Long) {
        // Any pending future is replaced, so only the latest timeout is live.
        if (scheduledRetryFuture == null) {
            if (currentItem!!.tx.characteristicUUID != null &&
                currentItem!!.tx.characteristicUUID == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA
            ) {
                cancelScheduledFuture()
            }
        } else {
            cancelScheduledFuture()
        }
        Assertion.check(scheduledRetryFuture == null)
        // Runs on the single executor thread; runScheduledRetry() then waits for the instance
        // lock.
        scheduledRetryFuture = executorService.schedule(
            { this.runScheduledRetry() }, delay, TimeUnit.MILLISECONDS
        )
        // Covered case if the scheduledRetryFuture has already been removed,
        // to avoid remaining blocking
        if (scheduledRetryFuture!!.isCancelled) {
            scheduledRetryFuture = null
            retryOrNotifyAndStartNextIfAny(true, 2)
        }
    }

    @Synchronized
    private fun runScheduledRetry() {
        // A future that is null or cancelled means a reply, cancel or clearCurrentTx() already
        // handled the item while this task waited for the lock, so nothing is done.
        if (scheduledRetryFuture != null && !scheduledRetryFuture!!.isCancelled) {
            retryOrNotifyAndStartNextIfAny(true, 2)
        }
    }

    /**
     * Every item ends here. It resets all per-item flags and the receiver buffer, so partial bytes
     * of one reply never join the next. It neither notifies nor starts the next item.
     */
    private fun clearCurrentTx() {
        currentItem = null
        cancelScheduledFuture()
        waitingForResponse = false
        cancelingCurrentTx = false

        clearRxBuffer()
    }

    /**
     * numRetry counts total sends, not extra retries: numRetry 2 stops after 2 sends, and 0 or
     * less falls back to 3.
     */
    fun didTooManyAttempts(attempts: Int, maxAttempts: Int): Boolean {
        var max = maxAttempts
        if (max <= 0) { // -> default
            max = TX_ATTEMPTS
        }

        return attempts >= max
    }

}
