package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.text.TextUtils
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines.ProtectionParameters
import com.zenrevo.ecmobile.ecmobileandroid.models.ProtectionDefines.ProtectionUserSettings
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.TriBool
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.VariableGroup
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.Coordinate
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction.CONSTANT
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction.EI
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction.K_OVER_I2
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction.K_OVER_I4
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction.SI
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction.UNKNOWN
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionQuickSettingsService.ProtectionFunction.VI
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Collections
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

object ProtectionHelper {
    /**
     * Holds a value together with the range and step it must stay in; getNewValueStepForVariable
     * fills min, max, step and value, and valueText is not set anywhere in this object.
     */
    class RangeStep {
        var valueText: String? = null
        var value = 0f
        var min = 0f
        var max = 0f
        var step = 0f

        constructor() {}
        constructor(mn: Float, mx: Float, stp: Float) {
            min = mn
            max = mx
            step = stp
        }
    }

    /**
     * Counts the digits after the first '.' in the text: for valueType 18 that is
     * readValueAsString, otherwise the float rangeStep printed with toString. Example: a rangeStep
     * of 0.05 prints as "0.05" and gives 2.
     */
    fun getRangeStepDecimalsLen(sVar: Variable): Int {
        val str =
            if (sVar.valueType == 18) sVar.readValueAsString else sVar.rangeStep
                .toString()
        // A null readValueAsString for valueType 18 gives 0 decimals.
        str?.let {
            val split =
                it.split(".")
                    .toTypedArray()
            if (split.size >= 2) {
                // A lone "0" fraction counts as no decimals, so 1.0 prints as "1.0" and gives 0
                // rather than 1.
                if (split[1].length != 1 || split[1] != "0") {
                    return split[1].length
                }
            }
            return 0
        }
        return 0
    }

    /**
     * log10 of the value; 0 gives negative infinity and a negative value gives NaN. logToLinear
     * below undoes it, e.g. 100 maps to 2 and 2 back to 100.
     */
    fun linearToLog(v: Float): Float {
        return log10(v.toDouble()).toFloat()
    }

    fun logToLinear(v: Float): Float {
        return 10.0.pow(v.toDouble()).toFloat()
    }

    /**
     * Fixes both minimum and maximum fraction digits to the variable's step decimals, so with 2
     * decimals 1.5 formats as "1.50" and 1.234 as "1.23". The decimal separator is forced to '.',
     * while the other symbols come from a DecimalFormatSymbols built for the default locale.
     */
    fun getFormatter(sVar: Variable): NumberFormat {
        val decs =
            getRangeStepDecimalsLen(
                sVar
            )
        val formatter =
            NumberFormat.getInstance() as DecimalFormat
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        formatter.decimalFormatSymbols = symbols
        formatter.minimumFractionDigits = decs
        formatter.maximumFractionDigits = decs
        return formatter
    }

    /**
     * These round n to a power of ten through its log10. Example for n = 250, where log10 is about
     * 2.398: floor gives 100, round gives 100, ceil gives 1000.
     */
    private fun floor_power_of_10(n: Double): Double {
        return 10.0.pow(floor(log10(n)))
    }

    fun round_power_of_10(n: Double): Double {
        return 10.0.pow(Math.round(log10(n)).toDouble())
    }

    private fun ceil_power_of_10(n: Double): Double {
        return 10.0.pow(ceil(log10(n)))
    }

    /**
     * Empty or null text and the word "instantaneous" both read as 0; any other text goes through
     * toFloat, which throws NumberFormatException when it is not a number.
     */
    fun parseFloat(value: String?): Float {
        return if (TextUtils.isEmpty(value) || value == "instantaneous") 0.0f else value!!.toFloat()
    }

