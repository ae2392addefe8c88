/*
 * Shows the sub-component selected in the activity-shared view model as a swipeable image gallery
 * and a detail list. From here the user can open a full-size code image, a PDF viewer or a video
 * player. The observer of selectedSubComp does most of the work: it sets the activity title,
 * rebuilds the gallery media and passes the item to the list adapter. A private LiveData holds the
 * path of the detail image: a value shows the overlay and null hides it. The back callback clears
 * that value before it ever navigates up.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentViewerGalleryBinding
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenAccessoryArEvent
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.adapters.GalleryInformationContentListAdapter
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.bumptech.glide.Glide
import com.veinhorn.scrollgalleryview.MediaInfo
import com.veinhorn.scrollgalleryview.ScrollGalleryView
import com.veinhorn.scrollgalleryview.builder.GallerySettings

import ogbe.ozioma.com.glideimageloader.GlideMediaHelper

class ViewerGalleryFragment :
    AbstractBaseFragment<FragmentViewerGalleryBinding>(
        rotationRequested = 1,
        layoutRes = R.layout.fragment_viewer_gallery
    )
{

    /**
     * Lazy because listenerViewClick is declared further down and is still null while earlier
     * initializers run; first access happens in onCreateView, after all fields are set.
     */
    private val adapter: GalleryInformationContentListAdapter by lazy {
        GalleryInformationContentListAdapter(
            listenerItemViewClick = listenerViewClick
        )
    }

    /**
     * Enabled from construction; it only starts receiving presses once onViewCreated registers it
     * with the dispatcher.
     */
    private val callbackOnBackPressed = CallbackOnBackPressed()
    private val galleryMediaHelper = GlideMediaHelper()

    /**
     * Lazy because childFragmentManager throws before the fragment is attached, which it is not
     * during field initialization.
     */
    private val gallerySettings: GallerySettings by lazy {
        GallerySettings.from(childFragmentManager)
            .thumbnailSize(100)
            .enableZoom(true)
            .build()
    }

    /**
     * Null means the detail overlay is hidden. It lives on the fragment rather than the view, so
     * onDestroyView resets it.
     */
    private val ldCodeDetailImage: MutableLiveData<String?> = MutableLiveData(null)
    private val listenerScrollImageClick = ListenerScrollImageClick()
    private val listenerScrollImageClickLong = ListenerScrollImageClickLong()
    private val listenerScrollImagePageChange = ListenerScrollImagePageChange()
    private val listenerViewClick = ListenerViewClick()
    private val obsCodeDetailImage = ObserverCodeDetailImage()
    private val obsSelectedSubComp = ObserverSelectedSubComp()

    /**
     * Assigned in onCreateView before the selectedSubComp observer is registered, since that
     * observer clears and fills it.
     */
    private lateinit var gallery: ScrollGalleryView
    /**
     * Scoped to the activity so the selection made on another screen is visible here.
     */
    private val viewModel: XtArViewModel by activityViewModels()


    /* ===========================================================================================
       Life Cycle Management
       ===========================================================================================
     */

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout and creates binding, which every following line
        // needs.
        val v = super.onCreateView(inflater, container, savedInstanceState)

        binding.listenerViewClick = this.listenerViewClick
        binding.viewModel = this.viewModel

        this.gallery = ScrollGalleryView
            .from(binding.galleryImages)
            .settings(this.gallerySettings)
            .onImageClickListener(this.listenerScrollImageClick)
            .onImageLongClickListener(this.listenerScrollImageClickLong)
            .onPageChangeListener(this.listenerScrollImagePageChange)
            .build()

        binding.rvSubCompData.adapter = this.adapter
        // Both observers are bound to the view lifecycle, so they are dropped with the view and
        // added again when it is recreated.
        this.viewModel.selectedSubComp.observe(this.viewLifecycleOwner, this.obsSelectedSubComp)
        this.ldCodeDetailImage.observe(this.viewLifecycleOwner, this.obsCodeDetailImage)

        return v
    }


    override fun onDestroyView() {
        // Ensures a recreated view starts with the detail overlay hidden.
        this.ldCodeDetailImage.postValue(null)
        this.callbackOnBackPressed.remove()
        this.viewModel.selectedSubComp.removeObservers(this.viewLifecycleOwner)
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()

        // Throws if no sub-component is selected or its name is null, so a selection must exist
        // before this screen starts.
        this.requireContext()
            .post(
                "com.zenrevo.libraries.xt.ar.EVENTS",
                ScreenAccessoryArEvent(this@ViewerGalleryFragment.viewModel.selectedSubComp.value!!.name!!)
            )
    }


    override fun onStop() {
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the callback only intercepts back presses while this view
        // is at least started.
        this.requireActivity().onBackPressedDispatcher.addCallback(
            this.viewLifecycleOwner,
            this.callbackOnBackPressed
        )
    }


    /* ===========================================================================================
       CallbacksOnBackPressed Sub-Class
       ===========================================================================================
     */

    private inner class CallbackOnBackPressed : OnBackPressedCallback(true) {
        /**
         * Back works in two steps: with the overlay open it only closes it, and otherwise it
         * restores the title and navigates up.
         */
        override fun handleOnBackPressed() {
            val bigImgCode = this@ViewerGalleryFragment.ldCodeDetailImage.value
            if (bigImgCode != null) {
                this@ViewerGalleryFragment.ldCodeDetailImage.value = null
            } else {
                // Reset title
                this@ViewerGalleryFragment.requireActivity().title =
                    this@ViewerGalleryFragment.viewModel.selectedSubComp.value?.name

                // Now, return normally
                this@ViewerGalleryFragment.findNavController().navigateUp()
            }
        }

    }


    /* ===========================================================================================
       Observers Sub-Class
       ===========================================================================================
     */

    private inner class ObserverCodeDetailImage: Observer<String?> {

        /**
         * Null clears the drawable and hides the overlay group; any other value is loaded by Glide
         * and the group is shown.
         */
        override fun onChanged(img: String?) {
            if (img == null) {
                binding.imgCodeDetail.setImageDrawable(null)
                binding.grpCodeDetail.visibility = View.GONE
            }
            else {
                Glide
                    .with(binding.imgCodeDetail)
                    .asDrawable()
                    .load(img)
                    .into(binding.imgCodeDetail)
                binding.grpCodeDetail.visibility = View.VISIBLE
            }
        }
    }

    private inner class ObserverSelectedSubComp: Observer<SubComp?> {
        override fun onChanged(sc: SubComp?) {
            // Set title
            this@ViewerGalleryFragment.requireActivity().title = sc?.name ?: "---"

            // Re-set scroll gallery; media is only added when there is some
            val appCtx = this@ViewerGalleryFragment.requireContext()
            // Cleared first so images from a previously selected sub-component do not pile up.
            this@ViewerGalleryFragment.gallery.clearGallery()
            val images = ArrayList<MediaInfo>()
            // A null sub-component or gallery leaves the list empty; each entry is turned into a
            // path by FileHelper before being wrapped as media.
            sc?.gallery?.let {
                for (img in it) {
                    val imgPath = FileHelper.getResourcePath(appCtx, img)
                    images.add(this@ViewerGalleryFragment.galleryMediaHelper.image(imgPath))
                }
            }

            // Media is only added when the selection actually has images.
            if (images.isNotEmpty()) {
                this@ViewerGalleryFragment.gallery.addMedia(images)
            }

            // The adapter receives the same value, including null.
            this@ViewerGalleryFragment
                .adapter
                .setSubComp(sc)
        }
    }


    /* ===========================================================================================
       Listeners Sub-Class
       ===========================================================================================
     */

    private inner class ListenerScrollImageClick: ScrollGalleryView.OnImageClickListener {
        /**
         * Both click listeners only show the tapped page index, for example "image position = 2".
         */
        override fun onClick(position: Int) {
            Toast
                .makeText(
                    this@ViewerGalleryFragment.requireContext(),
                    "image position = $position",
                    Toast.LENGTH_SHORT
                )
                .show()
        }
    }

    private inner class ListenerScrollImageClickLong: ScrollGalleryView.OnImageLongClickListener {
        override fun onClick(position: Int) {
            Toast
                .makeText(
                    this@ViewerGalleryFragment.requireContext(),
                    "image position = $position",
                    Toast.LENGTH_SHORT
                )
                .show()
        }
    }

    private inner class ListenerScrollImagePageChange: ViewPager.SimpleOnPageChangeListener() {
        /**
         * Page changes are received but trigger nothing.
         */
        override fun onPageSelected(position: Int) {
        }
    }


    /**
     * Shared by the layout buttons and the adapter's list items; the action is chosen by the
     * clicked view's id.
     */
    private inner class ListenerViewClick: View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_code_detail_close -> {
                    this@ViewerGalleryFragment.ldCodeDetailImage.value = null
                }

                // Posts the documentation event and then navigates. Like onStart, it throws if the
                // selection or its name is null.
                R.id.btn_pdf -> {
                    this@ViewerGalleryFragment
                        .requireContext()
                        .post(
                            "com.zenrevo.libraries.xt.ar.EVENTS",
                            EventTapAccessoryDocumentationArEvent(viewModel.selectedSubComp.value!!.name!!)
                        )

                    // The PDF and video actions carry no arguments; the destinations read the
                    // selection from the shared view model.
                    val nav = ViewerGalleryFragmentDirections.actionGalleryToFragViewerPdf()
                    this@ViewerGalleryFragment.findNavController().navigate(nav)
                }

                R.id.btn_video -> {
                    this@ViewerGalleryFragment
                        .requireContext()
                        .post(
                            "com.zenrevo.libraries.xt.ar.EVENTS",
                            EventTapAccessoryVideoArEvent(viewModel.selectedSubComp.value!!.name!!)
                        )

                    val nav = ViewerGalleryFragmentDirections.actionGalleryToFragPlayerVideo()
                    this@ViewerGalleryFragment.findNavController().navigate(nav)
                }

                R.id.lbl_item_code -> {
                    // The list item carries the image URI as a tag. Storing it shows the overlay,
                    // while a missing tag stores null and keeps the overlay hidden.
                    val fileURI = v.getTag(R.id.xt_ar_tag_item) as String?
                    this@ViewerGalleryFragment.ldCodeDetailImage.value = fileURI
                }

                else -> {
                    // Any other id only produces a long toast.
                    Toast.makeText(v.context, "Non handled yet", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

}
