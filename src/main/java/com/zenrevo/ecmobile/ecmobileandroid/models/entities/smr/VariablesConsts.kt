package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr

/**
 * Word indices into an SMRVariable register image (SMRVariable.getDataIntValue(wordOffset)),
 * most significant word first.
 */
object VariablesConsts {
    const val OFFSET_HIGH_WORD = 0
    const val OFFSET_MID_WORD = 1
    const val OFFSET_LOW_WORD = 2
}
