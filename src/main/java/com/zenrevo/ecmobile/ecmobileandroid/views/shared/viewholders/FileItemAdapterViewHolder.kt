/*
 * Shows a FileItem's file name, modified time and optional description, and hides the date and the
 * more button for items flagged as embedded in the app.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.FileItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileItemAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ListItemAdapter.Binder<FileItem> {

    private var dateTextView: TextView? = itemView.findViewById(R.id.dateTextView)
    private var nameTextView: TextView? = itemView.findViewById(R.id.nameTextView)
    private var descriptionTextView: TextView? = itemView.findViewById(R.id.descriptionTextView)
    /**
     * Public so code outside the holder can reach it; bind sets only its visibility.
     */
    var moreImageButton: ImageButton? = itemView.findViewById(R.id.moreImageButton)

    override fun bind(data: FileItem) {
        // Locale.ROOT keeps the output independent of the device locale; a missing file's
        // lastModified of 0 shows as the epoch.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT)
        dateTextView?.text = sdf.format(Date(data.file.lastModified()))
        // Each visibility is set both ways, so a recycled row never keeps a previous item's hidden
        // state.
        dateTextView?.visibility = if (data.isEmbeddedInApp) View.GONE else View.VISIBLE
        nameTextView?.text = data.file.nameWithoutExtension
        descriptionTextView?.text = data.description
        descriptionTextView?.visibility = if (data.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        moreImageButton?.visibility = if (data.isEmbeddedInApp) View.GONE else View.VISIBLE
    }
}
