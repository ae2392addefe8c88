package com.zenrevo.libraries.xt.ar.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileHelper {
    /**
     * Copies [src] into [dst], creating [dst] and its parent folders if needed.
     */
    @Throws(IOException::class)
    suspend fun copyFile(src: File, dst: File): Boolean {
        // An existing dst is kept and overwritten below; otherwise its parent folders and the file
        // are created first.
        if (!dst.exists()) {
            dst.parentFile?.mkdirs()
            dst.createNewFile()
        }
        FileInputStream(src).use { srcStream ->
            FileOutputStream(dst).use { out ->
                val buf = ByteArray(1024 * 32)
                var len = srcStream.read(buf)
                // read returns -1 only at end of stream; a zero-length read writes nothing and the
                // loop continues.
                while (len >= 0) {
                    out.write(buf, 0, len)
                    len = srcStream.read(buf)
                }
            }
        }
        // Always true; any failure surfaces as an IOException instead.
        return true
    }

    /**
     * copy files from asset folder to destination, this function think destination not exists yet.
     */
    @Throws(IOException::class)
    suspend fun copyFromAssetsToDestination(
        context: Context,
        assetsPath: String,
        destination: File
    ): Boolean {
        // A missing asset throws IOException here, before destination is touched.
        val inputStream = context.assets.open(assetsPath)
        //create a 32 KB copy buffer
        val buffer = ByteArray(1024 * 32)
        //now create a FileOutputStream that saves the contents into destination
        inputStream.use { FileOutputStream(destination).use { outputStream ->
            //this will read the contents of the inputstream into the outputstream
            // using the buffer byte array created before
            var len = inputStream.read(buffer)
            while (len >= 0) {
                outputStream.write(buffer, 0, len)
                len = inputStream.read(buffer)
            }
        } }
        // An existing destination is truncated; its parent folder must already exist or
        // FileOutputStream throws.
        return true
    }

    @JvmStatic
    fun getAssetFilePdfInputStream(ctx: Context, fileName: String): InputStream {
        // fileName is looked up under the pdf folder of the app assets.
        return ctx.assets.open("pdf/$fileName")
    }

    /*
 =============================================================
        AR Assets Stuff
 =============================================================
  */
    /**
     * get the DB json file `File` object.
     * we do not need check if there is already a file java.io.File.
     *
     * @return :a java.io.File object.
     */
    @JvmStatic
    fun getDefinitionFile(ctx: Context): File {
        // getExternalFilesDir returns null when shared storage is unavailable; the !! then throws.
        val documents_dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!

        //check folder exists.
        val arFilePath = File(documents_dir, "AR")
        if (!arFilePath.exists()) {
            arFilePath.mkdirs()
            arFilePath.mkdir()
        }
        // Only the path is built; the JSON file itself may not exist yet.
        return File(arFilePath, ArConfigs.DB_JSON)
    }

    // ===============================================================
    // The assets stored in document folder.
    //    - AR
    //      - Assets
    //      xt-series.json
    // ===============================================================
    /**
     * get the resource filepath stored in the document folder.
     *
     * The path segments of the uri are appended to `Documents/AR/Assets`;
     * a uri without path segments maps to `Documents/AR/Assets/index`.
     *
     * @param remoteAsset: a asset file `Uri`
     * @return java.io.File filepath
     */
    @JvmStatic
    fun getFileFromRemotePath(ctx: Context, remoteAsset: Uri): File {
        val documents_dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!

        //prepare base dir of asset objects
        var assetFilePath = File(documents_dir, "AR")
        assetFilePath = File(assetFilePath, "Assets")

        //check folder exists.
        if (!assetFilePath.exists()) {
            assetFilePath.mkdirs()
            assetFilePath.mkdir()
        }

        val assetsBaseDir = assetFilePath

        //check the file
        val pathSegments = remoteAsset.pathSegments
        // Scheme and host are dropped. A uri with path /models/a.glb maps to Assets/models/a.glb,
        // so equal paths from different hosts share one file.
        if (pathSegments.size > 0) {
            for (path in pathSegments) {
                assetFilePath = File(assetFilePath, path)
            }
        } else {
            assetFilePath = File(assetFilePath, "index")
        }

        // pathSegments are decoded, so ".." or "%2E%2E" could climb out of Assets; such paths are
        // rejected here.
        if (!isInsideDirectory(assetsBaseDir, assetFilePath)) {
            throw IllegalArgumentException("Asset path is outside of the assets folder: $remoteAsset")
        }

        return assetFilePath
    }

    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        // Canonical paths resolve ".." and symlinks. The trailing separator stops a sibling like
        // Assets2 from passing as inside Assets.
        return filePath == basePath || filePath.startsWith(basePath + File.separator)
    }

    /**
     * get a temp file in the cache directory.
     *
     * @return : java.io.File object
     */
    @JvmStatic
    fun getFileTemp(ctx: Context, prefix: String = "", suffix: String = ""): File {
        // Names are unique only per millisecond for the same prefix and suffix; the file is not
        // created.
        val time = System.currentTimeMillis()
        return File(ctx.cacheDir, prefix + time + suffix)
    }

    // Items without a scheme are resolved in the app assets,
    // others in the downloaded assets folder.
    @JvmStatic
    fun getResourcePath(context: Context, item: String): String {
        val uri = Uri.parse(item)
        return if (uri.scheme.isNullOrBlank()) {
            "file:///android_asset/" + uri.path.orEmpty().removePrefix("/")
        } else {
            getFileFromRemotePath(context, uri).absolutePath
        }
    }
}