    fun get_graph_intervals(sets: ProtectionUserSettings): Pair<Interval?, Interval?> {
        var interval_l: Interval? = null
        var interval_s: Interval? = null
        var interval_i: Interval? = null
        var interval_g: Interval? = null

        if (sets.L__function != UNKNOWN) interval_l = get_minmax_x(
            ProtectionType.TYPE_L,
            sets.L__function,
            sets
        )

        if (sets.S__function != UNKNOWN) interval_s = get_minmax_x(
            ProtectionType.TYPE_S,
            sets.S__function,
            sets
        )

        if (sets.I__function != UNKNOWN) interval_i = get_minmax_x(
            ProtectionType.TYPE_I,
            sets.I__function,
            sets
        )

        if (sets.G__function != UNKNOWN) interval_g = get_minmax_x(
            ProtectionType.TYPE_G,
            sets.G__function,
            sets
        )
        // Merging takes the smallest min and the largest max. Example: L [1.05, 12], S [2, 3] and
        // I [10, 10] give [1.05, 12].
        if ((interval_l != null) && (interval_s != null) && (interval_i != null)) return Pair(
            Interval(
                min(
                    min(
                        interval_l.min,
                        interval_s.min
                    ), interval_i.min
                ), max(
                    max(
                        interval_l.max,
                        interval_s.max
                    ), interval_i.max
                )
            ), interval_g
        )
        if ((interval_l != null) && (interval_s != null)) return Pair(
            Interval(
                min(interval_l.min, interval_s.min),
                max(interval_l.max, interval_s.max)
            ), interval_g
        )
        if ((interval_l != null) && (interval_i != null)) return Pair(
            Interval(
                min(interval_l.min, interval_i.min),
                max(interval_l.max, interval_i.max)
            ), interval_g
        )
        return if ((interval_s != null) && (interval_i != null)) Pair(
            Interval(
                min(interval_s.min, interval_i.min),
                max(interval_s.max, interval_i.max)
            ), interval_g
        ) else if (interval_l != null) Pair(
            Interval(interval_l.min, interval_l.max),
            interval_g
        ) else Pair(null, null)
    }

    /**
     * Widens both intervals of get_graph_intervals by a factor of 1.1 on each side, changing the
     * Interval objects inside the returned Pair. Example: [2, 2] becomes about [1.818, 2.2].
     */
    fun get_extended_graph_intervals(sets: ProtectionUserSettings): Pair<Interval?, Interval?> {
        val p: Pair<Interval?, Interval?>
        val coeff = 1.1
        p = get_graph_intervals(sets)
        val interval_1 = p.first
        if (interval_1 != null) {
            p.first!!.min = p.first!!.min / coeff
            p.first!!.max = p.first!!.max * coeff
            // After scaling, min equals max only when both are 0; max is then raised by epsilon so
            // the range has a nonzero width.
            if (p.first!!.min == p.first!!.max) {
                p.first!!.max += epsilon
            }
        }
        val interval_2 = p.second
        if (interval_2 != null) {
            p.second!!.min = p.second!!.min / coeff
            p.second!!.max = p.second!!.max * coeff
            if (p.second!!.min == p.second!!.max) {
                p.second!!.max += epsilon
            }
        }
        return p
    }

    fun get_singular_points(sets: ProtectionUserSettings): Pair<MutableList<Double>, MutableList<Double>> {
        val sing_list_1: MutableList<Double> = ArrayList()
        val sing_list_2: MutableList<Double> = ArrayList()

        if (sets.L__function != UNKNOWN && sets.L_enabled) sing_list_1.addAll(
            get_singular_points(
                ProtectionType.TYPE_L,
                sets.L__function,
                sets
            )
        )

        if (sets.S__function != UNKNOWN && sets.S_enabled) sing_list_1.addAll(
            get_singular_points(
                ProtectionType.TYPE_S,
                sets.S__function,
                sets
            )
        )

        if (sets.I__function != UNKNOWN && sets.I_enabled) sing_list_1.addAll(
            get_singular_points(
                ProtectionType.TYPE_I,
                sets.I__function,
                sets
            )
        )

        if (sets.G__function != UNKNOWN && sets.G_enabled) sing_list_2.addAll(
            get_singular_points(
                ProtectionType.TYPE_G,
                sets.G__function,
                sets
            )
        )

        // drop NaN points, removing from the highest index down
        val indexes = ArrayList<Int>()
        for (i in sing_list_1.indices) if (sing_list_1[i].isNaN()) indexes.add(i)
        // The indexes were gathered in ascending order, so indexes[size - 1 - i] removes from the
        // top; removing a lower index first would shift the positions of the later NaN entries.
        for (i in indexes.indices) sing_list_1.removeAt(indexes[indexes.size - 1 - i])

        Collections.sort(sing_list_1)
        Collections.sort(sing_list_2)
        return Pair(sing_list_1, sing_list_2)
    }

