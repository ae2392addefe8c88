package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.ActionGroup

class ActionParentCondition internal constructor(private val v: Action) : Assertion.LazyCondition {
    // An action either belongs to an action group or has no parent at all
    override fun test(): Boolean {
        // && binds tighter than ||, so each tag must come with its matching parent. A parentTag of
        // 4 with a null parent fails, and so does a tag of 0 with any parent.
        return v.parentTag == 4 && v.parent is ActionGroup || v.parentTag == 0 && v.parent == null
    }
}
