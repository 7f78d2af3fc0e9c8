package com.meldalor.core.support.api.ui.preview

/**
 * How an attached file is previewed: as a picture, as a document, or as a plain file.
 */
enum class PreviewFileType {
    IMAGE,
    DOCUMENT,
    OTHER
}
