/*
 * Lets parts of one app exchange ArEvent messages through platform broadcasts that are limited to
 * the app's own package. Each subscribe wraps the handler in a receiver, registers it on the given
 * context and records it by action together with that context. The returned Subscription is that
 * same receiver, which unsubscribe needs in order to unregister and forget it.
 */
package com.zenrevo.libraries.xt.ar.ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.zenrevo.libraries.xt.ar.ipc.events.ArEvent
import java.io.Serializable

object LocalBroadcastManager {

    const val EXTRA_SERIALIZER_ID = "SERIALIZER_ID"
    const val EXTRA_EVENT_DATA = "EVENT_DATA"

    /**
     * Receivers grouped by action; an action keeps its list, possibly empty, after its last
     * unsubscribe.
     */
    private val subscribers = mutableMapOf<String, MutableList<BroadcastReceiver>>()
    /**
     * Holds the context each receiver was registered on, because unregistering needs that same
     * context.
     */
    private val receiverContexts = mutableMapOf<BroadcastReceiver, Context>()

    fun subscribe(context: Context, action: String, handler: (intent: Intent) -> Unit): Subscription {
        val receiver = object : LocalBroadcastReceiver(action) {
            override fun onReceive(intent: Intent) {
                handler(intent)
            }
        }
        return subscribeInternal(context, action, receiver)
    }

    /**
     * In this typed variant the handler gets the event extra cast to T, which goes unchecked at
     * runtime because T is erased.
     */
    fun <T : Serializable> subscribe(context: Context, action: String, handler: (intent: Intent, data: T) -> Unit): Subscription {
        val receiver = object : LocalBroadcastReceiver(action) {
            override fun onReceive(intent: Intent) {
                // Strips the serializer id from the intent, then hands the event data on
                if (intent.getIntExtra(EXTRA_SERIALIZER_ID, -1) != -1) {
                    intent.removeExtra(EXTRA_SERIALIZER_ID)
                }
                @Suppress("UNCHECKED_CAST")
                handler(intent, intent.getSerializableExtra(EXTRA_EVENT_DATA) as T)
            }
        }
        return subscribeInternal(context, action, receiver)
    }

    fun unsubscribe(subscription: Subscription) =
        subscribers[subscription.action]?.let<MutableList<BroadcastReceiver>, Boolean> {
            // A subscription is the registered receiver itself, so the match is by equality with
            // it; false is returned if it is already gone.
            val receiverToRemove = it.firstOrNull { receiver -> receiver == subscription } ?: return@let false
            // Unregisters through the context recorded at registration and drops that map entry at
            // the same time.
            receiverContexts.remove(receiverToRemove)?.unregisterReceiver(receiverToRemove)
            // The Boolean from removing it from the list becomes the result of unsubscribe.
            it.remove(receiverToRemove)
        }

    fun post(context: Context, action: String, data: ArEvent? = null) {
        val intent = Intent(action)
        // Only receivers in this app's package get the broadcast.
        intent.setPackage(context.packageName)
        data?.let {
            intent.putExtra(EXTRA_EVENT_DATA, it)
        }
        context.sendBroadcast(intent)
    }

    private fun subscribeInternal(context: Context, action: String, receiver: LocalBroadcastReceiver): Subscription {
        // From API 33 on, the receiver is marked not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(action))
        }
        // Recorded only after registration returns, so a throw from registerReceiver leaves both
        // maps unchanged.
        subscribers.getOrPut(action) { mutableListOf() }.add(receiver)
        receiverContexts[receiver] = context
        return receiver
    }
}
