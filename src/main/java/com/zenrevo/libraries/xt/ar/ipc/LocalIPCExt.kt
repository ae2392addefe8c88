package com.zenrevo.libraries.xt.ar.ipc

import android.content.Context
import android.content.Intent
import com.zenrevo.libraries.xt.ar.ipc.events.ArEvent

/**
 * Subscribe context to specific action
 */
fun Context.subscribe(action: String, handler: (intent: Intent) -> Unit): Subscription =
    LocalBroadcastManager.subscribe(this, action, handler)

/**
 * Unsubscribe context from a specific action
 */
fun Context.unsubscribe(subscription: Subscription) {
    // This context is not used: removal goes only by the subscription's action and identity.
    LocalBroadcastManager.unsubscribe(subscription)
}

/**
 * Posts message with optional content
 */
fun Context.post(action: String, data: ArEvent? = null) {
    // This context gives the target package and sends the broadcast.
    LocalBroadcastManager.post(this, action, data)
}
