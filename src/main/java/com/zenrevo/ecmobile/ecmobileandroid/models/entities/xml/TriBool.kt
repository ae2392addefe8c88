/*
 * Combines three-state flags with infix and/or, plus a not that keeps UNDEFINED unchanged; e.g.
 * TRUE and UNDEFINED gives TRUE.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

/**
 * Three valued boolean; in [and] and [or] an UNDEFINED operand yields the other operand.
 */
enum class TriBool
{
    UNDEFINED,
    FALSE,
    TRUE;

    companion object
    {
        fun fromBoolean(bool: Boolean) = if (bool) TRUE else FALSE
    }

    infix fun and(rhs: TriBool): TriBool = if (this == FALSE) FALSE else if (this == TRUE && rhs == UNDEFINED) TRUE else rhs

    // Returns FALSE when the left side alone fixes the result, or null when the right operand must
    // still be evaluated.
    fun shortCircuitAnd(): TriBool? = if (this == FALSE) FALSE else null

    infix fun or(rhs: TriBool): TriBool = if (this == FALSE) (if (rhs == UNDEFINED) FALSE else rhs)
                                          else (if (this == TRUE) TRUE else rhs)

    fun shortCircuitOr(): TriBool? = if (this == TRUE) TRUE else null

    fun not(): TriBool = if (this == FALSE) TRUE else (if (this == TRUE) FALSE else UNDEFINED)
}
