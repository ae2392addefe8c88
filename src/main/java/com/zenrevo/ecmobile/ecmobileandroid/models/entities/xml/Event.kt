package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

// This class defines a single record displayed in the Faults or
// Events page; it does not represent any XML element.
class Event(var name: String, var date: String, var time: String)
