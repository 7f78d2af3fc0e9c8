package com.solrerix.ui.core.common.formatter

import com.solrerix.core.common.data.UrlData
import javax.inject.Inject

/**
 * Image links are resolved against the static content host the same way as any other link.
 */
class ImageUrlFormatter @Inject constructor(
    private val urlFormatter: IUrlFormatter,
) : IImageUrlFormatter {

    override fun format(baseUrl: String, url: String): UrlData? = urlFormatter.format(baseUrl, url)
}
