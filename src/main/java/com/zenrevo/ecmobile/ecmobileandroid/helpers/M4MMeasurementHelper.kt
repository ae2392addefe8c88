/*
 * Supplies fixed, simulated real-time meter readings, one group per getter: currents, voltages,
 * powers, energies, THD, unbalance, power factor and displacement factor. Each getter builds a new
 * ArrayList on every call, so a caller may change its list without affecting later calls. Each
 * Pair holds a label and a reading string that already carries its unit. Nothing is computed; the
 * values are literals, but they agree with each other as the notes below show.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

import java.util.ArrayList

class M4MMeasurementHelper {

    companion object {

        /**
         * Phase currents L1 to L3, then neutral. Together with the voltages they give the apparent
         * powers: 237.08 V × 2.544 A ≈ 603.1 VA, shown as 603.2VA.
         */
        fun getSimulatedRTCurrents(): ArrayList<Pair<String, String>> {
            val currents = ArrayList<Pair<String, String>>()

            currents.add(Pair("Current L1", "2.544A"))
            currents.add(Pair("Current L2", "3.375A"))
            currents.add(Pair("Current L3", "4.218A"))
            currents.add(Pair("Current N", "0.002A"))

            return currents
        }

        /**
         * Three single-index readings come first, then three paired-index ones. The paired values
         * are close to √3 times the single ones: 237.08 × 1.732 ≈ 410.6 against 411.3V.
         */
        fun getSimulatedRTVoltages(): ArrayList<Pair<String, String>> {
            val voltages = ArrayList<Pair<String, String>>()

            voltages.add(Pair("Voltage V1", "237.08V"))
            voltages.add(Pair("Voltage V2", "237.08V"))
            voltages.add(Pair("Voltage V3", "235.9V"))

            voltages.add(Pair("Voltage V12", "411.3V"))
            voltages.add(Pair("Voltage V13", "409.3V"))
            voltages.add(Pair("Voltage V23", "409.3V"))

            return voltages
        }

        /**
         * Twelve entries in three blocks of four (active, reactive, apparent), each with three
         * phases and then a total. The totals match the phase sums after rounding: 541.08 + 716.51
         * + 889.55 = 2147.14, shown as 2147W.
         */
        fun getSimulatedRTPowers(): ArrayList<Pair<String, String>> {
            val powers = ArrayList<Pair<String, String>>()

            powers.add(Pair("Active Power L1", "541.08W"))
            powers.add(Pair("Active Power L2", "716.51W"))
            powers.add(Pair("Active Power L3", "889.55W"))
            powers.add(Pair("Total Active Power", "2147W"))

            powers.add(Pair("Reactive Power L1", "306.4VAr"))
            powers.add(Pair("Reactive Power L2", "408.3Var"))
            powers.add(Pair("Reactive Power L3", "511.8VAr"))
            powers.add(Pair("Reactive Power Tot", "1226VAr"))

            powers.add(Pair("Apparent Power L1", "603.2VA"))
            powers.add(Pair("Apparent Power L2", "800.1VA"))
            powers.add(Pair("Apparent Power L3", "995.1VA"))
            powers.add(Pair("Apparent Power Tot", "2398VA"))

            return powers
        }

        /**
         * Three phase values and then the total, the same layout as the other energy getters. The
         * totals are stored as literals, not summed.
         */
        fun getSimulatedActiveEnergy(): ArrayList<Pair<String, String>> {
            val activeEnergy = ArrayList<Pair<String, String>>()

            activeEnergy.add(Pair("Active import energy L1", "4.797MWh"))
            activeEnergy.add(Pair("Active import energy L2", "4.579MWh"))
            activeEnergy.add(Pair("Active import energy L3", "3.707MWh"))
            activeEnergy.add(Pair("Total Active import energy", "13.082MWh"))

            return activeEnergy
        }

        fun getSimulatedReactiveEnergy(): ArrayList<Pair<String, String>> {
            val reactiveEnergy = ArrayList<Pair<String, String>>();

            reactiveEnergy.add(Pair("Reactive import energy L1", "2.738MVArh"))
            reactiveEnergy.add(Pair("Reactive import energy L2", "2.614MVArh"))
            reactiveEnergy.add(Pair("Reactive import energy L3", "2.116MVArh"))
            reactiveEnergy.add(Pair("Total Reactive import energy", "7.468MVArh"))

            return reactiveEnergy
        }

        fun getSimulatedApparentEnergy(): ArrayList<Pair<String, String>> {
            val apparentEnergy = ArrayList<Pair<String, String>>()

            apparentEnergy.add(Pair("Apparent import energy L1", "5.5730MVAh"))
            apparentEnergy.add(Pair("Apparent import energy L2", "5.3197MVAh"))
            apparentEnergy.add(Pair("Apparent import energy L3", "4.3064MVAh"))
            apparentEnergy.add(Pair("Total Apparent import energy", "15.1990MVAh"))

            return apparentEnergy
        }

        /**
         * Ten entries: four currents, three phase voltages and three voltage pairs. The last pair
         * is listed as L3-L1, not L1-L3.
         */
        fun getSimulatedThd(): ArrayList<Pair<String, String>> {
            val thd = ArrayList<Pair<String, String>>()

            thd.add(Pair("Current L1", "1.6%"))
            thd.add(Pair("Current L2", "2.1%"))
            thd.add(Pair("Current L3", "0.9%"))
            thd.add(Pair("Current N", "0%"))

            thd.add(Pair("Voltage L1", "0.8%"))
            thd.add(Pair("Voltage L2", "2.0%"))
            thd.add(Pair("Voltage L3", "1.6%"))

            thd.add(Pair("Voltage L1-L2", "1.5%"))
            thd.add(Pair("Voltage L2-L3", "0.8%"))
            thd.add(Pair("Voltage L3-L1", "2%"))

            return thd
        }

        /**
         * The current figure matches the largest deviation from the mean phase current. The mean
         * of 2.544, 3.375 and 4.218 is 3.379, and (4.218 − 3.379) / 3.379 ≈ 24.8%.
         */
        fun getSimulatedUnbalances(): ArrayList<Pair<String, String>> {
            val unbalances = ArrayList<Pair<String, String>>()

            unbalances.add(Pair("Phase Voltage", "0.3%"))
            unbalances.add(Pair("Line Voltage", "0.3%"))
            unbalances.add(Pair("Current", "24.8%"))

            return unbalances
        }

        /**
         * Each factor equals active power divided by apparent power from getSimulatedRTPowers. For
         * L1, 541.08 / 603.2 ≈ 0.897; for the total, 2147 / 2398 ≈ 0.895.
         */
        fun getSimulatedPowerFactor(): ArrayList<Pair<String, String>> {
            val powerFactor = ArrayList<Pair<String, String>>()

            powerFactor.add(Pair("Power Factor L1", "0.897"))
            powerFactor.add(Pair("Power Factor L2", "0.896"))
            powerFactor.add(Pair("Power Factor L3", "0.894"))
            powerFactor.add(Pair("Total Power Factor", "0.895"))

            return powerFactor
        }

        /**
         * Same four-entry layout as getSimulatedPowerFactor. Each displacement factor is a little
         * below the matching power factor, for example 0.862 against 0.897 for L1.
         */
        fun getSimulatedCosphi(): ArrayList<Pair<String, String>> {
            val cosphi = ArrayList<Pair<String, String>>()

            cosphi.add(Pair("Displacement Factor L1", "0.862"))
            cosphi.add(Pair("Displacement Factor L2", "0.86"))
            cosphi.add(Pair("Displacement Factor L3", "0.858"))
            cosphi.add(Pair("Total Displacement Factor", "0.859"))

            return cosphi
        }
    }
}