    /**
     * Lists the currents where one protection's curve changes shape; each is an endpoint of the
     * matching get_minmax_x interval. Example: L_i1 = 100 gives 105 and 1200 for L, and S with
     * K_OVER_I2 and S_i2 = 1.5 gives 1.5 and 3.0.
     */
    fun get_singular_points(
        type: ProtectionType?,
        function: ProtectionFunction?,
        sets: ProtectionUserSettings
    ): MutableList<Double> {
        val sing_list: MutableList<Double> = ArrayList()
        when (type) {
            ProtectionType.TYPE_L -> {
                sing_list.add(L__ik_min * sets.L_i1)
                sing_list.add(L__ik_max * sets.L_i1)
                return sing_list
            }

            ProtectionType.TYPE_S -> when (function) {
                CONSTANT -> {
                    sing_list.add(sets.S_i2)
                    return sing_list
                }
                K_OVER_I2 -> {
                    sing_list.add(sets.S_i2)
                    // k²·t2/i² falls to t2 at i = k, so k is a corner of the S curve only when it
                    // lies above the threshold S_i2.
                    if (sets.S_i2 < S__k_over_I2__k) sing_list.add(S__k_over_I2__k)
                    return sing_list
                }

                else -> Assertion.fail()
            }

            ProtectionType.TYPE_I -> {
                sing_list.add(sets.I_i3)
                return sing_list
            }
            // G is handled as k-over-i² whatever its function, so G__k_over_I2__k is added
            // whenever it exceeds G_i4, even for CONSTANT.
            ProtectionType.TYPE_G -> {
                sing_list.add(sets.G_i4)
                if (sets.G_i4 < G__k_over_I2__k) sing_list.add(G__k_over_I2__k)
                return sing_list
            }

            else -> Assertion.fail()
        }
        // Only the unsupported-type and unsupported-S-function branches reach here, and they leave
        // sing_list empty.
        Assertion.fail()
        return sing_list
    }

    /**
     * Gives the current range over which one protection's curve is drawn, from its threshold to
     * its last breakpoint. Example: S with K_OVER_I2 and S_i2 = 1.5 gives [1.5, 3.0]; with S_i2 =
     * 4 it gives [4, 4].
     */
    fun get_minmax_x(
        type: ProtectionType?,
        function: ProtectionFunction?,
        sets: ProtectionUserSettings
    ): Interval {
        when (type) {
            ProtectionType.TYPE_L -> return Interval(L__ik_min * sets.L_i1, L__ik_max * sets.L_i1)
            ProtectionType.TYPE_S -> when (function) {
                CONSTANT -> return Interval(sets.S_i2, sets.S_i2)
                K_OVER_I2 -> return Interval(sets.S_i2, max(sets.S_i2, S__k_over_I2__k))
                else -> Assertion.fail()
            }

            ProtectionType.TYPE_I -> return Interval(sets.I_i3, sets.I_i3)
            ProtectionType.TYPE_G -> return Interval(
                sets.G_i4,
                max(sets.G_i4, G__k_over_I2__k)
            )

            else -> Assertion.fail()
        }
        Assertion.fail()
        // Reached only after Assertion.fail; the no-argument Interval has NaN bounds.
        return Interval()
    }

