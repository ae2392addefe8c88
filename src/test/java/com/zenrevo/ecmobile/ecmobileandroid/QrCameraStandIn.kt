package com.zenrevo.ecmobile.ecmobileandroid

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter

import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Stands in for the camera behind me.dm7's ZXingScannerView (tests only; a camera is a device).
 * It makes a QR code image of a text, decodes it with zxing as the scanner decodes a preview frame,
 * and hands the Result to the result handler registered on the scanner view with setResultHandler,
 * the way the scanner does: the handler is taken off the view first (one result per registration).
 */
object QrCameraStandIn {

    /** A black-on-white QR code of [text] as ARGB pixels, [size] x [size]. */
    fun image(text: String, size: Int = 300): IntArray {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        return IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt() }
    }

    /** Decodes a frame of [size] x [size] ARGB pixels with zxing's readers. */
    fun decode(pixels: IntArray, size: Int = 300): Result =
        MultiFormatReader().decode(
            BinaryBitmap(HybridBinarizer(RGBLuminanceSource(size, size, pixels))),
            mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))

    /** The handler the scanner would call now, or null when none is registered. */
    fun resultHandler(scanner: ZXingScannerView): ZXingScannerView.ResultHandler? =
        handlerField.get(scanner) as ZXingScannerView.ResultHandler?

    /** Shows [text] as a QR code to the scanner: decodes the image and hands over the result. */
    fun scan(scanner: ZXingScannerView, text: String): Result {
        val result = decode(image(text))
        val handler = resultHandler(scanner) ?: throw IllegalStateException("the scanner has no result handler")
        handlerField.set(scanner, null)
        handler.handleResult(result)
        return result
    }

    private val handlerField = ZXingScannerView::class.java.getDeclaredField("mResultHandler").apply { isAccessible = true }
}
