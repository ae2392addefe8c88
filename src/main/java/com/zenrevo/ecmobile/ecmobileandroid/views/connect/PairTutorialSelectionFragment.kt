/*
 * Builds a fixed list of device models, shows it in a RecyclerView, and returns the tapped model
 * to the fragment that opened this screen. Each model is a BLEDevice made from a localized name
 * string and a fixed text value. A tap reads that entry from the adapter, puts its name and
 * address into an Intent under "deviceName" and "deviceAddress", and calls the target fragment's
 * onActivityResult with result code 1. It then pops the back stack. The caller must set a target
 * fragment before this screen is shown, because the tap handler dereferences it with !!.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ButtonItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.DeviceAdapterViewHolder

import java.util.ArrayList

/**
 * Fragment that contains the device model names list and allows to the user to select one of them.
 *
 * @constructor Creates an instance of [PairTutorialSelectionFragment].
 */
class PairTutorialSelectionFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pair_tutorial_selection, container, false)
        view.isClickable = true
        view.isFocusable = true
        // An anonymous adapter gives every row the same button layout and view holder, so the rows
        // differ only in their bound BLEDevice.
        val deviceItemAdapter = object : ButtonItemAdapter<BLEDevice>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return DeviceAdapterViewHolder(view)
            }

            override fun getLayoutId(position: Int, obj: BLEDevice): Int {
                return R.layout.adapter_button_item
            }

            override fun getItemIndex(item: BLEDevice): Int {
                return dataset.indexOf(item)
            }

            override fun itemExist(item: BLEDevice): Boolean {
                // Matches on name and address together, because one address can belong to several
                // entries; for example, the tmax_xt2 and tmax_xt4 entries both use "139".
                return dataset.any { it.name == item.name && it.address == item.address }
            }
        }
        // List order sets each row's position, and that position is what the tap handler uses to
        // look the device up again.
        val devicesList = ArrayList<BLEDevice>()
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_max2), "162"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_tmax_xt2), "139"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_tmax_xt4), "139"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_tmax_xt5), "137"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_tmax_xt7), "138"))
        // Two entries, ethernet and rtu, share each of "286", "287" and "289", so the name is what
        // tells them apart.
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_m4m20_ethernet), "286"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_m4m20_rtu), "286"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_m4m30_ethernet), "287"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_m4m30_rtu), "287"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_m4m2x_ethernet), "289"))
        devicesList.add(BLEDevice(getString(R.string.devicesimulator_item_m4m2x_rtu), "289"))
        // The items are filled in before the adapter is attached, so the first layout already has
        // all eleven rows.
        deviceItemAdapter.setItems(devicesList)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = deviceItemAdapter
        recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(
                activity,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        val bleDevice = deviceItemAdapter.getItem(position)
                        // The Intent is used only to carry extras to the caller; it is never
                        // started.
                        val bundle = Intent()
                        bundle.putExtra("deviceName", bleDevice.name)
                        bundle.putExtra("deviceAddress", bleDevice.address)
                        // targetRequestCode is whatever the caller gave when it set this
                        // fragment's target, so the caller can tell this result from others.
                        targetFragment!!.onActivityResult(
                            targetRequestCode,
                            1,
                            bundle
                        )
                        // The pop runs after the result has been delivered, so the caller already
                        // has the chosen values when it becomes visible again.
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                })
        )
        return view
    }
}
