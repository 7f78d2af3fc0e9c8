/*
 * Holds a downloaded document as a name plus base64 content and writes it to disk on request.
 * getFile returns null instead of a Single when item is missing. Otherwise the Single, on each
 * subscription, decodes the bytes, picks an unused name in the given directory, writes the bytes
 * there and emits that file.
 */
package com.meldalor.tickets.commons.network.support.query

import android.util.Base64
import com.meldalor.core.session.api.network.response.BaseResponse
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable

class TicketContentDownloadResponse(
    val item: Item?
) : BaseResponse(), Serializable {

    fun getFile(directory: File): Single<File>? {
        item ?: return null
        return Single.create { emitter ->
            val data = Base64.decode(item.base64, Base64.DEFAULT)
            // Only the last path segment of the supplied name is kept, so the file is created
            // directly inside directory.
            val baseName = File(item.name).name
            val delimiterIndex = baseName.lastIndexOf('.')
            val fileName = if (delimiterIndex > 0) baseName.substring(0, delimiterIndex) else baseName
            val fileExtension = if (delimiterIndex > 0) baseName.substring(delimiterIndex) else ""
            var outName = baseName
            var i = 1
            //Автоматически создаем новое имя файла со скользящей нумерацией до тех пор пока не сам файл с таким именем НЕ существует
            var out: OutputStream? = null
            var outFile: File
            // Numbered suffixes start at 2. For "report.pdf" the candidates are report.pdf,
            // report-2.pdf, report-3.pdf and so on. A name with a leading dot such as ".cfg" has
            // delimiterIndex 0, so it is not split and becomes ".cfg-2".
            do {
                outFile = File(directory, outName)
                i++
                outName = String.format("%s-%d%s", fileName, i, fileExtension)
            } while (outFile.exists())
            try {
                out = FileOutputStream(outFile)
                out.write(data)
                emitter.onSuccess(outFile)
            } finally {
                // Close errors are ignored, and the file has already been emitted by then.
                out?.let {
                    try {
                        it.close()
                    } catch (e: IOException) {
                        //Ignored
                    }
                }
            }
        }
    }

    class Item(val id: String, val name: String, val base64: String)

}
