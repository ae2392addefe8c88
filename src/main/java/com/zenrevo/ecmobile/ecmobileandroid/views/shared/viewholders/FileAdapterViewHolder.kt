/*
 * Shows a file as its name without extension and its last-modified time.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ListItemAdapter.Binder<File> {

    private var dateTextView: TextView? = itemView.findViewById(R.id.dateTextView)
    private var nameTextView: TextView? = itemView.findViewById(R.id.nameTextView)
    /**
     * Left public so code outside the holder can reach the button; bind never touches it.
     */
    var moreImageButton: ImageButton? = itemView.findViewById(R.id.moreImageButton)

    override fun bind(data: File) {
        // Locale.ROOT keeps the date format independent of device locale; "HH" is the 24-hour
        // clock.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT)
        // lastModified returns 0 for a missing or unreadable file, which formats as the epoch in
        // the device time zone.
        dateTextView?.text = sdf.format(Date(data.lastModified()))
        nameTextView?.text = data.nameWithoutExtension
    }
}
