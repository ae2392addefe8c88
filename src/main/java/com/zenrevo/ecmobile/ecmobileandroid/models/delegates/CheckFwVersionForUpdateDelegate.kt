/*
 * Callback that takes two file names and a mutable list of version strings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates

interface CheckFwVersionForUpdateDelegate {

    fun onUpdateVersionsInfo(lastStackFileName:String,lastAppFileName:String,versions: MutableList<String>)

}
