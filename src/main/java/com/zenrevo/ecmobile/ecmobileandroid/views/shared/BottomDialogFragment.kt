/*
 * Shows a bottom sheet with an icon, a title, a message and a cancel button that dismisses it.
 * Callers set title and message as plain properties. onCreateView copies them into the text views,
 * and onResume copies them again, so values assigned after show but before the sheet resumes still
 * appear. setIcon writes straight to the cached image view, so it only has an effect once the view
 * exists.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomDialogFragment : BottomSheetDialogFragment() {
    private var iconImageView: ImageView? = null
    private var titleTextView: TextView? = null
    private var descriptionTextView: TextView? = null
    private var cancelButton: Button? = null
    var title: String = ""
    var message: String = ""
    companion object {
        fun newInstance(): BottomDialogFragment = BottomDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_bottom_sheet, container)
        iconImageView = view.findViewById(R.id.iconImageView)
        titleTextView = view.findViewById(R.id.titleTextView)
        titleTextView?.text = title
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        descriptionTextView?.text = message
        cancelButton = view.findViewById(R.id.cancelButton)
        return view
    }

    /**
     * Setting the text again here picks up a title or message changed after the view was inflated.
     * The cancel listener is attached again on each resume.
     */
    override fun onResume() {
        super.onResume()
        titleTextView?.text = title
        descriptionTextView?.text = message

        cancelButton?.setOnClickListener { dismiss() }
    }

    fun setIcon(icon: Int) {
        iconImageView?.setImageResource(icon)
    }
}
