/*
 * Downloads each remote asset path into a local file and reports progress through optional
 * LiveData holders. startOperation walks the paths in order, uses assetCheck to decide whether a
 * file needs fetching, calls assetDownload for it, and collects failed paths in failedAssets. The
 * calling thread is blocked until every path is handled. close clears the context, so
 * startOperation must run before close.
 */
package com.zenrevo.libraries.xt.ar.task

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.utils.NetworkHelper
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DownloaderFlow(
    private var context: Context?,
    private val assetPaths: Set<String>,
    internal var ldItemProgress: MutableLiveData<Int>? = null,
    private var ldItemCount: MutableLiveData<Int>? = null,
    internal var ldItemCountFail: MutableLiveData<Int>? = null,
    internal var ldMessage: MutableLiveData<Pair<CharSequence, Int>>? = null,
    private val overrideLocal: Boolean = false
) : Closeable {

    val failedAssets = mutableSetOf<String>()

    /**
     * True when the file is missing, or when overrideLocal forces existing files to be fetched
     * again.
     */
    internal fun assetCheck(file: File): Boolean = !file.exists() || overrideLocal
    
    /**
     * Runs on the IO dispatcher and returns downloadFile's result. IllegalArgumentException and
     * IOException are logged and become false, so one bad asset does not stop the loop; other
     * exceptions still propagate.
     */
    internal suspend fun assetDownload(uri: Uri, file: File): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                NetworkHelper.downloadFile(uri, file)
            } catch (e: IllegalArgumentException) {
                Log.e("URI_FAIL", "Uri: \"$uri\" - File: \"$file\"")
                e.printStackTrace()
                false
            } catch (e: IOException) {
                Log.e("URI_FAIL", "Uri: \"$uri\" - File: \"$file\"")
                e.printStackTrace()
                false
            }
        }
    }

    override fun close() {
        context = null
        ldMessage = null
    }

    fun startOperation() {
        ldItemCount?.postValue(assetPaths.size)
        ldItemCountFail?.postValue(0)
        ldItemProgress?.postValue(0)

        // Throws NullPointerException if close has already run.
        val localCtx = context!!

        // The downloads run one after another, and the caller waits for all of them.
        runBlocking(Dispatchers.IO) {
            val total = assetPaths.size

            assetPaths.forEachIndexed { index, s ->
                val uri = Uri.parse(s)
                val localFile = FileHelper.getFileFromRemotePath(localCtx, uri)

                // Posted before the download, counting from 1: the third of five paths posts 3
                // while it is still downloading.
                ldItemProgress?.postValue(index + 1)
                ldMessage?.postValue(
                    localCtx.getString(R.string.update_definitions_progress_resource, index + 1, total) to -1
                )

                if (assetCheck(localFile)) {
                    // Only a false result is recorded as a failure, so skipped existing files
                    // count as successes.
                    assetDownload(uri, localFile).takeIf { !it }?.run {
                        failedAssets.add(s)
                    }
                }
            }

            // Replaces the 0 posted at the start with the final failure count.
            ldItemCountFail?.postValue(failedAssets.size)
            failedAssets.forEach { Log.e("FAILED_RES", "Failed res: $it") }
        }
    }
}
