package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RuleGroup
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RulesList

class RuleParentCondition internal constructor(private val v: Rule) : Assertion.LazyCondition {
    // A rule belongs to a rule group, to a rules list, or has no parent at all
    override fun test(): Boolean {
        // && binds tighter than ||, so tag and parent type are checked as pairs. For example, tag
        // 105 with a RulesList parent fails, and so does tag 0 with a non-null parent.
        return v.parentTag == 105 && v.parent is RuleGroup || v.parentTag == 106 && v.parent is RulesList || v.parentTag == 0 && v.parent == null
    }
}
