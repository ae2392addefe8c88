package com.zenrevo.libraries.xt.ar.viewmodels

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener

/**
 * Specific view model for PDF viewer fragment.
 */
class XtArViewerPdfViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Returns the PDF configurator as [PDFView.Configurator] to configure and launch
     * the asynchronous PDF renderer.
     *
     * @param pdfView The PDF View that will render the PDF file.
     * @param path Path to PDF file or URI associated.
     */
    fun buildPdfConfig(pdfView: PDFView, path: String?): PDFView.Configurator? =
        path?.trim()?.let {
            // The path is trimmed first, so surrounding whitespace does not end up in the scheme
            // or the file name.
            val uri = Uri.parse(it)
            getApplication<Application>().let { cxt ->
                if (uri.scheme.isNullOrBlank()) {
                    uri.lastPathSegment?.let { segment ->
                        pdfView.fromStream(FileHelper.getAssetFilePdfInputStream(cxt, segment))
                    }
                } else {
                    // With any scheme, FileHelper resolves the URI to a file before the view opens
                    // it.
                    pdfView.fromFile(FileHelper.getFileFromRemotePath(cxt, uri))
                }
            }
        }

    /**
     * Renedring the PDF view with the specified [pdfConfig] configuration. Returns the
     * title and message of error loading document or null otherwise.
     *
     * @param ctx Context helper for get asset strigns (usually parent is [getApplication]).
     * @param pdfConfig PDF configurator builded previously with [buildPdfConfig] method
     * @param pageErrorListener Method for handle error in the configurator [PDFView.Configurator.onError]
     */
    fun rendedPdf(
        ctx: Context,
        pdfConfig: PDFView.Configurator?,
        pageErrorListener: OnErrorListener
    ): Pair<CharSequence, CharSequence>? =
        if (pdfConfig != null) {
            // load() starts rendering asynchronously, so a null result does not mean the document
            // opened; failures reach pageErrorListener.
            pdfConfig.defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .onError(pageErrorListener)
                .enableAnnotationRendering(true)
                .load()
            null
        } else {
            // A null configuration, as buildPdfConfig returns for a null path, is reported as a
            // missing document.
            Pair(
                ctx.getString(R.string.viewer_pdf_document_not_found_title),
                ctx.getString(R.string.viewer_pdf_document_not_found_message)
            )
        }

}
