/*
 * Offers a list of simulated devices so the app can be used without real hardware. Each row is a
 * BLEDevice whose name is the display label and whose address holds either a numeric slave id or
 * the marker "NFC". Tapping a row takes one of two paths. The NFC row sets up a simulated SMR
 * device, selects a preset profile and launches SMRDeviceActivity. Every other row registers
 * simulated equipment by name and slave id, then parses the XML for that equipment's slave id.
 * Both paths pop back to the home fragment before leaving.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerConnectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ButtonItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.DeviceAdapterViewHolder

import java.util.Locale

class DeviceSimulatorFragment : NavigationFragment() {

    /**
     * Each service is taken from a new Dagger component built when the fragment instance is
     * constructed, before any view exists.
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    private val smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().smrDeviceService

    private var connectionService: ConnectionService = DaggerConnectionComponent.create().connectionService

    private var configurationService: ConfigurationService = DaggerConfigurationComponent.create().configurationService

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_device_simulator, container, false)
        view.isClickable = true
        view.isFocusable = true

        // add analytics
        ApplicationSingleton.sendScreenView("device_simulator_list",
                DeviceSimulatorFragment::class.java.simpleName)
        // set title
        this.setTitle(R.string.devicesimulator_title)

        // Several rows share a slave id (two entries use "139", and pairs use "286", "287" and
        // "289"), so rows are told apart by name as well. The last row uses "NFC" instead of a
        // number to select the SMR path.
        val listDevice = arrayListOf(
                BLEDevice(this.getString(R.string.devicesimulator_item_max2), "162"),
                BLEDevice(this.getString(R.string.devicesimulator_item_tmax_xt2), "139"),
                BLEDevice(this.getString(R.string.devicesimulator_item_tmax_xt4), "139"),
                BLEDevice(this.getString(R.string.devicesimulator_item_tmax_xt5), "137"),
                BLEDevice(this.getString(R.string.devicesimulator_item_tmax_xt7), "138"),
                BLEDevice(this.getString(R.string.devicesimulator_item_m4m20_ethernet), "286"),
                BLEDevice(this.getString(R.string.devicesimulator_item_m4m20_rtu), "286"),
                BLEDevice(this.getString(R.string.devicesimulator_item_m4m30_ethernet), "287"),
                BLEDevice(this.getString(R.string.devicesimulator_item_m4m30_rtu), "287"),
                BLEDevice(this.getString(R.string.devicesimulator_item_m4m2x_ethernet), "289"),
                BLEDevice(this.getString(R.string.devicesimulator_item_m4m2x_rtu), "289"),
                BLEDevice(this.getString(R.string.devicesimulator_item_cm_tcn_011), "NFC")
        )

        // Anonymous adapter that supplies the holder type, a single button-item layout for every
        // row, and the lookup rules over its dataset.
        val demoDeviceAdapter = object : ButtonItemAdapter<BLEDevice>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return DeviceAdapterViewHolder(view)
            }

            override fun getItemIndex(item: BLEDevice): Int {
                return dataset.indexOf(item)
            }

            // Matches on both name and address because the address alone is not unique in this
            // list.
            override fun itemExist(item: BLEDevice): Boolean {
                return dataset.any { device -> device.name == item.name && device.address == item.address }
            }

            override fun getLayoutId(position: Int, obj: BLEDevice): Int {
                return R.layout.adapter_button_item
            }
        }.apply { setItems(listDevice) }

        view.findViewById<RecyclerView>(R.id.demoDeviceRecyclerView).apply {
            this.layoutManager = LinearLayoutManager(this@DeviceSimulatorFragment.context)
            this.adapter = demoDeviceAdapter
        }

        // Manage clics
        view.findViewById<RecyclerView>(R.id.demoDeviceRecyclerView).addOnItemTouchListener(
                RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // The tapped position indexes this same adapter, so it maps straight back
                        // to the BLEDevice at that place in listDevice.
                        val item = demoDeviceAdapter.getItem(position) as BLEDevice
                        val simulatedDeviceName = item.name
                        val simulatedDeviceSlaveId = item.address

                        // SMR flow
                        if (simulatedDeviceSlaveId?.lowercase(Locale.ROOT) == "nfc") {
                            smrDeviceService.initSimulatedDevice()
                            // The simulated SMR device is initialised before its profile is set,
                            // and both happen before the activity is started.
                            configurationService.setSelectedProfile(ProfileSettingEnum.PRE_SETTING_1, true)
                            FragmentHelper.popToHomeFragment(requireActivity())
                            val intent = Intent(context, SMRDeviceActivity::class.java)
                            // REORDER_TO_FRONT brings an existing SMRDeviceActivity instance to
                            // the front instead of stacking a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            // run smr device activity
                            activity?.startActivityForResult(intent, 1007)
                        } else {
                            // The numeric address becomes the slave id, so the first row's "162"
                            // becomes 162.
                            connectionService.setSimulatedEquipment(
                                    simulatedDeviceName,
                                    simulatedDeviceSlaveId!!.toInt())

                            // The equipment is read back only after the simulated one is
                            // registered, and the XML parse uses its slave id rather than the
                            // row's.
                            val equipment = deviceService.equipment
                            val slaveId = equipment.slaveId
                            DaggerXMLComponent.create().xmlService.parseAndResolveXml(slaveId)
                            // Unlike the SMR path, no new screen is started here, and the user is
                            // returned to the home fragment.
                            FragmentHelper.popToHomeFragment(requireActivity())
                        }
                    }
                })
        )

        return view
    }
}
