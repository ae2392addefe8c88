package com.zenrevo.ecmobile.ecmobileandroid

import android.nfc.tech.TagTechnology

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

import java.io.IOException

/**
 * Robolectric shadow of the framework's tag technology base (NfcA's connect, isConnected,
 * transceive, close), used by the SMR tests only. It does what the real class does with the tag
 * service behind the Tag (the stand-in relay, stubs/.../SmrRelayTag), but keeps the connection
 * state itself: under Robolectric the Tag loses the connected technology that the real connect()
 * records, so the real transceive() refuses with "Call connect() first!".
 */
@Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
class ShadowTagTechnology {

    @RealObject
    private lateinit var realObject: Any

    private var connected = false

    private val tag get() = (realObject as TagTechnology).tag

    @Implementation
    fun isConnected(): Boolean = connected && tag.tagService.isPresent(tag.serviceHandle)

    @Implementation
    fun connect() {
        if (tag.tagService.connect(tag.serviceHandle, 1 /* NFC-A */) != 0) throw IOException()
        connected = true
    }

    @Implementation
    fun close() {
        try {
            tag.tagService.resetTimeouts()
            tag.tagService.reconnect(tag.serviceHandle)
        } finally {
            connected = false
        }
    }

    @Implementation
    fun transceive(data: ByteArray, raw: Boolean): ByteArray {
        if (!connected) throw IllegalStateException("Call connect() first!")
        val result = tag.tagService.transceive(tag.serviceHandle, data, raw) ?: throw IOException("transceive failed")
        return result.responseOrThrow
    }
}
