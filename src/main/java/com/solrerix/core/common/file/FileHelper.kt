package com.solrerix.core.common.file

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.InputStream

/**
 * Files picked or downloaded by the screens: the path behind a URI, copies into files, renames.
 */
object FileHelper {

    /** The local path of [uri]: the path of a file URI, or the media store's path of a content URI; null otherwise. */
    fun getPath(context: Context, uri: Uri?): String? {
        uri ?: return null
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> runCatching {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                            if (index >= 0) cursor.getString(index) else null
                        } else null
                    }
            }.getOrNull()?.takeIf { File(it).exists() }
            else -> null
        }
    }

    /** Writes the whole stream into [file] (replacing it) and closes the stream. */
    fun copyInputStreamToFile(inputStream: InputStream?, file: File) {
        inputStream ?: return
        inputStream.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
    }

    /** Moves [file] to "[name].[extension]" in its folder; an existing file there is replaced when [overwrite]. */
    fun renameFile(file: File, name: String, extension: String, overwrite: Boolean): File {
        val target = File(file.parentFile, if (extension.isEmpty()) name else "$name.$extension")
        if (target == file) return file
        if (target.exists()) {
            if (!overwrite) return file
            target.delete()
        }
        return if (file.renameTo(target)) target else file
    }

    /** Copies the content at [uri] into the cache folder as [fileName]; null when it cannot be read. */
    fun copyUriToFile(context: Context, uri: Uri, fileName: String): File? {
        val stream = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return null
        val file = File(context.cacheDir, fileName)
        copyInputStreamToFile(stream, file)
        return file
    }

    /** Saves [bitmap] as a PNG in the cache folder under [fileName] (or a new name); null when it cannot be written. */
    fun copyBitmapToCacheFile(context: Context, bitmap: Bitmap, fileName: String?): File? = runCatching {
        File(context.cacheDir, fileName ?: "shared_${System.currentTimeMillis()}.png").also { file ->
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }.getOrNull()

    /** [fileName] with the characters that file systems and upload services refuse replaced by "_". */
    /** The whole file's content. */
    fun readFileToByteArray(file: File): ByteArray = file.readBytes()

    fun clearFileName(fileName: String): String =
        fileName.replace(Regex("[\\\\/:*?\"<>|\\s]"), "_")
}
