package com.meldalor.core.support.api.ui.preview

/**
 * How attachments are previewed, from their names: pictures by their image extensions, documents by
 * the office and PDF ones, anything else as a plain file.
 */
object PreviewUtils {

    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")

    private val DOCUMENT_EXTENSIONS = setOf("pdf", "doc", "docx", "xls", "xlsx", "txt", "rtf", "odt", "ods", "csv")

    fun getFileTypeByExtension(extension: String): PreviewFileType {
        val lowerCased = extension.lowercase()
        return when {
            lowerCased in IMAGE_EXTENSIONS -> PreviewFileType.IMAGE
            lowerCased in DOCUMENT_EXTENSIONS -> PreviewFileType.DOCUMENT
            else -> PreviewFileType.OTHER
        }
    }

    fun getFileTypeByFileName(fileName: String): PreviewFileType =
        getFileTypeByExtension(getFileExtensionByFileName(fileName))

    /** The text after the last dot of [fileName]; empty when it has none. */
    fun getFileExtensionByFileName(fileName: String): String =
        fileName.substringAfterLast('.', missingDelimiterValue = "")

    /** The last path segment of [url], without its query or fragment. */
    fun getFileNameByUrl(url: String): String =
        url.substringBefore('#').substringBefore('?').trimEnd('/').substringAfterLast('/')
}
