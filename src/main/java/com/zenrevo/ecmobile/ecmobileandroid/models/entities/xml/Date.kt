package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * A calendar date and time as the device descriptors give it, in GMT. month is zero-based, as in
 * java.util.Calendar (Date(1999, 11, 31) is 31 December 1999).
 */
class Date(var year: Int, var month: Int, var day: Int, var hour: Int = 0, var minute: Int = 0, var second: Int = 0) {

    /**
     * The date offsetSeconds seconds after this one (before it, for a negative offset).
     */
    fun addOffset(offsetSeconds: Int): Date {
        val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        calendar.clear()
        calendar.set(year, month, day, hour, minute, second)
        calendar.add(GregorianCalendar.SECOND, offsetSeconds)
        return Date(
            calendar.get(GregorianCalendar.YEAR),
            calendar.get(GregorianCalendar.MONTH),
            calendar.get(GregorianCalendar.DAY_OF_MONTH),
            calendar.get(GregorianCalendar.HOUR_OF_DAY),
            calendar.get(GregorianCalendar.MINUTE),
            calendar.get(GregorianCalendar.SECOND)
        )
    }
}
