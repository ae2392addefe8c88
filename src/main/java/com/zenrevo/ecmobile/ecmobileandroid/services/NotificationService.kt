/*
 * Shows two kinds of short-lived feedback: inline banners inflated into a container the caller
 * supplies, and one shared bottom-sheet dialog for NFC scan states. show inflates a layout for the
 * banner type and sets its message. It removes the banner on the main thread after a timed delay
 * or on a tap, then calls complete. For NFC, showNFCToast fills the dialog through updateNFCToast,
 * shows it if needed and attaches listeners. dismissNFCToast closes it after a delay.
 * getDurationMilliSeconds supplies the delays for both paths.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.BottomDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Singleton

@Singleton
class NotificationService {

    enum class NotificationTypeEnum {
        INFO,
        INFO_DISCRETE,
        SUCCESS,
        SUCCESS_DISCRETE,
        WARNING,
        WARNING_DISCRETE,
        ERROR,
        ERROR_DISCRETE
    }

    enum class NFCNotificationTypeEnum {
        READY,
        SUCCESS,
        ERROR
    }

    enum class NotificationDurationEnum {
        VERY_SHORT,
        SHORT,
        NORMAL,
        LONG,
        VERY_LONG
    }

    /**
     * Created once per service and reused for every NFC toast, so each showNFCToast call replaces
     * the listeners set by the one before it.
     */
    private val bottomDialog: BottomDialogFragment

    constructor() {
        this.bottomDialog = BottomDialogFragment.newInstance()
    }

    fun show(
        activity: FragmentActivity,
        containerView: ViewGroup,
        type: NotificationTypeEnum?,
        message: String?,
        duration: NotificationDurationEnum) {

        // This overload passes no completion callback.
        this.show(activity, containerView, type, message, duration, null)
    }

    fun show(
        activity: FragmentActivity,
        containerView: ViewGroup,
        type: NotificationTypeEnum?,
        message: String?,
        duration: NotificationDurationEnum,
        complete: (() -> Unit)?) {

        // The notification is already displayed.
        if (containerView.childCount > 0) {
            // Returning here also skips complete, so the caller of a refused banner never gets its
            // callback.
            return
        }

        // If the inflater is null, every inflate below yields null. The container is then shown
        // empty, but its removal and complete are still scheduled.
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

        var notificationView: View? = null

        // Restores full height and visibility in case the container was left collapsed or hidden.
        containerView.scaleY = 1F
        containerView.visibility = View.VISIBLE

        when (type) {
            // inflate with a non-null root attaches the layout and returns the root.
            // notificationView is therefore containerView itself, so the lookup and click listener
            // below apply to the whole container.
            NotificationTypeEnum.INFO -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_info, containerView)
            NotificationTypeEnum.INFO_DISCRETE -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_info_discrete, containerView)
            NotificationTypeEnum.SUCCESS -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_success, containerView)
            NotificationTypeEnum.SUCCESS_DISCRETE -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_success_discrete, containerView)
            NotificationTypeEnum.WARNING -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_warning, containerView)
            NotificationTypeEnum.WARNING_DISCRETE -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_warning_discrete, containerView)
            NotificationTypeEnum.ERROR -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_error, containerView)
            NotificationTypeEnum.ERROR_DISCRETE -> notificationView = layoutInflater?.inflate(R.layout.layout_notification_error_discrete, containerView)
            // A null type inflates nothing, but the timer below still runs and still calls
            // complete.
            null -> {}
        }

        // Set the message.
        notificationView?.findViewById<TextView>(R.id.notificationTextView)?.text = message

        // Handler() binds to the calling thread's Looper, so show must run on a thread that has
        // one, such as the main thread.
        val handler = Handler()

        // Set click event.
        notificationView?.setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            // Removal is posted to the main looper so views are only changed on the UI thread.
            val h = Handler(Looper.getMainLooper())
            h.post {
                containerView.removeAllViews()
            }

            // A tap cancels the delayed removal below, so complete runs only once.
            complete?.let {
                complete()
            }
        }

        // With NORMAL, the banner is removed and complete is called after 4000 ms, unless a tap
        // cleared this callback first.
        handler.postDelayed({
            val h = Handler(Looper.getMainLooper())
            h.post {
                containerView.removeAllViews()
            }

            complete?.let {
                complete()
            }
        }, getDurationMilliSeconds(duration))
    }

    fun showNFCToast(
        activity: FragmentActivity,
        type: NFCNotificationTypeEnum,
        title: String,
        message: String,
        complete: (() -> Unit)?) {

        // Content is set before the show check, so a sheet that is already showing just updates in
        // place.
        this.updateNFCToast(type, title, message)

        // Show the bottom sheet unless it is already showing.
        if (bottomDialog.dialog?.isShowing != true) {
            bottomDialog.show(
                activity.supportFragmentManager,
                BottomDialogFragment::class.java.simpleName)
            // Forces the show transaction to run now, so the dialog already exists when the
            // listeners below are attached. Without this, the ?. calls could do nothing.
            activity.supportFragmentManager.executePendingTransactions()
        }

        bottomDialog.dialog?.setOnShowListener {
            // Expands the sheet fully when it first appears. The listener does not fire for a
            // sheet that was already showing.
            val bottomSheet = bottomDialog.view!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        bottomDialog.dialog?.setOnDismissListener {
            // Forwarding to the fragment keeps its own dismissal handling, which setting this
            // listener would otherwise replace.
            bottomDialog.onDismiss(it)
            complete?.let {
                complete()
            }
        }
    }

    fun showNFCToast(
        activity: FragmentActivity,
        type: NFCNotificationTypeEnum,
        title: String,
        message: String,
        complete: (() -> Unit)?,
        cancel: (() -> Unit)?) {

        // Same flow as the overload above, plus a cancel callback.
        this.updateNFCToast(type, title, message)

        // Show the bottom sheet unless it is already showing.
        if (bottomDialog.dialog?.isShowing != true) {
            bottomDialog.show(
                    activity.supportFragmentManager,
                    BottomDialogFragment::class.java.simpleName)
            activity.supportFragmentManager.executePendingTransactions()
        }

        bottomDialog.dialog?.setOnShowListener {
            val bottomSheet = bottomDialog.view!!
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        bottomDialog.dialog?.setOnDismissListener {
            bottomDialog.onDismiss(it)
            complete?.let {
                complete()
            }
        }

        // Cancelling the dialog also dismisses it, so both cancel and complete run, with cancel
        // first.
        bottomDialog.dialog?.setOnCancelListener {
            bottomDialog.onCancel(it)
            cancel?.let {
                cancel()
            }
        }
    }

    /**
     * Can be called while the sheet is showing to switch state, for example from READY to SUCCESS
     * after a scan.
     */
    fun updateNFCToast(
        type: NFCNotificationTypeEnum,
        title: String,
        message: String) {
        bottomDialog.title = title
        bottomDialog.message = message

        bottomDialog.setIcon(when (type) {
            NFCNotificationTypeEnum.READY -> R.drawable.nfc_scan_ready
            NFCNotificationTypeEnum.SUCCESS -> R.drawable.nfc_scan_success
            NFCNotificationTypeEnum.ERROR -> R.drawable.nfc_scan_error
        })

        bottomDialog.onResume()
    }

    fun dismissNFCToast(
        duration: NotificationDurationEnum,
        complete: (() -> Unit)?) {

        // Like show, this needs a Looper on the calling thread. complete runs only after
        // bottomDialog.dismiss has been called.
        val handler = Handler()
        handler.postDelayed({
            bottomDialog.dismiss()

            complete?.let {
                complete()
            }
        }, getDurationMilliSeconds(duration))
    }

    companion object {
        const val ANIMATION_SCALE_Y_DURATION = 200L
    }

    /**
     * Maps each duration to a delay in milliseconds, from 800 for VERY_SHORT up to 10000 for
     * VERY_LONG.
     */
    private fun getDurationMilliSeconds(duration: NotificationDurationEnum): Long {
        return when (duration) {
            NotificationDurationEnum.VERY_SHORT -> 800
            NotificationDurationEnum.SHORT -> 2000
            NotificationDurationEnum.NORMAL -> 4000
            NotificationDurationEnum.LONG -> 6000
            NotificationDurationEnum.VERY_LONG -> 10000
        }
    }
}