    /**
     * Returns the trip time of one protection at current i. A current below that protection's
     * threshold returns positive infinity, which loses every comparison in getGraphData, so
     * another protection's curve is drawn there.
     */
    fun get_t(
        i: Double, type: ProtectionType?, function: ProtectionFunction,
        sets: ProtectionUserSettings, pars: ProtectionParameters
    ): Double {
        var t: Double
        var f: Double
        when (type) {
            ProtectionType.TYPE_L -> {
                if (i < sets.L_i1) return Double.POSITIVE_INFINITY
                t = 0.0
                when (function) {
                    // t = k²·t1·f/i², where f = I1², or I1⁴ for K_OVER_I4. Example: k = 3, t1 = 3,
                    // I1 = 1 and i = 3 give 9·3·1/9 = 3.
                    K_OVER_I2, K_OVER_I4 -> {
                        f = sets.L_i1 * sets.L_i1
                        if (function == K_OVER_I4) f *= f
                        t = L__k_over_I2__k * L__k_over_I2__k * sets.L_t1 * f / (i * i)
                    }

                    // The SI, VI and EI branches all compute k/(i^alpha - 1) from the object's
                    // coefficients and use neither L_t1 nor L_i1. Example with i = 2: SI gives
                    // 0.14/0.01396 ≈ 10.03, VI gives 13.5/1 = 13.5 and EI gives 80/3 ≈ 26.67.
                    SI -> {
                        f = func_SI_k * 1.0
                        f /= i.pow(func_SI_alpha) - 1.0
                        t = f
                    }

                    VI -> {
                        f = func_VI_k * 1.0
                        f /= i.pow(func_VI_alpha) - 1.0
                        t = f
                    }

                    EI -> {
                        f = func_EI_k * 1.0
                        f /= i.pow(func_EI_alpha) - 1.0
                        t = f
                    }

                    CONSTANT -> t = sets.L_t1
                    else -> {
                        t = Double.NaN
                        Assertion.fail()
                    }
                }
                // For i below 1 the denominator i^alpha - 1 is negative and so is t, which is
                // treated as no trip. At i = 1 the division by 0.0 already yields positive
                // infinity.
                if (t < 0) t = Double.POSITIVE_INFINITY
                // L never trips faster than pars.L__t1_min; an infinite t stays infinite.
                t = max(t, pars.L__t1_min)
            }

            ProtectionType.TYPE_S -> {
                if (i < sets.S_i2) return Double.POSITIVE_INFINITY
                t = 0.0
                when (function) {
                    CONSTANT -> t = sets.S_t2
                    // t = max(k²·t2/i², t2). Example: k = 3, t2 = 0.1 and i = 1.5 give 9·0.1/2.25
                    // = 0.4; i = 4 gives 0.05625, which is raised to 0.1.
                    K_OVER_I2 -> {
                        f = S__k_over_I2__k
                        f *= f
                        f *= sets.S_t2
                        f /= i * i
                        t = max(f, sets.S_t2)
                    }

                    else -> {
                        t = Double.NaN
                        Assertion.fail()
                    }
                }
            }

            ProtectionType.TYPE_I -> t = when (function) {
                CONSTANT -> {
                    if (i < sets.I_i3) return Double.POSITIVE_INFINITY
                    I__constant__t3
                }

                else -> {
                    Assertion.fail()
                    return Double.NaN
                }
            }

            ProtectionType.TYPE_G -> {
                if (i < sets.G_i4) return Double.POSITIVE_INFINITY
                t = 0.0
                when (function) {
                    CONSTANT -> t = sets.G_t4
                    // Same shape as S with K_OVER_I2, using G_t4 and G__k_over_I2__k.
                    K_OVER_I2 -> {
                        f = G__k_over_I2__k
                        f *= f
                        f *= sets.G_t4
                        f /= i * i
                        t = max(f, sets.G_t4)
                    }

                    else -> {
                        t = Double.NaN
                        Assertion.fail()
                    }
                }
            }

            else -> {
                t = Double.NaN
                Assertion.fail()
            }
        }
        return t
    }

