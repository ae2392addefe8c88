/*
 * Tests QRCodeActivity by feeding decoded text to its ZXingScannerView through QrCameraStandIn.
 * launch grants the camera permission and then builds the activity. scanner finds the scanner view
 * among the content layout's direct children. After a code is scanned, the test reads the started
 * view intent, the latest toast, and whether the activity is finishing. resultHandler confirms the
 * activity is registered as the scanner's handler again after each code.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.Manifest
import android.content.Intent
import android.view.ViewGroup

import me.dm7.barcodescanner.zxing.ZXingScannerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Job I2: Scan QR → QRCodeActivity, with the camera replaced by [QrCameraStandIn]. */
@RunWith(RobolectricTestRunner::class)
class QRCodeTest {

    private fun launch(): QRCodeActivity {
        // The permission is granted before the activity is built, so setup runs with camera access
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(QRCodeActivity::class.java).setup().get()
    }

    private fun scanner(activity: QRCodeActivity): ZXingScannerView {
        val content = activity.findViewById<ViewGroup>(R.id.qrCodeContentLayout)
        // Only direct children are searched. single fails if no scanner view, or more than one, is
        // present.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ZXingScannerView>().single()
    }

    @Test
    fun `Scan QR on the installation page opens the scanner`() {
        bindHomeServices()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val installation = com.zenrevo.ecmobile.ecmobileandroid.views.ProductInstallationFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        main.supportFragmentManager.beginTransaction().add(R.id.mainFrameLayout, installation).commitNow()
        installation.requireView().findViewById<android.view.View>(R.id.scanQRCodeButton).performClick()
        assertEquals(QRCodeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun `a valid product QR code opens the product page in a Custom Tab, with https added`() {
        val activity = launch()
        val scanner = scanner(activity)
        assertSame(activity, QrCameraStandIn.resultHandler(scanner))

        QrCameraStandIn.scan(scanner, "id.vendor.example/1SDA0001R1?SN=ABC123")
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://id.vendor.example/1SDA0001R1?SN=ABC123", page.dataString)
        // The Custom Tabs session extra marks the intent as a Custom Tab launch, not a plain
        // browser intent.
        assertTrue(page.hasExtra("android.support.customtabs.extra.SESSION"))

        // A code that already has a scheme keeps it.
        QrCameraStandIn.scan(scanner, "http://www.vendor.example/productdetails/1SDA0002R1?sn=XY9")
        assertEquals("http://www.vendor.example/productdetails/1SDA0002R1?sn=XY9", shadowOf(activity).nextStartedActivity.dataString)
        // Two scans in a row both open pages, and the activity stays registered as the handler
        // throughout.
        assertSame(activity, QrCameraStandIn.resultHandler(scanner))
    }

    @Test
    fun `an invalid QR code shows the toast and scanning goes on`() {
        val activity = launch()
        val scanner = scanner(activity)

        // A code that is not a product link starts nothing and leaves the activity open.
        QrCameraStandIn.scan(scanner, "https://example.org/not-a-product")
        ShadowLooper.idleMainLooper()
        // The toast text is the error string formatted with the scanned text.
        assertEquals(activity.getString(R.string.toast_qrcode_scan_notvalid_message, "https://example.org/not-a-product"),
            ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        // The scanner has its handler back and takes the next code.
        assertSame(activity, QrCameraStandIn.resultHandler(scanner))
        // The next valid code still opens its page, with https added.
        QrCameraStandIn.scan(scanner, "productid.vendor.example/1SDA0003R1?SN=Q1")
        assertEquals("https://productid.vendor.example/1SDA0003R1?SN=Q1", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun `a refused camera closes the scanner with a toast, an unanswered request leaves it open`() {
        val activity = launch()
        // A broadcast with CAMERA_RESULT false closes the scanner and shows the denied toast.
        activity.sendBroadcast(Intent("ACTION_CAMERA").putExtra("CAMERA_RESULT", false))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.toast_permission_camera_denied), ShadowToast.getTextOfLatestToast())

        val denied = Robolectric.buildActivity(QRCodeActivity::class.java).setup().get()
        // A denied result for the camera request code also finishes the activity.
        denied.onRequestPermissionsResult(QRCodeActivity.CAMERA_REQUEST_CODE, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertTrue(denied.isFinishing)

        // a request interrupted before the user answered delivers no result
        val interrupted = Robolectric.buildActivity(QRCodeActivity::class.java).setup().get()
        // Empty permission and result arrays stand for an interrupted request, which leaves the
        // scanner open.
        interrupted.onRequestPermissionsResult(QRCodeActivity.CAMERA_REQUEST_CODE, arrayOf(), intArrayOf())
        assertFalse(interrupted.isFinishing)
    }
}
