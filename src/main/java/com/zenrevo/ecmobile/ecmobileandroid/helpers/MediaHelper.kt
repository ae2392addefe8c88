/*
 * Stores, lists and copies files in two private storage areas per type string: a subfolder of
 * filesDir with that name, and the directory that getDir returns for the same name. Listing and
 * existence checks merge both areas, but each saver writes to only one. The byte-array saveFile
 * writes to the filesDir subfolder, which is where getFile and getFileBytes read. The string
 * saveFile and the asset, path and Uri copiers write to the getDir directory. No state is kept
 * between calls, and each method resolves its directories from the Context it is given.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.provider.OpenableColumns
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.FileItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.device.Equipment
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MediaHelper {
    /**
     * All members are in the companion, so callers use them through the class name without
     * creating an instance.
     */
    companion object {
        /**
         * Each type string is a folder name in both storage areas, and getFileItemType maps it to
         * a FileItem category. Any string not matched there, such as CACHE, becomes GENERIC.
         */
        const val FILE_TYPE_SMR_CONFIGURATION = "smr_configuration"
        const val FILE_TYPE_M4M_CONFIGURATION  = "m4m_configuration"
        const val FILE_TYPE_EKIP_CONFIGURATION = "ekip_configuration"
        const val FILE_TYPE_OTA_DONGLE_APP     = "ota_dongle_app"
        const val FILE_TYPE_OTA_INTEGRATED_APP = "ota_integrated_app"
        const val FILE_TYPE_OTA_DONGLE_STACK     = "ota_dongle_stack"
        const val FILE_TYPE_OTA_INTEGRATED_STACK = "ota_integrated_stack"
        const val FILE_TYPE_REPORTS            = "reports"
        const val CACHE                        = "cache"

        fun getConfigurationFileName(equipment: Equipment): String{
            val fileName: String
            var configurationName = when(equipment.isSimulated){
                true -> "Simulated_" + equipment.name + " @3Settings"
                false -> equipment.tripUnitType + " " + equipment.circuitBreaker.cbTagName + " @3Settings"
            }
            val endfix:String
            // Locale.ROOT keeps the timestamp digits and layout the same whatever the device
            // locale.
            val dateFormat : SimpleDateFormat? =
                SimpleDateFormat("dd-MM-yyyy_HH:mm:ss", Locale.ROOT)
            val calendar = Calendar.getInstance()
            endfix = "(" + dateFormat!!.format(calendar!!.time) + ").xml"
            fileName = configurationName + endfix
            return fileName
        }
        /**
         * The array is sized from file.length() cast to Int and filled with a single read call. A
         * missing file has length 0, so the open fails, is logged, and an empty array is returned.
         */
        fun getFileBytes(applicationContext: Context, filename: String, fileType: String): ByteArray
        {
            val file = File(applicationContext.filesDir, "$fileType${File.separatorChar}$filename")
            val size = file.length().toInt()
            val bytes = ByteArray(size)
            try {
                val buf = BufferedInputStream(file.inputStream())
                buf.read(bytes, 0, bytes.size)
                buf.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bytes
        }



        /**
         * Only builds the filesDir path. It neither checks that the file exists nor creates it.
         */
        fun getFile(applicationContext: Context, filename: String, fileType: String): File
        {
            return File(applicationContext.filesDir, "$fileType${File.separatorChar}$filename")
        }
        /**
         * Entries from the filesDir subfolder come before those from the getDir directory. A
         * folder that is absent or unreadable gives a null from listFiles, which is treated as
         * empty. getDir creates its directory if it does not exist.
         */
        fun getFiles(applicationContext: Context?, fileType: String): Array<File> {
            val fromInteral: Array<File>
            val fromExternal: Array<File>
            fromInteral =
                File(applicationContext?.filesDir, fileType)?.listFiles() ?: arrayOf()
            fromExternal =
                ContextWrapper(applicationContext?.getApplicationContext()).getDir(
                    fileType,
                    Context.MODE_PRIVATE
                ).listFiles() ?: arrayOf()
            return fromInteral+fromExternal

        }

        /**
         * Uses the same two-area merge as getFiles, then wraps each file. Its size is shown in
         * whole kilobytes by integer division, so 1500 bytes shows "1 KB" and 1023 bytes shows "0
         * KB".
         */
        fun getFileItems(applicationContext: Context?, fileType: String): Array<FileItem> {
            val list = ArrayList<FileItem>()
            val fromInteral: Array<File>
            val fromExternal: Array<File>
            fromInteral =
                File(applicationContext?.filesDir, fileType)?.listFiles() ?: arrayOf()
            fromExternal =
                ContextWrapper(applicationContext?.getApplicationContext()).getDir(
                    fileType,
                    Context.MODE_PRIVATE
                ).listFiles() ?: arrayOf()

            val files = fromInteral + fromExternal

            for (item in files) {

                list.add(object : FileItem() {
                    init {
                        file = item
                        type = getFileItemType(fileType)
                        embeddedInApp = false
                        description =
                            (item.length() / 1024).toString() + " KB"
                    }
                })
            }
            return list.toTypedArray()
        }

        /**
         * The four OTA types map to FIRMWARE, the three configuration types to CONFIGURATION, and
         * reports to REPORT.
         */
        private fun getFileItemType(fileType: String) : FileItem.FileTypeEnum
        {
            return when(fileType){
                FILE_TYPE_OTA_DONGLE_APP    -> FileItem.FileTypeEnum.FIRMWARE
                FILE_TYPE_OTA_DONGLE_STACK  -> FileItem.FileTypeEnum.FIRMWARE
                FILE_TYPE_OTA_INTEGRATED_APP   -> FileItem.FileTypeEnum.FIRMWARE
                FILE_TYPE_OTA_INTEGRATED_STACK -> FileItem.FileTypeEnum.FIRMWARE
                FILE_TYPE_SMR_CONFIGURATION -> FileItem.FileTypeEnum.CONFIGURATION
                FILE_TYPE_M4M_CONFIGURATION -> FileItem.FileTypeEnum.CONFIGURATION
                FILE_TYPE_EKIP_CONFIGURATION -> FileItem.FileTypeEnum.CONFIGURATION
                FILE_TYPE_REPORTS           -> FileItem.FileTypeEnum.REPORT
                else -> FileItem.FileTypeEnum.GENERIC
            }
        }

        /**
         * Returns true if the name exists in either area. The check calls getDir, so it creates
         * that directory as a side effect.
         */
        fun fileExist(applicationContext: Context, filename: String, fileType: String?): Boolean {
            val fileFromInternal = File(
                applicationContext.filesDir,
                "$fileType${File.separatorChar}$filename"
            )
            val fileFromExternal = File(
                ContextWrapper(applicationContext.applicationContext).getDir(
                    fileType,
                    Context.MODE_PRIVATE
                ).path + File.separatorChar + filename
            )
            return (fileFromInternal.exists() || fileFromExternal.exists())
        }

        /**
         * Only the root of the assets is listed, and the suffix match is case-sensitive. Each File
         * holds only the asset name as a relative path.
         */
        @Throws(IOException::class)
        fun getFilesFromAssets(context: Context, extension: String): Array<File> {
            val list = ArrayList<File>()
            val names = context.assets.list("")!!
            for (name in names) {
                if (name.endsWith(extension)){
                    val file = File(name)
                    list.add(file)
                }

            }
            return list.toTypedArray()
        }

        /**
         * Only the ".gbl" extension yields FIRMWARE, and every other extension yields GENERIC.
         * embeddedInApp is true and the description is the embedded-firmware string, which marks
         * these items as coming from the assets rather than from storage.
         */
        fun getFileItemsFromAssets(context: Context?, extension: String): Array<FileItem> {
            val list = ArrayList<FileItem>()
            val names = context?.assets?.list("")!!
            for (name in names) {
                if (name.endsWith(extension)) {
                    list.add(object : FileItem() {
                        init {
                            file = File(name)
                            type = if(extension == ".gbl")
                                FileItem.FileTypeEnum.FIRMWARE else FileItem.FileTypeEnum.GENERIC
                            embeddedInApp = true
                            description =
                                context!!.getString(R.string.embedded_firmware)
                        }
                    })
                }
            }
            return list.toTypedArray()
        }

        /**
         * If the name already exists in either area, the method returns true without copying, so
         * an earlier copy is never replaced.
         */
        fun saveFileFromAsset(context: Context, filename: String, fileType: String?): Boolean {
            val context = ContextWrapper(context.applicationContext)
            if (fileExist(context, filename, fileType))  return true //file already exits

            val assetManager = context.assets
            val file =
                File(context.getDir(fileType, Context.MODE_PRIVATE).path + File.separatorChar + filename)

            var inputStream: InputStream? = null
            var outputStream: BufferedOutputStream? = null
            var result = true
            try {
                // filename is opened as a path in the assets root, so it must match a name as
                // listed by the asset-listing methods.
                inputStream = assetManager.open(filename)
                // The false flag means truncate rather than append, and the copy then runs in 1 KB
                // chunks. A failure while opening, copying or closing makes the method return
                // false.
                outputStream = BufferedOutputStream(FileOutputStream(file.path, false))

                val buff = ByteArray(1024)
                var read = inputStream.read(buff)

                while (read != -1) {
                    outputStream.write(buff, 0, read)
                    read = inputStream.read(buff)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                result = false
            } finally {
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    result = false
                }
            }
            return result
        }

        /**
         * This overload writes to the getDir directory, unlike the byte-array overload, which
         * writes to filesDir. getDir already creates the directory, so mkdirs only acts as a
         * fallback.
         */
        fun saveFile(context: Context, fileName: String, fileType: String, content: String): Boolean {
            val context = context.applicationContext
            val file_dir = ContextWrapper(context).getDir(fileType, Context.MODE_PRIVATE).path + File.separatorChar + fileName

            val dir = File(ContextWrapper(context).getDir(fileType, Context.MODE_PRIVATE).path)
            if(!dir.exists()) {
                dir.mkdirs()
            }
            var file = File(file_dir)

            if (!file.exists()) {
                file.createNewFile()
            }
            return try { // I open a stream for writing file
                // FileWriter opened without the append flag replaces any earlier content. It
                // encodes the text with the platform default charset.
                FileWriter(file).use { fw ->
                    // Write content
                    fw.append(content)
                    fw.flush()
                }
                true // Everything OK
            } catch (e: IOException) {
                false //ERROR
            }
        }

        /**
         * sourceuri is read as a plain file-system path. The target name is everything after the
         * last "/", so "/a/b/c.xml" gives "c.xml", and a string with no "/" is used whole because
         * -1 + 1 is 0.
         */
        fun saveFileFromPath(context: Context, sourceuri: String, fileType: String): Boolean {
            val contextWrapper = ContextWrapper(context.applicationContext)

            val fileName = sourceuri.substring(sourceuri.lastIndexOf("/") + 1)

            val file =
                File(contextWrapper.getDir(fileType, Context.MODE_PRIVATE).path + File.separatorChar + fileName)

            var inputStream: BufferedInputStream? = null
            var outputStream: BufferedOutputStream? = null
            var result = true
            try {
                inputStream = FileInputStream(sourceuri).buffered()
                // The destination is truncated, so copying the same name again replaces the
                // earlier copy.
                outputStream = BufferedOutputStream(FileOutputStream(file.path, false))

                val buff = ByteArray(1024)
                var read = inputStream.read(buff)

                while (read != -1) {
                    outputStream.write(buff, 0, read)
                    read = inputStream.read(buff)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                result = false
            } finally {
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    result = false
                }
            }
            return result
        }

        /**
         * The target name comes from the provider's display name, not from the Uri path. A null
         * cursor or a missing name column ends in a NullPointerException thrown to the caller.
         */
        fun saveFileFromUri(context: Context, dataUri: Uri, fileType: String): Boolean {
            val contextWrapper = ContextWrapper(context.applicationContext)

            val cursor = contextWrapper.contentResolver.query(
                dataUri,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null
            )!!
            val fileName: String? = cursor.use {
                cursor.moveToFirst()
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0) cursor.getString(index) else null
            }

            // The name is split at the last dot, so "fw.v2.gbl" gives "fw.v2" and ".gbl". A name
            // with no dot returns false before anything is written.
            val lastIndex = fileName!!.lastIndexOf(".")
            if (lastIndex == -1)
                return false
            val name = fileName.substring(0, lastIndex)
            val extension = fileName.substring(lastIndex)

            val dirTest = contextWrapper.applicationContext.getDir(fileType,
                Context.MODE_PRIVATE)
            val file  = File(dirTest.path + File.separatorChar + name + extension)
            // The canonical-path check rejects a display name that resolves outside the directory.
            // For example, "../x.gbl" resolves to the parent directory, so the method returns
            // false.
            if (!file.canonicalPath.startsWith(dirTest.canonicalPath + File.separator))
                return false

            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            return try {
                inputStream = contextWrapper.contentResolver.openInputStream(dataUri)
                outputStream = FileOutputStream(file)

                val buff = ByteArray(4 * 1024)
                var read: Int
                // The copy uses 4 KB chunks and stops when read returns 0 or -1.
                while (inputStream!!.read(buff).also { read = it } > 0) {
                    outputStream.write(buff, 0, read)
                }
                outputStream.close()
                inputStream!!.close()
                true
            } catch (e: Exception) {
                try {
                    inputStream?.close()
                }
                catch (e: Exception) {}
                try {
                    outputStream?.close()
                }
                catch (e: Exception) {}
                file.delete()
                false
            }
        }

        /**
         * The filesDir subfolder is not created automatically, so mkdirs is needed here.
         * FileOutputStream truncates an existing file before the bytes are written.
         */
        fun saveFile(context: Context, fileName: String, fileType: String, content: ByteArray): Boolean {
            val file_dir = File(context.filesDir, fileType)
            if(!file_dir.exists()) {
                file_dir.mkdirs()
            }

            var file = File(file_dir, fileName)

            if(!file.exists()) {
                file.createNewFile()
            }

            return try {
                val stream = FileOutputStream(file)
                stream.write(content)
                stream.close()
                true
            } catch (e: IOException) {
                false //ERROR
            }
        }
    }
}
