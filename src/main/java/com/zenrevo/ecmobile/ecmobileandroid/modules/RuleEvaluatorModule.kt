/*
 * Provides a RuleEvaluatorService to Dagger, constructing it on the first call only.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService

import dagger.Module
import dagger.Provides

@Module
class RuleEvaluatorModule {

    companion object {
        private var ruleEvaluatorService: RuleEvaluatorService? = null
    }

    @Provides
    fun getRuleEvaluatorService(): RuleEvaluatorService {
        // Later calls skip this branch and return the object cached in the companion.
        if (ruleEvaluatorService == null) {
            ruleEvaluatorService = RuleEvaluatorService()
        }

        return ruleEvaluatorService as RuleEvaluatorService
    }
}
