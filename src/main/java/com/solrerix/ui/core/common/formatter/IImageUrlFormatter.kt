package com.solrerix.ui.core.common.formatter

import com.solrerix.core.common.data.UrlData

/**
 * Makes a full image address from a link that may be relative to the static content host.
 */
interface IImageUrlFormatter {
    fun format(baseUrl: String, url: String): UrlData?
}
