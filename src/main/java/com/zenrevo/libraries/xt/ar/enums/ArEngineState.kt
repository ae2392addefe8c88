package com.zenrevo.libraries.xt.ar.enums

/**
 * Lifecycle state of the AR engine, as published by ArEngineWrapper.updateEngineState: initialization
 * (NOT_INITIALIZED, INITIALIZING, CREATED), running (STARTED, WORKING, PAUSED), teardown (STOPPED,
 * RELEASING, RELEASED) or ERROR when initialization failed.
 */
enum class ArEngineState {
    NOT_INITIALIZED,
    INITIALIZING,
    CREATED,
    STARTED,
    WORKING,
    PAUSED,
    STOPPED,
    RELEASING,
    RELEASED,
    ERROR
}
