/*
 * Shows the deep protection settings of one category as a tappable list, and opens a detail
 * fragment from the side when an item is tapped. The caller must assign protectionCategoryType
 * before the view is created, because onCreateView reads it to pick the title. setItems must only
 * be called after onCreateView, because that is where the title view and adapter are created. The
 * title stays hidden until a non-empty list arrives.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionDeepSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.InfoDetailAdapterViewHolder

class DeepSettingsProtectionsFragment: Fragment() {
    private lateinit var adapter: ListItemAdapter<InfoItem>
    private lateinit var titleTextView: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Must be set before onCreateView runs, or reading it in the title selection throws
     * UninitializedPropertyAccessException; tapped items also forward it to the detail fragment.
     */
    lateinit var protectionCategoryType: ProtectionDeepSettingsService.ProtectionCategoryTypeEnum

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ekip_protection_deepsettings, container, false)
        titleTextView = view.findViewById(R.id.titleTextView)
        // Hidden at first so an empty screen shows no heading; setItems makes it visible once
        // items exist.
        titleTextView.visibility = View.GONE
        titleTextView.text = when(protectionCategoryType) {
            ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.CURRENT -> getString(R.string.ekip_current_protections_settings_title)
            ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.VOLTAGE -> getString(R.string.ekip_voltage_protections_settings_title)
            ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.FREQUENCY -> getString(R.string.ekip_frequency_protections_settings_title)
            ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.POWER -> getString(R.string.ekip_power_protections_settings_title)
            ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.EARTH -> getString(R.string.ekip_earth_protections_settings_title)
        }

        adapter = object : ListItemAdapter<InfoItem>() {

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return InfoDetailAdapterViewHolder(view)
            }

            override fun getItemIndex(item: InfoItem): Int {
                // Lookup goes through InfoItem's equals, so an item that is not in the dataset
                // yields -1.
                return this.dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: InfoItem): Int {
                return R.layout.adapter_info_item_detail
            }

            override fun itemExist(item: InfoItem): Boolean {
                return false
            }
        }

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter

        recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val item = adapter.getItem(position)

                        // The non-null assertion throws if a tapped item has no title, before any
                        // navigation happens.
                        ApplicationSingleton.sendEvent("protection_edit", "tap", item.title!!)

                        val fragment = DeepSettingsDetailFragment()
                        // The detail fragment finds the category and the tapped item's title under
                        // these two keys.
                        fragment.arguments = bundleOf(
                            "PROTECTION_CATEGORY_TYPE" to protectionCategoryType,
                            "PROTECTION_NAME" to item.title
                        )

                        // requireActivity throws if the fragment is no longer attached when the
                        // tap is handled.
                        FragmentHelper.addFragmentFromSide(
                            requireActivity(),
                            fragment,
                            R.id.deviceMainLayout
                        )
                    }
                }
            )
        )

        // No divider after the last item
        recyclerView.addItemDecoration(
            object: DividerItemDecoration(context, RecyclerView.VERTICAL) {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // With 4 items, positions 0 to 2 get the divider's normal offset, and position
                    // 3 matches itemCount - 1, so it reserves no space.
                    if (parent.getChildAdapterPosition(view) != parent.adapter!!.itemCount - 1) {
                        super.getItemOffsets(outRect, view, parent, state)
                    } else {
                        outRect.setEmpty()
                    };
                }
        })

        return view
    }

    fun setItems(items: ArrayList<InfoItem>) {
        // An empty list hides the title again, so the heading never shows over an empty list.
        titleTextView.visibility = if (items.size > 0) View.VISIBLE else View.GONE
        // Relies on onCreateView having already created the adapter.
        adapter.setItems(items)
    }

}