    /**
     * Builds the sampled x values for the two curves: points i·i_step from the grid multiple at or
     * below the interval start up to the first multiple at or past its end. Each singular point is
     * merged in as it is passed, so a jump in the curve gets samples right at its corner.
     */
    fun getGraphXAxes(
        i_min: Double,
        i_step: Double,
        i_max: Double,
        sets: ProtectionUserSettings
    ): Pair<MutableList<Double>, MutableList<Double>> {
        var i_step = i_step
        Assertion.check(i_step >= epsilon)
        // Whatever Assertion.check does, a step below epsilon is raised to epsilon before it is
        // used as a divisor.
        if (i_step < epsilon) i_step = epsilon

        val intervals = get_extended_graph_intervals(sets)
        val i_interval_1 = intervals.first
        var i_interval_2 = intervals.second

        val points = get_singular_points(sets)
        var i_singular_1 = points.first
        val i_singular_2 = points.second

        // sample points on the step grid, merging in the singular points as they are passed
        val i_graph_1 = ArrayList<Double>()
        if (i_interval_1 != null) {
            // The sampled range is the widened interval clipped to [i_min, i_max].
            val current = max(
                i_min, i_interval_1.min
            )
            val end = min(
                i_max, i_interval_1.max
            )
            // Example: i_step 0.5, range [0.9, 2.2] and singular [1.5] start at i = 1 and give
            // 0.5, 1.0, 1.5 - ε, 1.5, 2.0 and 2.5; the first point may lie below the range and the
            // last above it.
            var i = floor(current / i_step).toInt()
            while (true) {
                val point = i * i_step
                // A singular point below the grid point is added as is. One equal to the grid
                // point is added as point - epsilon, since the grid point itself follows. The cast
                // to ArrayList holds because get_singular_points builds ArrayLists, and removing
                // from the front keeps the list ordered.
                while (!i_singular_1.isEmpty() && (i_singular_1[0] < point || i_singular_1[0] == point)) if (i_singular_1[0] < point) {
                    i_graph_1.add(i_singular_1[0])
                    (i_singular_1 as ArrayList<Double>).removeAt(0)
                } else {
                    i_graph_1.add(i_singular_1[0] - epsilon)
                    (i_singular_1 as ArrayList<Double>).removeAt(0)
                }
                i_graph_1.add(point)
                if (point >= end) {
                    // Singular points past the end are still added, each as the pair singular -
                    // epsilon and singular, but only when singular - epsilon is at least 0.1.
                    // Since all smaller points were consumed, the output stays ascending.
                    for (singular in i_singular_1) {
                        val fixed = singular - epsilon
                        if (fixed >= 0.1) {
                            i_graph_1.add(fixed)
                            i_graph_1.add(singular)
                        }
                    }
                    break
                }
                i++
            }
        }
        val i_graph_2 = ArrayList<Double>()
        if (i_interval_2 != null) {
            val current = max(
                i_min, i_interval_2.min
            )
            val end = min(
                i_max, i_interval_2.max
            )
            var i = floor(current / i_step).toInt()
            while (true) {
                val point = i * i_step
                // Here each consumed singular point adds a point epsilon below itself. The
                // singular point itself is then added unless it equals the grid point.
                while (!i_singular_2.isEmpty() && i_singular_2[0] <= point) {
                    i_graph_2.add(i_singular_2[0] - epsilon)
                    if (i_singular_2[0] != point) i_graph_2.add(i_singular_2[0])
                    (i_singular_2 as ArrayList<Double>).removeAt(0)
                }
                i_graph_2.add(point)
                if (point >= end) {
                    // Here the leftover G points are added without the 0.1 limit used for the
                    // first curve.
                    for (singular in i_singular_2) {
                        i_graph_2.add(singular - epsilon)
                        i_graph_2.add(singular)
                    }
                    break
                }
                i++
            }
        }
        return Pair(i_graph_1, i_graph_2)
    }

    fun getGraphData(
        i_min: Double,
        i_step: Double,
        i_max: Double,
        sets: ProtectionUserSettings,
        pars: ProtectionParameters
    ): Pair<List<Coordinate>, List<Coordinate>> {
        val i_axes = getGraphXAxes(
            i_min,
            i_step,
            i_max,
            sets
        )
        val i_graph_1 = i_axes.first
        val i_graph_2 = i_axes.second
        val L_enabled = sets.L_enabled
        val S_enabled = sets.S_enabled
        val I_enabled = sets.I_enabled

        val data_1: MutableList<Coordinate> = ArrayList()
        for (i in 0 until i_graph_1.size) {
            val i_ed = i_graph_1[i]
            val t_ed1: Double =
                if (sets.L__function != UNKNOWN && L_enabled) get_t(
                    i_ed,
                    ProtectionType.TYPE_L,
                    sets.L__function,
                    sets,
                    pars
                ) else Double.POSITIVE_INFINITY
            val t_ed2: Double =
                if (sets.S__function != UNKNOWN && S_enabled) get_t(
                    i_ed,
                    ProtectionType.TYPE_S,
                    sets.S__function,
                    sets,
                    pars
                ) else Double.POSITIVE_INFINITY
            val t_ed3: Double =
                if (sets.I__function != UNKNOWN && I_enabled) get_t(
                    i_ed,
                    ProtectionType.TYPE_I,
                    sets.I__function,
                    sets,
                    pars
                ) else Double.POSITIVE_INFINITY
            // Ties go to L, then S. When all three are infinite, the point is tagged TYPE_L with
            // an infinite time.
            if ((t_ed1 <= t_ed2) && (t_ed1 <= t_ed3)) {
                data_1.add(Coordinate(i_ed, t_ed1, ProtectionType.TYPE_L))
            } else if (t_ed2 <= t_ed3) {
                data_1.add(Coordinate(i_ed, t_ed2, ProtectionType.TYPE_S))
            } else {
                data_1.add(Coordinate(i_ed, t_ed3, ProtectionType.TYPE_I))
            }
        }
        val data_2: MutableList<Coordinate> = ArrayList()
        val count = i_graph_2.size
        // Only the G function is checked here; G_enabled is not read, though it already decides
        // whether G singular points exist.
        if (sets.G__function != UNKNOWN) for (i in 0 until count) {
            val i_value = i_graph_2[i]
            val t_ed =
                get_t(i_value, ProtectionType.TYPE_G, sets.G__function, sets, pars)
            data_2.add(Coordinate(i_value, t_ed, ProtectionType.TYPE_G))
        }
        return Pair(data_1, data_2)
    }

