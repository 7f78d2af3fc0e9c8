package com.solrerix.ui.core.common.formatter

import com.solrerix.core.common.data.UrlData

/**
 * Makes a full address from a link that may be relative to [baseUrl]; null when no valid address
 * comes out.
 */
interface IUrlFormatter {
    fun format(baseUrl: String, url: String): UrlData?
}
