/*
 * Content provider that hands files from the app cache directory to other apps as read-only
 * descriptors, each addressed by one path segment under AUTHORITY. query, insert, update, delete
 * and getType return null or 0.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor

import java.io.File
import java.io.FileNotFoundException

/**
 *  Provides multiple files stored in app cache to external apps.
 *  Files are opened read-only; it does not allow file modification and deletion for external apps.
 */
class CachedFileProvider : ContentProvider() {

    private lateinit var uriMatcher: UriMatcher

    override fun onCreate(): Boolean {
        uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        uriMatcher.addURI(AUTHORITY, "*", 1)
        return true
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        when (uriMatcher.match(uri)) {
            1 -> {
                val context = context!!
                val fileName = context.cacheDir.toString() + File.separator + uri.lastPathSegment
                val file = File(fileName)
                // Rejects names that resolve outside the cache, such as a decoded "../" segment,
                // before any descriptor is opened.
                if (!isInsideDirectory(context.cacheDir, file))
                    throw FileNotFoundException("Unsupported uri: $uri")
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            }
            else -> throw FileNotFoundException("Unsupported uri: $uri")
        }
    }

    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val directoryPath = directory.canonicalPath
        val filePath = file.canonicalPath
        // Both paths are canonical, so ".." and symbolic links are resolved first. Appending the
        // separator keeps a sibling such as cache2, and the cache directory itself, from passing.
        return filePath.startsWith(directoryPath + File.separator)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? { return null }

    override fun getType(uri: Uri): String? { return null }

    override fun insert(uri: Uri, values: ContentValues?): Uri? { return null }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int { return 0 }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int { return 0 }

    companion object {
        const val AUTHORITY = "com.zenrevo.ecmobile.ecmobileandroid.provider"
    }
}