    /**
     * Moves the variable's value one rangeStep up or down. If the move would leave [rangeStart,
     * rangeStop], the current value is returned unchanged. Example: range 0.4 to 1.0 with step
     * 0.1, at 1.0 plus stays 1.0, and minus gives 0.9.
     */
    fun getNewValueStepForVariable(variable: Variable, isPlus: Boolean): RangeStep {
        val start = variable.rangeStart
        val stop = variable.rangeStop
        val step = variable.rangeStep
        val rangeStepToReturn =
            RangeStep(start, stop, step)
        val value_text = variable.readValueAsString
        var currentValue = parseFloat(value_text)
        // A value already queued for writing takes precedence over the value read from the device,
        // so repeated presses build on the pending value.
        if (variable.writeValueAsString != null) currentValue = parseFloat(
            variable.writeValueAsString
        )
        rangeStepToReturn.value = currentValue
        if (isPlus) {
            val plusValue = currentValue + step
            if (plusValue <= stop) rangeStepToReturn.value = plusValue
        } else {
            val minusValue = currentValue - step
            if (minusValue >= start) rangeStepToReturn.value = minusValue
        }
        return rangeStepToReturn
    }

    /**
     * Queues newValueString for writing when it differs from the read text and the variable is
     * shown. The value becomes a register integer or raw bytes according to valueType; then
     * writeRawValue, writeValueAsString and writeValuePending are set together.
     * resetPendingVariable clears the same three fields.
     */
    fun setValueToWriteForVariable(variable: Variable, newValueString: String?) {
        val isDifferentValue = variable.readValueAsString != newValueString
        if (isDifferentValue && variable.shouldShow) {
            var current_value = 0
            var raw_write_value: ByteArray? = null
            if (variable.valueType == 17) {
                Assertion.check(variable.bitfield < 0)
                val valueFloat = parseFloat(newValueString)
                // The value is scaled, then rounded to an integer. Example: 2.5 with rangeScale 10
                // gives 25.
                val value_val = valueFloat * variable.rangeScale
                current_value = Math.round(value_val)
            } else if (variable.valueType == 11) {
                if (variable.bitfield == -1) {
                    // Here the value is the position of the matching text in stringRanges, stored
                    // in the second byte of a zeroed buffer two bytes per register. An unmatched
                    // text leaves the buffer all zero.
                    raw_write_value = ByteArray(variable.registerLength * 2)
                    var index = 0
                    for (s in variable.stringRanges) {
                        if (s == newValueString) {
                            raw_write_value[1] = index.toByte()
                            break
                        }
                        index++
                    }
                } else {
                    var index = 0
                    for (s in variable.stringRanges) {
                        // Without a break the last matching position wins, and no match leaves 0.
                        // The position is then shifted into its bit field and cut to 16 bits, e.g.
                        // position 2 with bitfield 4 gives 32.
                        if (s == newValueString) current_value = index
                        index++
                    }
                    current_value = current_value shl variable.bitfield and 0xffff
                }
            } else if (variable.valueType == 18) {
                // The break exits only the labels loop; the enumerator loop goes on, so the last
                // enumerator carrying the label sets the value. No match leaves 0.
                for (e in variable.enumerators) for (s in e.labels) if (s == newValueString) {
                    current_value = e.value
                    break
                }
            }

            // Raw bytes from the bitfield -1 branch are used as is; every other case encodes
            // current_value through ModbusHelper over registerLength registers.
            variable.writeRawValue =
                raw_write_value ?: ModbusHelper.intToByteArrayInvertedForModbus(
                    current_value, variable.registerLength
                )
            variable.writeValueAsString = newValueString
            variable.writeValuePending = true
        }
    }

