/*
 * Holds an SMR configuration as a tree of mutable classes with no behaviour. The top-level object
 * groups five sections that start as null. Inside the sections, strings start empty, lists start
 * empty and child objects are built up front. Every leaf value is a String, so any numeric,
 * boolean or enum meaning must be parsed by the code that fills or reads the tree. Nothing here
 * validates values or ties one field to another.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.configuration

/**
 * The five sections are nullable and default to null, so readers must null-check them, unlike
 * every field nested below, whose type is non-null.
 */
class SMRConfiguration {
    var deviceInformation: DeviceInformation? = null
    var monitoring: Monitoring? = null
    var configuration: Configuration? = null
    var commonSettings: CommonSettings? = null
    var security: Security? = null

    class DeviceInformation {
        var identificationNumber: String = ""
        var index: String = ""
        var deviceType: String = ""
        var productionDate: String = ""
        var baInst: String = ""
        var factory: String = ""
        var year: String = ""
        var serialNumber: String = ""
        var firmwareVersionHigh: String = ""
        var firmwareVersionLow: String = ""
        var firmwareVersionRelease: String = ""
    }

    class Monitoring {
        var channels: ArrayList<Channel> = ArrayList()
        var sensorsStatus: ArrayList<String> = ArrayList()
        var relays: ArrayList<StateRelay> = ArrayList()
        /**
         * Built eagerly with the rest of its subtree, so a new Monitoring already has a full
         * Diagnosis with empty strings and lists.
         */
        var diagnosis: Diagnosis = Diagnosis()
    }

    /**
     * Pairs a display string with a raw string for one value. Diagnosis.statistics reuses this
     * type.
     */
    class Channel(var stringValue: String = "",
                  var rawValue: String = "")


    class StateRelay {
        var principleWorking: String = ""
        var state: String = ""
    }

    class Diagnosis {
        var eventsHistory: ArrayList<String> = ArrayList()
        var operatingHours: OperatingHours = OperatingHours()
        var maintenanceCounters: MaintenanceCounters = MaintenanceCounters()
        var statistics: ArrayList<Channel> = ArrayList()
        var passwordResetCounter: PasswordResetCounter = PasswordResetCounter()
        var simulationMode: SimulationMode = SimulationMode()
        var factoryReset: FactoryReset = FactoryReset()
    }

    class OperatingHours {
        var operatingHours: String = ""
        var timeSincePowerOn: String = ""
        /**
         * Relays here are three fixed fields, while Relays.relays is a list of any length, so
         * nothing keeps the two counts in step.
         */
        var operatingHoursRelay1: String = ""
        var operatingHoursRelay2: String = ""
        var operatingHoursRelay3: String = ""
    }

    class MaintenanceCounters {
        var actualTripCounterRelay1: String = ""
        var actualTripCounterRelay2: String = ""
        var actualTripCounterRelay3: String = ""
        var tripCounterRelay1: String = ""
        var tripCounterRelay2: String = ""
        var tripCounterRelay3: String = ""
    }

    class PasswordResetCounter {
        var passwordResetCounter: String = ""
        var lastPasswordResetTimestamp: String = ""
    }

    class SimulationMode {
        var simulationMeasurementCh1: String = ""
        var simulationMeasurementCh2: String = ""
        var simulationMeasurementCh3: String = ""
        var simulationRelay1: String = ""
        var simulationRelay2: String = ""
        var simulationRelay3: String = ""
    }

    class FactoryReset {
        var factoryReset: String = ""
        var acknowledgeFactoryReset: String = ""
    }

    class Configuration {
        var profiles: ArrayList<Profile> = ArrayList()
    }

    class Profile {
        var name: String = ""
        var settings: Settings = Settings()
        var signals: Signals = Signals()
        var relays: Relays = Relays()
    }

    class Settings {
        /**
         * Unlike Monitoring.channels, which holds Channel objects, profile channel settings are
         * bare strings.
         */
        var channels: ArrayList<String> = ArrayList()
    }

    class Signals {
        var signals: ArrayList<Signal> = ArrayList()
        var cyclicSwitchingFunctions: ArrayList<CyclicSwitchingFunction> = ArrayList()
    }

    class Signal {
        var signalSource: String = ""
        var thresholdSource: String = ""
        var threshold: Threshold = Threshold()
        var hysteresis: Hysteresis = Hysteresis()
        var offDelay: String = ""
        var onDelay: String = ""
    }

    /**
     * Threshold has the same two fields as Channel and Hysteresis but is a separate type, so
     * moving values between them means copying fields one by one.
     */
    class Threshold(var stringValue: String = "",
                    var rawValue: String = "")

    class Hysteresis(var stringValue: String = "",
                     var rawValue: String = "")


    /**
     * This is the only open class here, so the cyclicSwitchingFunctions list may also hold
     * subclass instances.
     */
    open class CyclicSwitchingFunction(var cycleTime: String = "",
                                  var onTime: String = "")

    class Relays {
        var relays: ArrayList<Relay> = ArrayList()
    }

    class Relay {
        var workingPrinciple: String = ""
        var relayResetFunction: String = ""
        var signalsEnabled: ArrayList<String> = ArrayList()
    }

    class CommonSettings {
        var temperatureUnit: String = ""
        var powerOnDelay: String = ""
        var displayBacklightOnTime: String = ""
        var userDefinedTexts: ArrayList<UserDefinedText> = ArrayList()
    }

    class UserDefinedText {
        var userDefinedText: String = ""
    }

    /**
     * All three security flags are plain strings, so an empty string is a value that callers must
     * interpret themselves.
     */
    class Security{
        var parameterLock: String = ""
        var nfcMode: String = ""
        var enablePasswordProtection: String = ""
    }

}
