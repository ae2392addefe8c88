/*
 * Shows a list of catalogue entries parsed by Gson from the JSON passed under the "JSON" argument,
 * or from a bundled raw resource when none is passed, and hands them to
 * CatalogueRecyclerViewAdapter. Tapping an entry that has products opens a new instance of this
 * fragment, with those products serialized back to JSON and the entry's name as title. Product has
 * no products field, so entries on that pushed level always parse with null products and act as
 * leaves. Tapping a leaf checks for NFC, prepares a simulated device, selects a preset profile and
 * starts SMRDeviceActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.io.InputStream
import kotlin.text.Charsets

/**
 * Argument key for the catalogue JSON; the click handler writes the literal "JSON", which must
 * stay equal to this value.
 */
private const val ARG_PARAM1 = "JSON"

/**
 * A SMR catalogue
 */
class SMRCatalogueFragment : NavigationFragment() {
    private lateinit var catalogueRecyclerView: RecyclerView
    private lateinit var catalogueAdapter: CatalogueRecyclerViewAdapter
    /**
     * Both services are built when the fragment is constructed, before onCreateView, and are
     * reused by every click on this screen.
     */
    private var smrDeviceService : SMRDeviceService = DaggerSMRComponent.create().getSmrDeviceService()
    private var configurationService : ConfigurationService = DaggerConfigurationComponent.create().getConfigurationService()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_smr_catalogue, container, false)
        // A clickable root consumes touches, so taps do not fall through to views of a fragment
        // stacked underneath.
        view.isClickable = true;
        view.isFocusable = true;

        ApplicationSingleton.sendScreenView("catalogue", SMRCatalogueFragment::class.java.simpleName);

        // Retrieve title from arguments
        val title = arguments?.getString("title") ?: this.getString(R.string.connect_catalogue_smr_title)
        this.setTitle(title)

        var json = arguments?.getString(ARG_PARAM1)

        var data: ArrayList<CatalogueItem> = arrayListOf()

        if(json == null) {
            // getJson returns null on IOException, and Gson then returns null too, so a failed
            // read ends in an empty list rather than a crash.
            json = resources.openRawResource(R.raw.smr_catalogue).use { getJson(it) }
        }

        val result = Gson().fromJson(json, Array<CatalogueItem>::class.java)

        // Null covers both a null json and an empty string, which Gson parses to null.
        if (result != null) {
            for (i in result.indices) {
                data.add(result[i])
            }
        }

        catalogueAdapter = CatalogueRecyclerViewAdapter()
        catalogueAdapter.update(data)
        catalogueRecyclerView = view.findViewById(R.id.catalogueRecyclerView)
        catalogueRecyclerView.adapter = catalogueAdapter
        catalogueRecyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(activity, object: RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The touch listener's position indexes the adapter's dataset, which update
                    // filled in the same order as result.
                    val item = catalogueAdapter.getItem(position)

                    // If product has carousel products, continue carousel
                    if(item.products != null && item.products!!.size > 0) {
                        val fragment = SMRCatalogueFragment()
                        // For example, an entry "A" with two products opens a fragment titled "A"
                        // that lists those two products as its entries.
                        fragment.arguments = bundleOf("JSON" to Gson().toJson(item.products).toString(), "title" to item.name)
                        FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.mainFrameLayout , true)
                    } else {
                        // Start simulated device in SMRDeviceActivity

                        smrDeviceService.nfcAdapter = NfcAdapter.getDefaultAdapter(context)

                        // Checks if nfc is supported
                        if (smrDeviceService.nfcAdapter == null) {
                            Toast.makeText(context, R.string.toast_nfc_not_supported_message, Toast.LENGTH_SHORT).show()
                        } else {
                            // The simulated device and the PRE_SETTING_1 profile are set up before
                            // the activity starts, so they are ready when SMRDeviceActivity opens.
                            smrDeviceService.initSimulatedDevice()

                            configurationService.setSelectedProfile(ProfileSettingEnum.PRE_SETTING_1, true)

                            val intent = Intent(context, SMRDeviceActivity::class.java)
                            // REORDER_TO_FRONT brings an already running SMRDeviceActivity forward
                            // instead of stacking a second one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            // Launched through the hosting activity, so request code 1007 comes
                            // back to that activity's onActivityResult, not to this fragment.
                            activity?.startActivityForResult(intent, 1007)
                        }
                    }
                }
            })
        )

        return view
    }

    /**
     * Returns the stream's bytes decoded as UTF-8, or null when reading throws IOException.
     */
    private fun getJson(source: InputStream): String? {
        return try {
            val size = source.available()
            val buffer = ByteArray(size)
            source.read(buffer, 0, size)
            String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            null
        }
    }

    /**
     * Gson maps JSON keys to these fields through SerializedName; keys that are absent leave the
     * fields null.
     */
    class CatalogueItem {
        @SerializedName("name") var name : String? = null
        @SerializedName("description") var description : String? = null
        @SerializedName("type") var type : String? = null
        @SerializedName("products") var products : ArrayList<Product>? = null

        class Product {
            @SerializedName("name") var name : String? = null
            @SerializedName("description") var description : String? = null
            @SerializedName("type") var type : String? = null
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param json  String with carousels and products.
         * @return A new instance of fragment SMRCatalogueFragment.
         */
        fun newInstance(json: String) : SMRCatalogueFragment {
            // Only the JSON argument is set, with no title.
            val fragment = SMRCatalogueFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, json)
            fragment.arguments = args
            return fragment
        }
    }
}
