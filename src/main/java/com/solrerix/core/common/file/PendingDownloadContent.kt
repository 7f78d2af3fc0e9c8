package com.solrerix.core.common.file

import android.net.Uri

/**
 * A picked item that is not a local file yet: the content at [uri], to be copied into a file
 * named [fileName].
 */
data class PendingDownloadContent(val uri: Uri, val fileName: String)
