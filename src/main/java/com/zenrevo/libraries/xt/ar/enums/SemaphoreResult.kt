package com.zenrevo.libraries.xt.ar.enums

/**
 * Result of the definitions/assets update: SUCCESS when every asset was downloaded, FAIL when some
 * or none could be, RETRY when there is no network or an update is already running.
 */
enum class SemaphoreResult {
    SUCCESS,
    FAIL,
    RETRY
}
