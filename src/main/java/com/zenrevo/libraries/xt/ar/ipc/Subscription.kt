/*
 * The handle that subscribe returns, holding the action it listens for and its intent callback.
 */
package com.zenrevo.libraries.xt.ar.ipc

import android.content.Intent

interface Subscription {
    fun onReceive(intent: Intent)
    val action: String
}
