/*
 * Binds a BLEDevice row in a ButtonItemAdapter list to an image chosen by ConnectionHelper from
 * the device name, plus the name itself.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConnectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ButtonItemAdapter

class DeviceAdapterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView),
    ButtonItemAdapter.Binder<BLEDevice> {

    /**
     * Both views are nullable and used through safe calls, so a layout without them binds without
     * failing.
     */
    private val itemImageView: ImageView? = itemView.findViewById(R.id.itemImageView)
    private val titleTextView: TextView? = itemView.findViewById(R.id.titleTextView)

    override fun bind(data: BLEDevice) {
        // name must be non-null here, since the !! throws for a device without one.
        ConnectionHelper.getDeviceImage(data.name!!)?.let {
            itemImageView?.setImageResource(it)
            itemImageView?.visibility = View.VISIBLE
        } ?: run {
            // INVISIBLE keeps the image's space when no image matches the name.
            itemImageView?.visibility = View.INVISIBLE
        }

        titleTextView?.text = data.name
    }
}
