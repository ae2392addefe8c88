/*
 * Shows a splash screen that runs the shared view model's definition update before moving on to
 * the resource check. When the view model reports no definitions and an available network, a
 * one-shot observer starts the update and hands it LiveData owned by this fragment for item
 * counts, progress, status text and the final outcome. Those LiveData drive two progress bars and
 * a status label. The outcome either navigates on SUCCESS or, on FAIL, asks whether to continue
 * with partial data. The no-network buttons let the user leave, or continue offline by selecting a
 * locally stored definition set.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentSplashBinding
import com.zenrevo.libraries.xt.ar.enums.SemaphoreResult
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel

class SplashFragment :
    AbstractBaseFragment<FragmentSplashBinding>(1, R.layout.fragment_splash) {

    private val listenerViewClick = ListenerViewClick()
    /**
     * One listener serves both buttons of the partial-update dialog and tells them apart by the
     * button code.
     */
    private val listenerUpdatePartialsDialogClick = ListenerUpdatePartialsDialogClick()

    /**
     * Scoped to the activity, so the definitions and network flags are shared with other screens
     * of the same activity.
     */
    private val viewModel by activityViewModels<XtArViewModel>()

    /**
     * These start at 0, so the sync bar is empty until the view model reports counts.
     */
    private val ldItemCount = MutableLiveData(0)
    private val ldItemCountFail = MutableLiveData(0)
    private val ldItemProgress = MutableLiveData(0)
    /**
     * Fed by the view model's definitions and network flags, but its own value is the outcome
     * posted by the update tasks or by the continue button.
     */
    private val ldUpdateDefs = MediatorLiveData<SemaphoreResult>()
    /**
     * Pairs a status text with a file progress value; a negative or missing value makes the file
     * bar indeterminate.
     */
    private val ldUpdateDefsProgressMessage =
        MutableLiveData<Pair<CharSequence, Int>>()
    /**
     * The observers are fields, so the same instances are reused when the view is recreated, and
     * the conditions observer keeps its one-shot flag across recreations.
     */
    private val obsItemCount = ObserverItemCount()
    private val obsItemCountFail = ObserverItemCountFail()
    private val obsItemProgress = ObserverItemProgress()
    private val obsUpdateDefs = ObserverUpdateDefs()
    private val obsUpdateDefsConditions = ObserverUpdateDefsConditions()
    private val obsUpdateDefsProgressMessage = ObserverUpdateDefsProgressMessage()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutView = super.onCreateView(inflater, container, savedInstanceState)

        // Hands the click listener and view model to the layout's data binding.
        binding.apply {
            setListenerViewClick(this@SplashFragment.listenerViewClick)
            setViewModel(this@SplashFragment.viewModel)
        }

        // Bound to the view lifecycle, so updates stop once the view is destroyed and no stale
        // binding is touched.
        ldItemCount.observe(viewLifecycleOwner, obsItemCount)
        ldItemCountFail.observe(viewLifecycleOwner, obsItemCountFail)
        ldItemProgress.observe(viewLifecycleOwner, obsItemProgress)

        // Both sources feed one observer that rereads both flags itself, so whichever flag changes
        // last can start the update.
        ldUpdateDefs.apply {
            addSource(viewModel.hasArDefinitions, obsUpdateDefsConditions)
            addSource(viewModel.networkAvailable, obsUpdateDefsConditions)
        }.observe(viewLifecycleOwner, obsUpdateDefs)

        ldUpdateDefsProgressMessage.observe(viewLifecycleOwner, obsUpdateDefsProgressMessage)

        return layoutView
    }

    /**
     * Drops the mediator and message observers before the base class tears the view down.
     */
    override fun onDestroyView() {
        ldUpdateDefs.removeObservers(viewLifecycleOwner)
        ldUpdateDefsProgressMessage.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }


    inner class ListenerViewClick : View.OnClickListener {
        override fun onClick(view: View) {
            view.apply {
                when (id) {
                    R.id.btn_no_network_cancel -> {

                        // cancel
                        requireActivity().onBackPressed()
                    }

                    R.id.btn_no_network_continue -> {

                        // Definitions are already present, so there is nothing to fetch and the
                        // screen goes straight to the resource check.
                        if (viewModel.hasArDefinitions.value == true) {

                            // Proceed to set definitions and move to the resource check
                            findNavController().navigate(SplashFragmentDirections.actionToFragCheckResource())

                        } else {

                            // Lists every locally stored definition set to decide whether offline
                            // work is possible at all.
                            val availableResources =
                                viewModel.pickArDefsAll().toList()
                            // With nothing stored, an informational dialog is shown and the user
                            // stays on the splash screen.
                            if (availableResources.isEmpty()) {

                                // Show dialog with no data locally available
                                AlertDialog.Builder(
                                    requireContext(),
                                    requireContext().getCustomStyleResId(
                                        R.styleable.Theme_XtAr,
                                        R.styleable.Theme_XtAr_themeDialog
                                    )
                                ).setTitle("No sources available")
                                    .setMessage("You don't have any local source for work")
                                    .setPositiveButton(
                                        R.string.action_cta_ok
                                    ) { dialog, _ ->
                                        dialog.dismiss()
                                    }.show()

                            } else {

                                // Proceed to select last available defs and try download
                                //  available definitions
                                viewModel.pickArDefsLast()
                                // The flag is read again after pickArDefsLast to see whether a set
                                // was actually selected; if not, FAIL is posted, and
                                // ObserverUpdateDefs then shows the partial-update dialog.
                                if (viewModel.hasArDefinitions.value == true) {

                                    // The download reports into this fragment's LiveData, but
                                    // navigation happens right away without waiting for its
                                    // outcome.
                                    viewModel.updateArDefResDownload(
                                        ldUpdateDefs,
                                        ldItemProgress,
                                        ldItemCount,
                                        ldItemCountFail,
                                        ldUpdateDefsProgressMessage
                                    )


                                    // Proceed to set definitions and move to the resource check
                                    findNavController().navigate(SplashFragmentDirections.actionToFragCheckResource())

                                } else {

                                    // Not available for selection
                                    ldUpdateDefs.postValue(SemaphoreResult.FAIL)
                                }
                            }
                        }
                    }

                    else -> Toast.makeText(
                        view.context,
                        "Non handled yet",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private inner class ObserverItemCount : Observer<Int> {
        override fun onChanged(value: Int?) {
            // The total item count becomes the sync bar's maximum; null resets it to 0.
            binding.prgDataSync.max = value ?: 0
        }
    }

    private inner class ObserverItemCountFail : Observer<Int> {
        override fun onChanged(value: Int?) {
            // Failed items fill the bar's secondary layer, so with a max of 10, a fail count of 2
            // fills it to 2/10.
            binding.prgDataSync.secondaryProgress = value ?: 0
        }
    }

    private inner class ObserverItemProgress : Observer<Int> {
        override fun onChanged(value: Int?) {
            binding.prgDataSync.progress = value ?: 0
        }
    }

    private inner class ObserverUpdateDefs : Observer<SemaphoreResult> {

        override fun onChanged(value: SemaphoreResult?) {
            // A null value is treated as RETRY, which does nothing, so only SUCCESS and FAIL
            // react.
            when (value ?: SemaphoreResult.RETRY) {

                SemaphoreResult.SUCCESS -> {
                    findNavController().navigate(SplashFragmentDirections.actionToFragCheckResource())
                }

                SemaphoreResult.FAIL -> {
                    // Not cancelable, so the user must pick yes or no; both buttons go to
                    // listenerUpdatePartialsDialogClick.
                    AlertDialog.Builder(
                        requireContext(),
                        requireContext().getCustomStyleResId(
                            R.styleable.Theme_XtAr,
                            R.styleable.Theme_XtAr_themeDialog
                        )
                    ).setTitle(R.string.dialog_splash_update_defs_partial_title)
                        .setCancelable(false)
                        .setMessage(R.string.dialog_splash_update_defs_partial_message)
                        .setNegativeButton(
                            R.string.action_cta_no,
                            listenerUpdatePartialsDialogClick
                        )
                        .setPositiveButton(
                            R.string.action_cta_yes,
                            listenerUpdatePartialsDialogClick
                        )
                        .show()
                }

                else -> Unit
                // nothing to do
            }
        }
    }

    private inner class ObserverUpdateDefsConditions : Observer<Boolean> {

        /**
         * One-shot flag: once the update has been launched, later changes of either source are
         * ignored.
         */
        private var toProcess = true
        override fun onChanged(value: Boolean?) {
            // The incoming value is ignored and both flags are reread, so the check is the same
            // whichever source fired; for example, defs false with network true launches, while
            // network null waits.
            if (toProcess && viewModel.hasArDefinitions.value != true && viewModel.networkAvailable.value == true) {

                // Resets the sync bar before the update starts reporting.
                binding.prgDataSync.max = 3
                binding.prgDataSync.progress = 0

                // Launch update definition task
                viewModel.updateArDefRes(
                    childFragmentManager,
                    ldUpdateDefs,
                    ldItemProgress,
                    ldItemCount,
                    ldItemCountFail,
                    ldUpdateDefsProgressMessage
                )

                // Cleared only after launching, so if the condition is never met, the observer
                // stays armed.
                toProcess = false
            }
        }
    }

    private inner class ObserverUpdateDefsProgressMessage :
        Observer<Pair<CharSequence, Int?>> {
        override fun onChanged(value: Pair<CharSequence, Int?>?) {
            binding.lblDataSyncMessage.text = value?.first

            // A missing progress value shows an indeterminate bar
            (value?.second ?: -1).let {
                // For example, (text, 40) gives a determinate bar at 40, while (text, null) maps
                // to -1 and gives an indeterminate bar.
                if (it >= 0) {
                    binding.prgDataFile.isIndeterminate = false
                    binding.prgDataFile.progress = it
                } else {
                    binding.prgDataFile.isIndeterminate = true
                    binding.prgDataFile.progress = it
                }
            }
        }
    }

    private inner class ListenerUpdatePartialsDialogClick : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {

            // The dialog is dismissed first, whichever button was pressed.
            dialog.dismiss()

            when (which) {

                // yes - proceed
                DialogInterface.BUTTON_POSITIVE -> {
                    findNavController().navigate(SplashFragmentDirections.actionToFragCheckResource())
                }

                // no, abort gracefully
                DialogInterface.BUTTON_NEGATIVE -> {
                    // Declining leaves the screen the same way the cancel button does.
                    requireActivity().onBackPressed()
                }

                else -> {
                    Toast.makeText(requireContext(), "Non handled yet", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
