/*
 * Single callback that carries an OTAUpdateStatus, the total and sent byte counts, a file name and
 * an error flag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates

import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants

interface OTADelegate {

     fun onOTAStatusUpdate(
        status: BLEConstants.OTAUpdateStatus, totalBytes: Int, sentBytes: Int,
        fileName:String, isError:Boolean
    )
}
