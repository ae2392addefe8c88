/*
 * Sets up app-wide services when the process starts. It stores itself in a companion field so that
 * static analytics helpers can reach its Firebase Analytics instance. It also builds one
 * BLEValueProvider and hands it to both the rule evaluator and the variable fetcher services.
 * Because instance is lateinit, calling sendScreenView or sendEvent before onCreate has run throws
 * instead of silently dropping the event.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.app.Application
import android.os.Bundle

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLESender
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEValueProvider
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.sync.Mutex

class ApplicationSingleton : Application() {

    companion object {
        private lateinit var instance: ApplicationSingleton
        var mutex = Mutex()

        /**
         * Logs a screen_view event; a name of "Terms Of Service" becomes "terms_of_service", and
         * screen_class is only added when one is given.
         */
        fun sendScreenView(name: String, screenClass: String? = null) {
            val params = Bundle()
            params.putString("screen_name", name.lowercase().replace(" ", "_"))
            if (screenClass != null)
                params.putString("screen_class", screenClass)

            instance.firebaseAnalytics?.logEvent("screen_view", params)
        }

        fun sendEvent(category: String, action: String, label: String?) {
            val params = Bundle()
            params.putString("action", action.lowercase().replace(" ", "_"))
            // A null label is still stored under "label", as a null value.
            params.putString("label", label?.lowercase()?.replace(" ", "_"))

            // The category, normalised the same way, becomes the Firebase event name, so "Terms Of
            // Service" is logged as terms_of_service.
            instance.firebaseAnalytics?.logEvent(category.lowercase().replace(" ", "_"), params)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must be assigned before anything can call the companion helpers, since they all go
        // through instance.
        instance = this

        // initialize firebaseanalytics instance
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // initialize BLE value provider
        bleValueProvider = BLEValueProvider(BLESender())

        // initialize device services
        ruleEvaluatorService.setProvider(bleValueProvider)
        // Both services receive the same provider object, so they read from one shared BLE source.
        variableFetcher.setProvider(bleValueProvider)
    }

    private var firebaseAnalytics : FirebaseAnalytics? = null

    private lateinit var bleValueProvider: BLEValueProvider

    /**
     * Property initializers run when the object is constructed, before onCreate, so both services
     * already exist when setProvider is called on them.
     */
    private val ruleEvaluatorService: RuleEvaluatorService = DaggerRuleEvaluatorComponent.create().getRuleEvaluatorService()
    private val variableFetcher: VariableFetcherService = DaggerVariableFetcherComponent.create().getVariableFetcherService()
}
