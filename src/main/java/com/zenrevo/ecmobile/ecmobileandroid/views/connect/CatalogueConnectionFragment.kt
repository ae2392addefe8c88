/*
 * Builds the connection screen that lists three product families (EKIP, M4M, SMR) in a recycler
 * view and opens the next screen when one is tapped. onCreateView fills a list of
 * title/description pairs from string resources, hands it to CatalogueRecyclerViewAdapter, and
 * attaches a touch listener whose row position selects the destination. The EKIP and M4M rows open
 * BluetoothConnectionFragment with a scan filter argument, while the SMR row opens
 * SMRCatalogueFragment, and each tap sends an analytics event first. The order in which pairs are
 * added must stay aligned with the position branches in the click handler.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConnectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment

class CatalogueConnectionFragment : NavigationFragment() {

    /**
     * Both fields are assigned only in onCreateView, so reading them before the view has been
     * created throws.
     */
    private lateinit var guideRecyclerView : RecyclerView
    private lateinit var guideAdapter : CatalogueRecyclerViewAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_catalogue_connection, container, false)
        // A clickable, focusable root consumes touches instead of letting them fall through to
        // views underneath it in the same container.
        view.isClickable = true
        view.isFocusable = true
        // add analytics
        ApplicationSingleton.sendScreenView("select_from_catalogue",
                CatalogueConnectionFragment::class.java.simpleName)
        // set title
        this.setTitle(R.string.connect_catalogue_title)

        // set recycler view
        val data = mutableListOf<Pair<String, String>>()

        // add EKIP
        val ekipTitle = getString(R.string.catalogue_ekip_title)
        val ekipDescription = getString(R.string.catalogue_ekip_description)
        data.add(Pair(ekipTitle, ekipDescription))
        // add M4M
        val m4mTitle = getString(R.string.catalogue_m4m_title)
        val m4mDescription = getString(R.string.catalogue_m4m_description)
        data.add(Pair(m4mTitle,m4mDescription))
        // add SMR
        val smrTitle = getString(R.string.catalogue_smr_title)
        val smrDescription = getString(R.string.catalogue_smr_description)
        data.add(Pair(smrTitle, smrDescription))

        // update replaces any earlier contents and notifies the adapter, so the rows are ready as
        // soon as it is attached below.
        guideAdapter = CatalogueRecyclerViewAdapter()
        guideAdapter.update(data)

        guideRecyclerView  = view.findViewById(R.id.guideRecyclerView) as RecyclerView
        guideRecyclerView.adapter = guideAdapter

        // set on click listener
        guideRecyclerView.addOnItemTouchListener(
                RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Positions follow the insertion order above: 0 is EKIP, 1 is M4M and 2 is
                        // SMR.
                        when (position) {
                            0 -> {
                                // analytics
                                ApplicationSingleton.sendEvent("select_from_catalogue", "tap", "ekip")
                                val fragment = BluetoothConnectionFragment()
                                // The filter is passed as the enum's ordinal under the
                                // "scanFilter" key, so reordering ScanFilterEnum changes which
                                // value the Bluetooth screen receives.
                                fragment.arguments = bundleOf(
                                        "scanFilter" to ConnectionHelper.ScanFilterEnum.EKIP.ordinal)
                                FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.mainFrameLayout)
                            }
                            1 -> {
                                // analytics
                                ApplicationSingleton.sendEvent("select_from_catalogue", "tap", "m4m")
                                val fragment = BluetoothConnectionFragment()
                                fragment.arguments = bundleOf(
                                        "scanFilter" to ConnectionHelper.ScanFilterEnum.M4M.ordinal)
                                FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.mainFrameLayout)
                            }
                            2 -> {
                                // analytics
                                // open smr catalogue
                                ApplicationSingleton.sendEvent("select_from_catalogue", "tap", "smr")
                                // The SMR row skips the Bluetooth screen and goes straight to the
                                // SMR catalogue, with no arguments.
                                FragmentHelper.addFragmentFromSide(requireActivity(), SMRCatalogueFragment(),
                                        R.id.mainFrameLayout)
                            }
                            3 -> {
                                ApplicationSingleton.sendEvent("select_from_catalogue", "tap", "ekip_up_pro")
                                val fragment = BluetoothConnectionFragment()
                                fragment.arguments = bundleOf(
                                        "scanFilter" to ConnectionHelper.ScanFilterEnum.EKIP_UP_PRO.ordinal)
                                FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.mainFrameLayout)
                            }
                        }
                    }
                })
        )

        return view
    }
}
