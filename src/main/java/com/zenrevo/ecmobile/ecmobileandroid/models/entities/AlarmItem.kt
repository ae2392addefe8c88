/*
 * Holds an alarm's id and name, which default to empty strings, and its raw bytes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities

class AlarmItem(var id: String? = "", var name: String? = "", var rawValue: ByteArray?)
