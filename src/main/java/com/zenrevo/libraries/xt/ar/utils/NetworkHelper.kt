package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.headersContentLength

/**
 * Singleton helper for downloading files or to expose the internet connection state using [LiveData].
 */
object NetworkHelper {
    /**
     * Main Http Client for download files or use internet.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder().build()

    /**
     * Internet access using [LiveData] state over the application.
     */
    @JvmStatic
    fun getInternetConnection(): LiveData<Boolean> = internetConnectionCallback.hasInternetConnection

    /**
     * Initialization the manager to obtain the connection status.
     *
     * @param context Application [Context] helper for access to system service.
     */
    @JvmStatic
    fun init(context: Context) {
        // The callback below only records networks once this method has registered it and enabled
        // it.
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager?.let {
            internetConnectionCallback.enabled = true
            it.registerNetworkCallback(networkRequest, internetConnectionCallback)
        }
    }

    /**
     * Reset the manager to remove the callback on the singleton state.
     */
    @JvmStatic
    fun reset() {
        // Unregister first, then disable, so a callback still in flight cannot add a network after
        // the set is cleared.
        connectivityManager?.unregisterNetworkCallback(internetConnectionCallback)
        connectivityManager = null
        internetConnectionCallback.enabled = false
        // Posting null returns the state to unknown, the same as before init, rather than
        // reporting offline.
        internetConnectionCallback.reset()
    }

    /**
     * Downloads a file from a remote path [uri] and stores it in the path indicated by the [file].
     * The method returns true when the file was downloaded, or false if the response was not successful.
     */
    @JvmStatic
    suspend fun downloadFile(
        uri: Uri,
        file: File,
        message: String? = null,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>>? = null
    ): Boolean {
        var result: Boolean
        val request = Request.Builder().url(uri.toString()).build()
        // execute() blocks the calling thread; use closes the response on every path, including
        // the early false return.
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                return@downloadFile false
            }
            // Missing parent directories are created; an existing file is overwritten from the
            // start by the stream below.
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
            var total = 0L
            val fraction = response.headersContentLength().toFloat()
            val bufferSize: Int = when {
                // Buffer size follows the declared length: up to 256 KiB uses 32 KiB, up to 5 MiB
                // uses 512 KiB, anything larger uses 1 MiB.
                fraction <= 256f * 1024f -> 32 * 1024
                fraction <= 5f * 1024f * 1024f -> 512 * 1024
                else -> 1024 * 1024
            }
            FileOutputStream(file).use { out ->
                val input: InputStream = response.body!!.byteStream()
                val buffer = ByteArray(bufferSize)
                var len: Int = input.read(buffer)
                while (len >= 0) {
                    out.write(buffer, 0, len)
                    ldMessage?.let {
                        total += len
                        // Percentage of the declared length; for example, 524288 of 1048576 bytes
                        // gives 50.
                        val progress = (total / fraction * 100).toInt()
                        it.postValue(
                            Pair(
                                message?.let { pattern ->
                                    String.format(pattern, progress)
                                } ?: "", progress
                            )
                        )
                    }
                    len = input.read(buffer)
                }
            }
            result = true
        }
        return result
    }

    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    private val internetConnectionCallback = InternetConnectionCallback()
    private var connectivityManager: ConnectivityManager? = null

    private class InternetConnectionCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Holds every network that currently has internet capability, so losing one of two
         * networks still reports a connection.
         */
        private val networksSet: MutableSet<Network> = mutableSetOf()
        /**
         * While false, the callback ignores events and leaves the set and the state unchanged.
         */
        var enabled = false
        private val syncLock = Any()
        val hasInternetConnection: MutableLiveData<Boolean> = MutableLiveData<Boolean>(null)
        override fun onAvailable(network: Network) {
            synchronized(syncLock) {
                if (enabled) {
                    networksSet.add(network)
                    // postValue because network callbacks may arrive off the main thread.
                    hasInternetConnection.postValue(networksSet.isNotEmpty())
                }
            }
        }

        override fun onLost(network: Network) {
            synchronized(syncLock) {
                if (enabled) {
                    networksSet.remove(network)
                    hasInternetConnection.postValue(networksSet.isNotEmpty())
                }
            }
        }

        fun reset() {
            synchronized(syncLock) {
                networksSet.clear()
                hasInternetConnection.postValue(null)
            }
        }

    }
}
