package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.View

// An interface which can be used to receive data from RecyclerViewAdapter back to the view.
interface ListItemRadiobuttonInfoAdapterListener {
    /**
     * position is the row position stored in the info button's tag at bind time.
     */
    fun infoItemClicked(v: View, position: Int)
}
