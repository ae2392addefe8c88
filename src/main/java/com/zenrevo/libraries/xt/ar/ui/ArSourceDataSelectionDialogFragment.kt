/*
 * Shows a dialog that lists candidate source files in a spinner and reports the user's choice or
 * cancellation through `callbackArDataSelection`. The caller sets `sources` and the callback
 * before the view is created. `onCreateView` then passes the sources to the adapter, wires the
 * click listener into the binding, and enables the choose button only when the adapter has items.
 * Each button dismisses the dialog first and then notifies the callback.
 */
package com.zenrevo.libraries.xt.ar.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.DialogArDataSelectionBinding
import com.zenrevo.libraries.xt.ar.ui.adapters.ArDataReleaseSpinnerAdapter

import java.io.File

internal class ArSourceDataSelectionDialogFragment : DialogFragment() {
    interface ArDataSelectionCallback {
        fun onChoose(src: File)
        fun onCancel()
    }

    private lateinit var binding: DialogArDataSelectionBinding

    private val adapter :ArDataReleaseSpinnerAdapter by lazy { ArDataReleaseSpinnerAdapter(requireContext()) }
    private val listenerViewClick = ListenerViewClick()

    /**
     * Read only in `onCreateView`, so it must be assigned before the view is created. Assigning it
     * afterwards does not reach the adapter.
     */
    var sources: List<File>? = null;
    var callbackArDataSelection: ArDataSelectionCallback? = null


    // The dialog can only be closed through its buttons
    override fun getDialog(): Dialog? = super.getDialog()?.also { it.setCancelable(false) ; it.setCanceledOnTouchOutside(false) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        adapter.sources = sources
        isCancelable = false
        binding = DialogArDataSelectionBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.listenerViewClick = listenerViewClick
        binding.spnDataVersions.adapter = adapter
        // Choose stays disabled while the adapter reports no items, so an empty list gives the
        // user only the cancel path.
        binding.btnCtaChoose.isEnabled = !adapter.isEmpty
        return binding.root
    }

    /**
     * Dispatches on the clicked view's id. Clicks from any other id do nothing.
     */
    private inner class ListenerViewClick : View.OnClickListener {

        override fun onClick(v: View) {
             when(v.id){
                R.id.btn_cta_cancel -> {
                    dismiss()
                    callbackArDataSelection?.onCancel()
                }
                R.id.btn_cta_choose -> {
                    // The dialog is already dismissed when the callback runs.
                    dismiss()
                    // The selected spinner item is cast to `File`, so the adapter's items are
                    // expected to be the `File` entries taken from `sources`.
                    callbackArDataSelection?.onChoose(binding.spnDataVersions.selectedItem as File)
                }
            }
        }
    }
}