    /**
     * Undoes setValueToWriteForVariable by dropping the queued bytes and text and clearing the
     * pending flag; a null variable is ignored.
     */
    fun resetPendingVariable(variable: Variable?) {
        if (variable != null) {
            variable.writeRawValue = null
            variable.writeValueAsString =
                null
            variable.writeValuePending = false
        }
    }

    /**
     * Picks the threshold variable of a protection group from the group's FUNCTION variable:
     * pending write text is checked first, read text otherwise. A simulated device always gets the
     * fixed k-over-i² or IEC ID, and an unrecognised group name returns null.
     */
    fun getThresholdSVariableToWriteFromFunction(
        sVarGroup: VariableGroup,
        isSimulatedDevice: Boolean
    ): Variable? {
        val nameSVar = "FUNCTION"
        val variable =
            sVarGroup.getVariableWithCanonicalName(
                nameSVar
            )
        var var_ID_trip: String? = null
        when (sVarGroup.name) {
            "Overload Protection (L - ANSI 49)" -> {
                // For L, only the function text "t=k/i^2" selects ThresholdI1; any other text, or
                // none, selects ThresholdI1IEC255. On a real device a group without a FUNCTION
                // variable throws at the !!.
                var_ID_trip = if (isSimulatedDevice) "ThresholdI1IEC255" else if (variable!!.writeValuePending) if (variable.writeValueAsString != null && variable.writeValueAsString == "t=k/i^2") "ThresholdI1" else {
                    "ThresholdI1IEC255"
                } else if (variable.readValueAsString != null && variable.readValueAsString == "t=k/i^2") "ThresholdI1" else {
                    "ThresholdI1IEC255"
                }
            }

            "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)" -> {
                // For S and G, only "t=k" selects the constant-time threshold; every other
                // function text gets the k-over-i² one.
                var_ID_trip = if (isSimulatedDevice) "ThresholdI2T=ki^2" else if (variable!!.writeValuePending) if (variable.writeValueAsString != null && variable.writeValueAsString == "t=k") "ThresholdI2T=k" else {
                    "ThresholdI2T=ki^2"
                } else if (variable.readValueAsString != null && variable.readValueAsString == "t=k") "ThresholdI2T=k" else {
                    "ThresholdI2T=ki^2"
                }
            }

            "Instantaneous overcurrent protection (I - ANSI 50)" -> {
                var_ID_trip = "ThresholdI3"
            }

            "Earth fault protection (G - ANSI 50N TD/68/51N)" -> {
                var_ID_trip = if (isSimulatedDevice) "ThresholdI4T=ki^2" else if (variable!!.writeValuePending) if (variable.writeValueAsString != null && variable.writeValueAsString == "t=k") "ThresholdI4T=k" else {
                    "ThresholdI4T=ki^2"
                } else if (variable.readValueAsString != null && variable.readValueAsString == "t=k") "ThresholdI4T=k" else {
                    "ThresholdI4T=ki^2"
                }
            }

            else -> {
                return null
            }
        }
        return sVarGroup.getVariableWithID(var_ID_trip!!)
    }

