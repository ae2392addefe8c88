/*
 * Mutable holder for one role record, where every field is nullable and starts as null, so any
 * value the source leaves out stays null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.net

class ProfileRole {

    var applicationId: String? = null
    /**
     * Elements are typed Any, so a caller must check or cast each entry before using it.
     */
    var applicationRoleProperties: ArrayList<Any>? = null
    var applicationRolePropertyDef: ArrayList<Any>? = null
    var isDefaultRole: Boolean? = null
    var memberUsername: String? = null
    var nonceCode: String? = null
    var roleDescription: String? = null
    var roleExpirationDate: String? = null
    var roleId: String? = null
    var signature: String? = null
    var signatureExpirationDate: String? = null
    var signatureTimestamp: String? = null
}
