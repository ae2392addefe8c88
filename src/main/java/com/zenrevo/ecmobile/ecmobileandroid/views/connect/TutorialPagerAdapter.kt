package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R

import java.util.ArrayList

/**
 * Adapter that shows the pairing steps in the pairing tutorial screen.
 *
 * @constructor Creates an instance of [TutorialPagerAdapter].
 */
class TutorialPagerAdapter(context: Context?) :
        RecyclerView.Adapter<TutorialPagerAdapter.ViewHolder>() {

    /**
     * Objects that contains every list item data.
     */
    private var datasource: List<TutorialItem> = ArrayList()

    /**
     * The inflater is built once from the constructor context and reused for every item.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Object that holds each list item.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: TextView
        var subtitleTextView: TextView
        var screenImageView: ImageView
        var abstractTextView: TextView
        var descriptionTextView: TextView

        init {
            this.titleTextView = itemView.findViewById(R.id.titleTextView)
            this.subtitleTextView = itemView.findViewById(R.id.subtitleTextView)
            this.screenImageView = itemView.findViewById(R.id.screenImageView)
            this.abstractTextView = itemView.findViewById(R.id.abstractTextView)
            this.descriptionTextView = itemView.findViewById(R.id.descriptionTextView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the item its layout params, while
        // RecyclerView attaches the view itself.
        val view = inflater.inflate(R.layout.layout_tutorial_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions stay below getItemCount(), which reads the same list, so indexing here stays
        // in range.
        val item = datasource[position]
        holder.titleTextView.text = item.title
        holder.subtitleTextView.text = item.subtitle
        holder.abstractTextView.text = item.abstract
        holder.descriptionTextView.text = item.description

        // A null screenImage clears whatever drawable the view already shows.
        holder.screenImageView.setImageDrawable(item.screenImage)
    }

    override fun getItemCount(): Int = datasource.size

    /**
     * Set the values with which this adapter will bind.
     */
    fun setItems(items : List<TutorialItem>) {
        // The list is kept by reference, not copied. Later changes to it appear only after another
        // notify call, and this one rebinds every item.
        datasource = items
        notifyDataSetChanged()
    }
}