    fun getTimeSVariableFromFunction(varGroup: VariableGroup, isSimulatedDevice: Boolean): Variable? {
        val nameSVar = "FUNCTION"
        val function =
            varGroup.getVariableWithCanonicalName(
                nameSVar
            )
        var var_ID_trip: String? = null
        var isConstantTime = true
        when (varGroup.name) {
            "Overload Protection (L - ANSI 49)" -> {
                // For L, "t=k/i^2" selects TimeT1Std and every other text TimeT1IEC; a simulated
                // device always gets TimeT1Std.
                var_ID_trip = if (isSimulatedDevice) "TimeT1Std" else if (function!!.writeValuePending) if (function.writeValueAsString != null && function.writeValueAsString == "t=k/i^2") "TimeT1Std" else {
                    "TimeT1IEC"
                } else if (function.readValueAsString != null && function.readValueAsString == "t=k/i^2") "TimeT1Std" else {
                    "TimeT1IEC"
                }
            }

            "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)" -> {
                // A simulated device returns the k-over-i² IEC variable directly, before any IEC
                // check.
                if (isSimulatedDevice) return varGroup.getVariableWithID("TimeT2T=ki^2IEC")
                var_ID_trip = if (function!!.writeValuePending) if (function.writeValueAsString != null && function.writeValueAsString == "t=k") {
                    isConstantTime = true
                    "TimeT2T=kIEC"
                } else {
                    isConstantTime = false
                    "TimeT2T=ki^2IEC"
                } else if (function.readValueAsString != null && function.readValueAsString == "t=k") {
                    isConstantTime = true
                    "TimeT2T=kIEC"
                } else {
                    isConstantTime = false
                    "TimeT2T=ki^2IEC"
                }

                // fall back to the UL variant when the IEC standard is not active
                val ref: Variable = varGroup.getVariableWithID(var_ID_trip)!!
                // isConstantTime, set in the branch above, chooses which UL variable replaces the
                // IEC one. The !! throws if the chosen IEC ID is missing from the group.
                return if (ref.isIECstandardActive) ref else {
                    varGroup.getVariableWithID(if (isConstantTime) "TimeT2T=kUL" else "TimeT2T=ki^2UL")
                }
            }

            "Instantaneous overcurrent protection (I - ANSI 50)" -> {
                return null
            }

            "Earth fault protection (G - ANSI 50N TD/68/51N)" -> {
                var_ID_trip = if (isSimulatedDevice) "TimeT4T=ki^2IEC" else if (function!!.writeValuePending) if (function.writeValueAsString != null && function.writeValueAsString == "t=k") {
                    "TimeT4T=kIEC"
                } else {
                    "TimeT4T=ki^2IEC"
                } else if (function.readValueAsString != null && function.readValueAsString == "t=k") {
                    "TimeT4T=kIEC"
                } else {
                    "TimeT4T=ki^2IEC"
                }
            }

            else -> {
                return null
            }
        }

        return varGroup.getVariableWithID(var_ID_trip!!)
    }

    /**
     * Sets every visibility flag of the group in line with isToShow, while ruleResult is forced to
     * TRUE in both cases; a null group is ignored.
     */
    fun setFlagVariableGroup(varGroup: VariableGroup?, isToShow: Boolean) {
        if (varGroup == null) return
        varGroup.showOn = isToShow
        varGroup.ruleResult = TriBool.TRUE
        varGroup.shouldShow = isToShow
        varGroup.isVersionCompatible = isToShow
        varGroup.hide = !isToShow
    }

    /**
     * Showing a variable also marks its read value valid and error-free; hiding marks it invalid
     * and in error. ruleResult is TRUE in both cases, and a null variable is ignored.
     */
    fun setFlagVariable(variable: Variable?, isToShow: Boolean) {
        if (variable == null) return
        variable.readValueValid = isToShow
        variable.readValueError = !isToShow
        variable.ruleEvaluated = isToShow
        variable.showOn = isToShow
        variable.shouldShow = isToShow
        variable.ruleResult = TriBool.TRUE
    }

    /**
     * A mutable current range; the no-argument form has NaN bounds, and
     * get_extended_graph_intervals widens instances in place.
     */
    class Interval {
        var min: Double
        var max: Double

        constructor() {
            min = Double.NaN
            max = Double.NaN
        }

        constructor(min: Double, max: Double) {
            this.min = min
            this.max = max
        }
    }

    /**
     * Offset that places a sample just below a singular point, so a jump is drawn nearly vertical;
     * it is also the smallest accepted step and the minimum width of a widened interval.
     */
    private const val epsilon = 1e-12
    var max_y_value = 1000
    var number_of_points_in_chart = 500
    /**
     * Coefficients of t = k/(i^alpha - 1) for the SI, VI and EI functions in get_t. They are vars,
     * so changing one alters every later curve computation.
     */
    var func_SI_k = 0.14
    var func_VI_k = 13.5
    var func_EI_k = 80.0
    var func_SI_alpha = 0.02
    var func_VI_alpha = 1.0
    var func_EI_alpha = 2.0
    /**
     * k values for the k-over-i² curves and the L breakpoints; the L range runs from 1.05·L_i1 to
     * 12·L_i1.
     */
    var L__k_over_I2__k = 3.0
    var L__ik_min = 1.05
    var L__ik_max = 12.0
    var S__k_over_I2__k = 3.0
    var I__constant__t3 = 0.03
    var G__k_over_I2__k = 3.0
}
