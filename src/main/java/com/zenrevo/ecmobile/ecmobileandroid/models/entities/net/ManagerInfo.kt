package com.zenrevo.ecmobile.ecmobileandroid.models.entities.net

/**
 * The user's manager as Gson reads it from the Graph /v1.0/me/manager reply; only the display
 * name is shown (Profile).
 */
class ManagerInfo {
    var displayName: String? = null
}
