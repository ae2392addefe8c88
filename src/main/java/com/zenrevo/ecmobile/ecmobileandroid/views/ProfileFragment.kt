/*
 * Shows the signed-in user's profile and lets them replace their profile picture. onCreateView
 * fills each row once from accountService.profileInfo and hides rows whose text ends up empty.
 * Tapping the card opens a gallery-or-camera chooser. Its result goes through onActivityResult
 * twice: first the picked image is sent to UCrop for a square crop written to getImageFile(), then
 * the cropped file is uploaded through ssoAuthService. After the upload, the picture shown is
 * re-read from accountService.profileInfo.image.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.yalantis.ucrop.UCrop

import java.io.File

class ProfileFragment : NavigationFragment() {
    companion object {
        /**
         * onActivityResult checks this code before UCrop.REQUEST_CROP, so the two must differ or
         * crop results would be taken for a new pick.
         */
        private const val PICK_IMAGE = 667
    }

    private lateinit var nameTextView: TextView
    private lateinit var jobTextView: TextView
    private lateinit var businessPhonesTextView: TextView
    private lateinit var mobilePhoneTextView: TextView
    private lateinit var emailTextView: TextView
    private lateinit var locationTextView: TextView
    private lateinit var managerNameTextView: TextView
    private lateinit var profileRoleTextView: TextView
    private lateinit var profileRoleDescriptionTextView: TextView
    private lateinit var cardView: CardView
    /**
     * Left non-private and set only in onCreateView; onActivityResult writes to both, so it
     * expects the view to have been created.
     */
    lateinit var profileImageView: ImageView
    lateinit var progressBar: ProgressBar

    /**
     * Each service field builds its own Dagger component when the fragment is constructed.
     */
    var accountService: AccountService = DaggerNetComponent.create().accountService

    private var ssoAuthService: SSOAuthService = DaggerNetComponent.create().ssoAuthService

    var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // A clickable root consumes touches, so taps on empty parts of this screen do not reach
        // views beneath it in the same container.
        view.isClickable = true
        view.isFocusable = true

        // Tracking
        ApplicationSingleton.sendScreenView("profile", this::class.java.simpleName)
        setTitle("Profile")
        // Fetch Info
        val profileInfo = accountService.profileInfo
        // Profile Card View
        cardView = view.findViewById(R.id.cardView)
        cardView.setOnClickListener {
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val chooserIntent =
                    Intent.createChooser(pickIntent, "Profile image")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(takePhotoIntent))
            startActivityForResult(chooserIntent, PICK_IMAGE)
        }
        val profileTextView = view.findViewById<TextView>(R.id.profileAcronymTextView)
        // Initials come from the first letter of each name part. For example, given name "Xy" with
        // a null surname gives "X"; an empty or null part adds nothing, because firstOrNull() then
        // yields null.
        profileTextView.text = "${profileInfo.givenName?.firstOrNull() ?: ""}${profileInfo.surname?.firstOrNull() ?: ""}"
        profileImageView = view.findViewById(R.id.profileImageView)
        progressBar = view.findViewById(R.id.progressBar)
        // Only when a bitmap is cached does the picture replace the initials; otherwise both views
        // keep the visibility set in the layout.
        if (accountService.profileInfo.image != null) {
            profileImageView.setImageBitmap(accountService.profileInfo.image)
            profileImageView.visibility = View.VISIBLE
            profileTextView.visibility = View.GONE
        }
        // Name View
        nameTextView = view.findViewById(R.id.nameTextView)
        nameTextView.text = profileInfo.displayName
        // setText(null) leaves a TextView empty, so a null field gives isNotEmpty() false and the
        // row is removed with GONE. Each following row uses the same rule.
        nameTextView.visibility = if (nameTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Job View
        jobTextView = view.findViewById(R.id.jobTextView)
        jobTextView.text = profileInfo.jobTitle
        jobTextView.visibility = if (jobTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Contact View
        businessPhonesTextView = view.findViewById(R.id.businessPhonesTextView)
        val businessPhones = accountService.profileInfo.businessPhones
        // Numbers are joined with a bare comma, so ["1", "2"] shows as "1,2". Both a null list and
        // an empty list end up as empty text, which hides the row.
        businessPhonesTextView.text = businessPhones?.let { TextUtils.join(",", it) }
        businessPhonesTextView.visibility =
                if (businessPhonesTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Mobile Phone View
        mobilePhoneTextView = view.findViewById(R.id.mobilePhoneTextView)
        mobilePhoneTextView.text = accountService.profileInfo.mobilePhone
        mobilePhoneTextView.visibility =
                if (mobilePhoneTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Email View
        emailTextView = view.findViewById(R.id.emailTextView)
        emailTextView.text = profileInfo.mail
        emailTextView.visibility = if (emailTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Location View
        locationTextView = view.findViewById(R.id.locationTextView)
        locationTextView.text = profileInfo.officeLocation
        locationTextView.visibility =
                if (locationTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Manager View
        managerNameTextView = view.findViewById(R.id.managerTextView)
        // The prefix is added only when the manager name is non-null. An empty name still gives
        // the non-empty text "Manager: ", so the row stays visible.
        managerNameTextView.text = (if (profileInfo.managerInfo?.displayName != null) "Manager: ${profileInfo.managerInfo?.displayName}" else "")
        managerNameTextView.visibility =
                if (managerNameTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Role Type
        profileRoleTextView = view.findViewById(R.id.profileRoleTextView)
        profileRoleTextView.text = profileInfo.profileRole.value
        profileRoleTextView.visibility =
                if (profileRoleTextView.text.isNotEmpty()) View.VISIBLE else View.GONE

        profileRoleDescriptionTextView = view.findViewById(R.id.profileRoleDescriptionTextView)
        // DEVELOP and SPECIAL_USER get their own descriptions, and every other role falls back to
        // the user text. This row never has its visibility changed here.
        profileRoleDescriptionTextView.text = when (accountService.profileInfo.profileRole) {
            ProfileInfo.ProfileRoleTypeEnum.DEVELOP -> getString(R.string.profile_role_develop_description)
            ProfileInfo.ProfileRoleTypeEnum.SPECIAL_USER -> getString(R.string.profile_role_special_user_description)
            else -> getString(R.string.profile_role_user_description)
        }

        // Account registration link
        val abbLink = "https://www.usermanagement.example/account/register"
        val myAbbTextView = view.findViewById<TextView>(R.id.myAbbTextView)
        // requireContext() is evaluated at tap time, and the link opens in a Custom Tab, not
        // inside this fragment.
        myAbbTextView.setOnClickListener {
            val intentBuilder = CustomTabsIntent.Builder().build()
            intentBuilder.launchUrl(requireContext(), Uri.parse(abbLink))
        }

        // Request new role
        val newRoleTextView = view.findViewById<TextView>(R.id.newRoleTextView)
        newRoleTextView.setOnClickListener {
            // The role request screen is stacked into mainFrameLayout, the container this fragment
            // is assumed to share.
            FragmentHelper.addFragmentFromBottom(activity, RoleRequestFragment(), R.id.mainFrameLayout)
        }

        return view
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // First pass, where the chooser returned either a gallery URI or a camera result.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // The camera, given no output location, hands back a small bitmap instead of a URI; it
            // is cropped from a file. A result that carries neither ends here without a crop.
            val imageUri = data?.data ?: (data?.extras?.get("data") as? Bitmap)?.let { photo ->
                val file = File(getImageFile().parentFile, "photo")
                file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                Uri.fromFile(file)
            } ?: return
            // The crop destination is the "profile" file, which each new crop overwrites.
            val uCrop =
                    UCrop.of(imageUri, Uri.fromFile(getImageFile()))
            val options = UCrop.Options()
            options.setCircleDimmedLayer(true)
            // A 10:10 ratio fixes a square crop. The circle overlay only changes how the crop
            // window looks, not the saved file.
            options.withAspectRatio(10.0f, 10.0f)
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
            uCrop.withOptions(options)
            // Larger crops are scaled down to fit within 360×360. For example, an 800×800 crop is
            // saved at 360×360.
            uCrop.withMaxResultSize(360, 360)
            // Starting with the fragment routes the crop result back to this onActivityResult with
            // UCrop.REQUEST_CROP.
            uCrop.start(this.requireActivity(), this)
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            progressBar.visibility = View.VISIBLE
            profileImageView.visibility = View.GONE
            // UCrop.getOutput returns the destination URI passed to UCrop.of, which is the file
            // that gets uploaded. The spinner replaces the picture until the upload settles.
            ssoAuthService.setProfileImage(UCrop.getOutput(data!!)!!)
                    .done {
                        // Success UI changes are posted to the main looper. The bitmap shown is
                        // read back from accountService.profileInfo.image, not decoded from the
                        // cropped file.
                        Handler(Looper.getMainLooper()).post {
                            progressBar.visibility = View.GONE
                            profileImageView.setImageBitmap(accountService.profileInfo.image)
                            profileImageView.visibility = View.VISIBLE
                            notificationService.show(
                                    requireActivity(),
                                    requireActivity().findViewById(R.id.notificationFrameLayout),
                                    NotificationService.NotificationTypeEnum.SUCCESS,
                                    "Profile image updated",
                                    NotificationService.NotificationDurationEnum.SHORT
                            )
                        }
                    }
                    .fail {
                        // On failure the previous picture is shown again and an error banner is
                        // raised; the profile state is not touched.
                        progressBar.visibility = View.GONE
                        profileImageView.visibility = View.VISIBLE
                        notificationService.show(
                                requireActivity(),
                                requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.ERROR,
                                "Profile image update error",
                                NotificationService.NotificationDurationEnum.SHORT
                        )
                    }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch checks only the result code, so any result carrying UCrop.RESULT_ERROR,
            // whatever its request code, shows the error banner.
            notificationService.show(
                    requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout),
                    NotificationService.NotificationTypeEnum.ERROR,
                    "Profile image update error",
                    NotificationService.NotificationDurationEnum.SHORT
            )
        }
    }

    /**
     * Returns the path "<private app dir 'cache'>/profile", creating the directory and an empty
     * file if they are missing. The parent of this file also holds the camera thumbnail.
     */
    private fun getImageFile(): File {
        val wrapper = ContextWrapper(context?.applicationContext)
        // Context.getDir creates the private directory if needed. The mkdirs check below only runs
        // when it is still absent.
        var file = wrapper.getDir("cache", Context.MODE_PRIVATE)
        file = File(file.path)
        if (!file.exists()) {
            file.mkdirs()
        }

        file = wrapper.getDir("cache", Context.MODE_PRIVATE)
        file = File(file.path + File.separatorChar + "profile")
        if (!file.exists()) {
            // createNewFile leaves an existing file untouched, so an earlier crop stays until
            // UCrop writes the next one.
            file.createNewFile()
        }

        return file
    }
}
