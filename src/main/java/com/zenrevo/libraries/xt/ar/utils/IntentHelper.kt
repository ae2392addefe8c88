/*
 * Opens a local file with another app through a FileProvider content URI and a chooser, and offers
 * an alert for when a file cannot be opened.
 */
package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.zenrevo.libraries.xt.ar.R
import java.io.File

/**
 * Helper to access to specific intents.
 */
object IntentHelper {

    @JvmStatic
    fun openPdf(ctx: Context, file: File) {
        // The authority must match a provider declared as the package name plus ".provider"; files
        // outside its configured paths make this throw.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.provider", file)
        // The read-URI grant lets the chosen app read the content URI.
        val intent = Intent(Intent.ACTION_VIEW)
            .setData(uri)
            .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.action_cta_open_file)))
    }

    @JvmStatic
    fun openPdfModalError(ctx: Context) {
        AlertDialog.Builder(ctx)
            .setTitle("Cannot open file")
            .setMessage("File cannot be opened")
            .setPositiveButton(R.string.action_cta_ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

}
