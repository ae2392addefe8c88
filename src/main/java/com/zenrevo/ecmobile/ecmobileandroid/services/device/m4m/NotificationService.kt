/*
 * Reads error, alarm and warning notifications from a device's notification pages through the BLE
 * transmit queue and turns them into EventItem lists, or returns fixed sample items when the
 * equipment is simulated. getAlarms, getWarnings and getErrors each pick a page and hand it to
 * getData. getData writes an entry-number value once, then writes a get-next-entry command before
 * each block and reads the block's variables. getSummary runs the three first-block reads under
 * one queue lock and merges the results newest first. The forcedStop flag is shared between
 * forceStopNotificationRequest and getData's loop, and the cache lists are returned directly to
 * callers by the simulated paths.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.NotificationVariables
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationService {
    private val deviceService = DaggerDeviceComponent.create().deviceService
    private val variableFetcherService = DaggerVariableFetcherComponent.create().variableFetcherService
    private val bleConnectionService = DaggerBLEComponent.create().bleConnectionService
    /**
     * Set by forceStopNotificationRequest and cleared on entry to every getData call. The fetch
     * loop tests it only before each block, so a stop takes effect after the block in progress has
     * been read.
     */
    private var forcedStop = false
    /**
     * Each cache is cleared and refilled only by the simulated branch of its getter, which returns
     * the list itself. A caller that keeps an earlier result sees it change on the next simulated
     * call. getSummary also refills summaryCache on the device path.
     */
    val summaryCache = ArrayList<EventItem>()
    val alarmsCache = ArrayList<EventItem>()
    val warningsCache = ArrayList<EventItem>()
    val errorsCache = ArrayList<EventItem>()

    /**
     * This is formatted once when the service is built, so every simulated item shows that same
     * time. HH is the 24-hour clock.
     */
    private val currentDate: String = SimpleDateFormat("dd/MM/yyyy - HH:mm:ss", Locale.ROOT).format(
        Date()
    )

    /**
     * NOTIFICATION PAGES HANDLER
     */
    fun getSummary(): ArrayList<EventItem> {
        // In simulation no queue is locked and the summary is one item of each kind, all stamped
        // with currentDate, so nothing is sorted.
        if (deviceService.equipment.isSimulated) {
            summaryCache.clear()
            summaryCache.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            summaryCache.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            summaryCache.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            return summaryCache
        }

        // These three reads share one lock on the transmit queue. getAlarms locks and leaves the
        // queue held, getWarnings neither locks nor releases, and getErrors releases. This chain
        // works only because onlyFirstBlock is true; the full-read path ignores the caller's lock
        // flags.
        val alarms = getAlarms(onlyFirstBlock = true, lockQueue = true, unlockQueue = false)
        val warnings = getWarnings(onlyFirstBlock = true, lockQueue = false, unlockQueue = false)
        val errors = getErrors(onlyFirstBlock = true, lockQueue = false, unlockQueue = true)
        val notifications = ArrayList<EventItem>()
        // Up to three entries are taken from each kind, which gives up to nine candidates. They
        // are sorted newest first by the date and time dateTime holds, and the first three are
        // kept. For example, 3 alarms, 2 warnings and 0 errors give 5 candidates, and 3 remain.
        notifications.addAll(alarms.take(3))
        notifications.addAll(warnings.take(3))
        notifications.addAll(errors.take(3))
        val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
        if (notifications.size > 1)
            // parse with a ParsePosition returns null instead of throwing when dateTime does not
            // match dd.MM.yyyy HH:mm:ss. Kotlin orders null below any Date, so such items fall to
            // the end. The sort is stable, so items with equal times keep the order alarms,
            // warnings, errors. For example, 10:00:05 sorts ahead of 10:00:00 on the same day.
            notifications.sortByDescending{ dateTimeFormat.parse(it.dateTime, java.text.ParsePosition(0)) }
        summaryCache.clear()
        summaryCache.addAll(notifications.take(3))
        return summaryCache
    }

    /**
     * The simulated path fills alarmsCache with six identical alarms. On the device path, a
     * first-block read passes the caller's lock flags through. A full read always locks and
     * unlocks the queue itself, so it never joins a lock chain like the one in getSummary.
     */
    fun getAlarms(onlyFirstBlock: Boolean, lockQueue: Boolean, unlockQueue: Boolean): ArrayList<EventItem> {
        if (deviceService.equipment.isSimulated) {
            alarmsCache.clear()
            alarmsCache.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmsCache.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmsCache.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmsCache.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmsCache.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            alarmsCache.add(EventItem("ic_alarm_bell", currentDate, "Alarm raised", "Alarm"))
            return alarmsCache
        }
        return if (onlyFirstBlock)
            getData(NotificationVariables.NAME_NOTIFICATION_ALARMS_PAGE, onlyFirstBlock, lockQueue, unlockQueue)
        else
            getData(NotificationVariables.NAME_NOTIFICATION_ALARMS_PAGE, onlyFirstBlock, lockQueue = true, unlockQueue = true)
    }

    /**
     * Same shape as getAlarms, but for the warnings page; the simulated path gives six warnings.
     */
    fun getWarnings(onlyFirstBlock: Boolean, lockQueue: Boolean, unlockQueue: Boolean): ArrayList<EventItem> {
        if (deviceService.equipment.isSimulated) {
            warningsCache.clear()
            warningsCache.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningsCache.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningsCache.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningsCache.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningsCache.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            warningsCache.add(EventItem("ic_warning_triangle", currentDate, "Warning raised", "Warning"))
            return warningsCache
        }
        return if (onlyFirstBlock)
            getData(NotificationVariables.NAME_NOTIFICATION_WARNINGS_PAGE, onlyFirstBlock, lockQueue, unlockQueue)
        else
            getData(NotificationVariables.NAME_NOTIFICATION_WARNINGS_PAGE, onlyFirstBlock, lockQueue = true, unlockQueue = true)
    }

    /**
     * Same shape as getAlarms, but for the errors page; the simulated path gives six errors.
     */
    fun getErrors(onlyFirstBlock: Boolean, lockQueue: Boolean, unlockQueue: Boolean): ArrayList<EventItem> {
        if (deviceService.equipment.isSimulated) {
            errorsCache.clear()
            errorsCache.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorsCache.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorsCache.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorsCache.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorsCache.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            errorsCache.add(EventItem("ic_error_circle_1", currentDate, "Error raised", "Error"))
            return errorsCache
        }
        return if (onlyFirstBlock)
            getData(NotificationVariables.NAME_NOTIFICATION_ERRORS_PAGE, onlyFirstBlock, lockQueue, unlockQueue)
        else
            getData(NotificationVariables.NAME_NOTIFICATION_ERRORS_PAGE, onlyFirstBlock, lockQueue = true, unlockQueue = true)
    }

    /**
     * Only sets the flag. getData clears it on entry, so a request made before a fetch starts has
     * no effect on that fetch. A request made during a fetch ends the loop before the next
     * get-next-entry write.
     */
    fun forceStopNotificationRequest() {
        forcedStop = true
    }

    /**
     * Returns the entries read from pageName in device order. With onlyFirstBlock it reads at most
     * three entries from one block. Otherwise it keeps requesting blocks until it sees an end
     * marker, a stop request or a null failure. The queue is locked only when lockQueue is set and
     * released only when unlockQueue is set, on the normal path and on the failure paths alike.
     */
    private fun getData(pageName: String, onlyFirstBlock: Boolean, lockQueue: Boolean, unlockQueue: Boolean): ArrayList<EventItem> {
        val notificationList = ArrayList<EventItem>()
        val fetchedM4MNotificationPage = deviceService.equipment.xmlDescriptor.getPageWithCanonicalName(pageName)
        val fetchedM4MNotificationHeader = fetchedM4MNotificationPage?.getVariableGroupWithCanonicalName(
            NotificationVariables.NAME_NOTIFICATION_HEADER_VARGROUP)
        var continueFetching: Boolean
        // Cleared here so a stop left over from an earlier fetch does not end this one at once.
        forcedStop = false
        // If the page or its header group is missing, the result is an empty list and this call
        // does not lock the queue. A lock taken by an earlier call is still released when asked.
        if (fetchedM4MNotificationHeader != null) {
            // Any failed !! below lands in the catch, and the call returns whatever entries were
            // built so far. This includes a missing entry-number or get-next-entry variable and a
            // null value string.
            try {
                if (lockQueue)
                    bleConnectionService.lockTxQueue()
                val entryNumberVariable = fetchedM4MNotificationHeader.getVariableWithCanonicalName(NotificationVariables.NAME_NOTIFICATION_ENTRY_NUMBER)
                // Done once per call, before the loop's first get-next-entry write. The value 0 is
                // set in both raw two-byte and string form and then flagged pending before it is
                // stored.
                entryNumberVariable!!.writeRawValue = byteArrayOf(0x0000, 0x0000)
                entryNumberVariable.writeValueAsString = "0"
                entryNumberVariable.writeValuePending = true
                variableFetcherService.storeVariableValues(entryNumberVariable, true, false)

                continueFetching = true
                while (continueFetching && !forcedStop) {
                    val getNextEntryVariable = fetchedM4MNotificationHeader.getVariableWithCanonicalName(NotificationVariables.NAME_WRITE_NOTIFICATION_GET_NEXT_ENTRY)
                    // Written as 1 once per pass. The data block is read only after this store has
                    // been made.
                    getNextEntryVariable!!.writeRawValue = byteArrayOf(0x0000, 0x0001)
                    getNextEntryVariable.writeValueAsString = "1"
                    getNextEntryVariable.writeValuePending = true
                    variableFetcherService.storeVariableValues(getNextEntryVariable, true, false)

                    val fetchedM4MNotificationDataBlock =
                        fetchedM4MNotificationPage!!.getVariableGroupWithCanonicalName(NotificationVariables.NAME_NOTIFICATION_DATABLOCK_VARGROUP)
                    if (!onlyFirstBlock) {
                        // Reads the whole block in one update, then walks its variables in order.
                        variableFetcherService.update(fetchedM4MNotificationDataBlock!!, VariableFetcherService.Options.initialFetching(), true)
                        var currentTimestamp = Variable()
                        var currentType = Variable()
                        var currentDescription = Variable()
                        // Records are recognised by name. The latest variables whose names contain
                        // timestamp, category and event id are remembered, and a variable named
                        // with duration emits one entry from them. So in each record those three
                        // must come before its duration. Lowercasing with Locale.ROOT keeps the
                        // match independent of the phone's language.
                        for (variable in fetchedM4MNotificationDataBlock.variables) {
                            if (variable.name.lowercase(Locale.ROOT).contains("timestamp"))
                                currentTimestamp = variable
                            else if (variable.name.lowercase(Locale.ROOT).contains("category"))
                                currentType = variable
                            else if (variable.name.lowercase(Locale.ROOT).contains("event id"))
                                currentDescription = variable

                            // An entry filled with 0xFF marks the end of the notification list
                            if (currentTimestamp.readRawValue != null && currentTimestamp.readRawValue!![0] == 0xff.toByte() && currentTimestamp.readRawValue!![1] == 0xff.toByte()) {
                                if (currentType.readRawValue != null && currentType.readRawValue!![0] == 0xff.toByte() && currentType.readRawValue!![1] == 0xff.toByte()) {
                                    if (currentDescription.readRawValue != null && currentDescription.readRawValue!![0] == 0xff.toByte() && currentDescription.readRawValue!![1] == 0xff.toByte()) {
                                        // Clearing continueFetching ends the while loop after this
                                        // pass. The break skips the rest of this block, so
                                        // variables after the marker add no entries.
                                        continueFetching = false
                                        break
                                    }
                                }
                            }

                            if (variable.name.lowercase(Locale.ROOT).contains("duration")) {
                                // The type test uses a lowercased copy, but the item keeps the
                                // category string exactly as read. Error is tested first, then
                                // alarm, then warning, and a category that matches none emits no
                                // item. For example, "Alarm Error" becomes an error item.
                                val type = currentType.readValueAsString!!.lowercase(Locale.ROOT)
                                if (type.contains("error"))
                                    notificationList.add(
                                        EventItem(
                                            "ic_error_circle_1",
                                            currentTimestamp.readValueAsString!!,
                                            currentDescription.readValueAsString!!,
                                            currentType.readValueAsString!!
                                        )
                                    )
                                else if (type.contains("alarm"))
                                    notificationList.add(
                                        EventItem(
                                            "ic_alarm_bell",
                                            currentTimestamp.readValueAsString!!,
                                            currentDescription.readValueAsString!!,
                                            currentType.readValueAsString!!
                                        )
                                    )
                                else if (type.contains("warning"))
                                    notificationList.add(
                                        EventItem(
                                            "ic_warning_triangle",
                                            currentTimestamp.readValueAsString!!,
                                            currentDescription.readValueAsString!!,
                                            currentType.readValueAsString!!
                                        )
                                    )
                            }
                        }
                    }
                    else {
                        // Only nine variables are read: indices 0 to 2, 4 to 6 and 8 to 10. They
                        // form three triples of timestamp, type and description, in the order
                        // EventItem receives them, and indices 3 and 7 are skipped. The block must
                        // therefore hold at least 11 variables.
                        val first  = fetchedM4MNotificationDataBlock!!.variables[0]
                        val second = fetchedM4MNotificationDataBlock.variables[1]
                        val third  = fetchedM4MNotificationDataBlock.variables[2]
                        val forth  = fetchedM4MNotificationDataBlock.variables[4]
                        val fifth  = fetchedM4MNotificationDataBlock.variables[5]
                        val sixth  = fetchedM4MNotificationDataBlock.variables[6]
                        val ninth  = fetchedM4MNotificationDataBlock.variables[8]
                        val tenth  = fetchedM4MNotificationDataBlock.variables[9]
                        val eleventh = fetchedM4MNotificationDataBlock.variables[10]
                        val variables = ArrayList<Variable>()
                        variables.add(first)
                        variables.add(second)
                        variables.add(third)
                        variables.add(forth)
                        variables.add(fifth)
                        variables.add(sixth)
                        variables.add(ninth)
                        variables.add(tenth)
                        variables.add(eleventh)
                        // All nine are fetched in one updateVariables call rather than updating
                        // the whole block.
                        variableFetcherService.updateVariables(variables, VariableFetcherService.Options.initialFetching(), true)
                        variables.forEach {
                            // No item has been added yet at this point, so a missing value string
                            // makes the call return an empty list. The queue is released only if
                            // unlockQueue is set.
                            if (it.readValueAsString == null) {
                                if (unlockQueue)
                                    bleConnectionService.unlockTxQueue()
                                return notificationList
                            }
                        }

                        // Each triple adds at most one item, tested in the order error, alarm,
                        // warning. The result therefore holds zero to three items in block order.
                        val firstType = second.readValueAsString!!.lowercase(Locale.ROOT)
                        if (firstType.contains("error"))
                            notificationList.add(
                                EventItem(
                                    "ic_error_circle_1",
                                    first.readValueAsString!!,
                                    third.readValueAsString!!,
                                    second.readValueAsString!!
                                )
                            )
                        else if (firstType.contains("alarm"))
                            notificationList.add(
                                EventItem(
                                    "ic_alarm_bell",
                                    first.readValueAsString!!,
                                    third.readValueAsString!!,
                                    second.readValueAsString!!
                                )
                            )
                        else if (firstType.contains("warning"))
                            notificationList.add(
                                EventItem(
                                    "ic_warning_triangle",
                                    first.readValueAsString!!,
                                    third.readValueAsString!!,
                                    second.readValueAsString!!
                                )
                            )

                        // The second triple uses indices 4, 5 and 6 and follows the same rule as
                        // the first.
                        val secondType = fifth.readValueAsString!!.lowercase(Locale.ROOT)
                        if (secondType.contains("error"))
                            notificationList.add(
                                EventItem(
                                    "ic_error_circle_1",
                                    forth.readValueAsString!!,
                                    sixth.readValueAsString!!,
                                    fifth.readValueAsString!!
                                )
                            )
                        else if (secondType.contains("alarm"))
                            notificationList.add(
                                EventItem(
                                    "ic_alarm_bell",
                                    forth.readValueAsString!!,
                                    sixth.readValueAsString!!,
                                    fifth.readValueAsString!!
                                )
                            )
                        else if (secondType.contains("warning"))
                            notificationList.add(
                                EventItem(
                                    "ic_warning_triangle",
                                    forth.readValueAsString!!,
                                    sixth.readValueAsString!!,
                                    fifth.readValueAsString!!
                                )
                            )

                        // The third triple uses indices 8, 9 and 10 and follows the same rule.
                        val thirdType = tenth.readValueAsString!!.lowercase(Locale.ROOT)
                        if (thirdType.contains("error"))
                            notificationList.add(
                                EventItem(
                                    "ic_error_circle_1",
                                    ninth.readValueAsString!!,
                                    eleventh.readValueAsString!!,
                                    tenth.readValueAsString!!
                                )
                            )
                        else if (thirdType.contains("alarm"))
                            notificationList.add(
                                EventItem(
                                    "ic_alarm_bell",
                                    ninth.readValueAsString!!,
                                    eleventh.readValueAsString!!,
                                    tenth.readValueAsString!!
                                )
                            )
                        else if (thirdType.contains("warning"))
                            notificationList.add(
                                EventItem(
                                    "ic_warning_triangle",
                                    ninth.readValueAsString!!,
                                    eleventh.readValueAsString!!,
                                    tenth.readValueAsString!!
                                )
                            )
                        // The first-block path always leaves the while loop after one pass, so it
                        // sends only one get-next-entry write.
                        break
                    }
                }
                // Reached after the end marker, a stop request or the first-block break.
                if (unlockQueue)
                    bleConnectionService.unlockTxQueue()
            } catch (npe: NullPointerException) {
                // On a NullPointerException the partial list is returned. The queue is released
                // only under the same unlockQueue rule, so a lock taken with unlockQueue false
                // stays held for the next call in a chain.
                if (unlockQueue)
                    bleConnectionService.unlockTxQueue()
            }
        } else if (unlockQueue && !lockQueue) {
            // When both flags are set, this call locked nothing, so it releases nothing. In
            // getSummary's chain, getErrors passes lockQueue false and unlockQueue true, so it
            // takes this branch.
            bleConnectionService.unlockTxQueue()
        }
        return notificationList
    }

    enum class M4MNotificationTypeEnum {
        ALARM, WARNING, ERROR
    }
}
