package com.solrerix.ui.core.common.ext

import com.meldalor.core.support.api.ui.preview.PreviewFileType
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import java.io.File

/** At most [maxSizeMb] megabytes; any size when there is no limit. */
fun File.isSizeAllowed(maxSizeMb: Int?): Boolean =
    maxSizeMb == null || length() <= maxSizeMb * 1024L * 1024L

/** An image or a document that a chat or ticket may send. */
fun File.isExtensionAllowed(): Boolean =
    PreviewUtils.getFileTypeByExtension(extension) != PreviewFileType.OTHER

/** Both: an allowed type within the size limit. */
fun File.satisfiesConstraints(maxSizeMb: Int?): Boolean =
    isSizeAllowed(maxSizeMb) && isExtensionAllowed()
