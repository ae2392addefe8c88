/*
 * Scans QR codes with the camera and opens matching web addresses in a Custom Tab. onCreate adds a
 * full-size scanner view and asks for camera permission when it is denied; onResume starts the
 * camera and onPause stops it; a granted permission reply also starts it, and a denied one closes
 * the screen. Each decoded text is checked against three address patterns: a match opens a browser
 * tab, and no match shows a toast. A receiver registered only between onStart and onStop listens
 * for an "ACTION_CAMERA" broadcast and either rebuilds the scanner or finishes the activity.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.zxing.Result

import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRCodeActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {

    /* Members */
    private lateinit var scannerView: ZXingScannerView
    /**
     * Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
     * activity is started.
     */
    private var qrCodeReceiver: QRCodeScanReceiver = QRCodeScanReceiver()
    private lateinit var qrCodeContentLayout: LinearLayout

    companion object {
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
         * camera reply.
         */
        const val CAMERA_REQUEST_CODE = 9841
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)

        /* Toolbar */
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.title = getString(R.string.qrcode_title)

        /* Content */
        this.qrCodeContentLayout = findViewById(R.id.qrCodeContentLayout)
        this.scannerView = ZXingScannerView(this)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.scannerView.layoutParams = params
        // The view is added before permission is known; the camera itself is started only in
        // onResume or after a grant.
        qrCodeContentLayout.addView(this.scannerView)

        /* Asking Permission */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // The request is asynchronous and its answer arrives in onRequestPermissionsResult;
            // nothing is requested when permission is already granted.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        }
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("ACTION_CAMERA")
        // A plain action string, the same one the receiver's when branch checks.
        this.registerReceiver(this.qrCodeReceiver, filter)
    }

    override fun onResume() {
        super.onResume()
        // The handler is reattached with every start, and onPause stops the camera, so it runs
        // only while the activity is in the foreground.
        this.scannerView.setResultHandler(this)
        this.scannerView.startCamera()
    }

    override fun onStop() {
        super.onStop()
        this.unregisterReceiver(this.qrCodeReceiver)
    }

    override fun onPause() {
        super.onPause()
        this.scannerView.stopCamera()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun handleResult(result: Result) {
        // The camera is restarted with this handler reattached before the text is checked, so the
        // scanner is live again whatever the outcome.
        this.scannerView.stopCamera()
        this.scannerView.setResultHandler(this)
        this.scannerView.startCamera()

        // The three patterns differ only in host; matches() needs the whole text to fit, for
        // example "id.vendor.example/ABC?sn=123" matches regexId: no scheme, "ABC" as the word
        // part, then "?sn=" with "123" taken by the repeated group.
        val regexLocale = Regex("(http[s]?://)?(www\\.vendor\\.example/produc(t?)details/)(\\w*)(\\?(SN)?(sn)?=(&*.)*)(\\w*)")
        val regexProductId = Regex("(http[s]?://)?(produc(t?)id\\.vendor\\.example/)(\\w*)(\\?(SN)?(sn)?=(&*.)*)(\\w*)")
        val regexId = Regex("(http[s]?://)?(id\\.vendor\\.example/)(\\w*)(\\?(SN)?(sn)?=(&*.)*)(\\w*)")
        val matchMarket = regexLocale.matches(result.text)
        val matchProductId = regexProductId.matches(result.text)
        val matchId = regexId.matches(result.text)

        // Text that matches any one of the three patterns opens the browser; only text that
        // matches none gets the toast, which quotes it.
        if (!matchMarket && !matchProductId && !matchId) { // Check if this is a proper QR code
            val message = getString(R.string.toast_qrcode_scan_notvalid_message, result.text)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        } else {
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            val url = if (result.text.startsWith("https://") || result.text.startsWith("http://")) result.text else "https://" + result.text // Open the website
            customTabsIntent.launchUrl(this, Uri.parse(url))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_REQUEST_CODE -> {
                // An empty result array is ignored, which leaves the camera unstarted until the
                // next onResume.
                if (grantResults.isEmpty()) return
                // Only the camera permission was requested, so index 0 holds its result.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.scannerView.setResultHandler(this)
                    this.scannerView.startCamera()
                } else {
                    Toast.makeText(this, R.string.toast_permission_camera_denied, Toast.LENGTH_LONG).show()
                    // A denial closes the screen right after the toast.
                    finish()
                }
            }
        }
    }

    // Receiver to get results from camera permission
    inner class QRCodeScanReceiver : BroadcastReceiver() {


        /**
         * A missing "CAMERA_RESULT" extra reads as false and finishes the activity. On true, a new
         * scanner view replaces the scannerView field and is started and added, so later lifecycle
         * calls act on the new view.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_CAMERA" -> {
                    // Check if permissions were accepted
                    val result = intent.getBooleanExtra("CAMERA_RESULT", false)
                    if (result) {
                        this@QRCodeActivity.scannerView = ZXingScannerView(context)
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        this@QRCodeActivity.scannerView.layoutParams = params
                        this@QRCodeActivity.scannerView.startCamera()
                        this@QRCodeActivity.qrCodeContentLayout.addView(this@QRCodeActivity.scannerView)
                    } else {
                        // If permissions were refused, go back to previous activity
                        this@QRCodeActivity.finish()
                        Toast.makeText(context, R.string.toast_permission_camera_denied, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
