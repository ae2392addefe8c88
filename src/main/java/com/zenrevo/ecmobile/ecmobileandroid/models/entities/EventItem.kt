/*
 * Holds one event's icon, timestamp text, value and type.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

class EventItem(var icon: String?, var dateTime: String, var value: String, var type: String)
