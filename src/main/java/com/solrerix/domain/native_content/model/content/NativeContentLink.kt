/*
 * Pairs a visible caption with the UrlData it points to.
 */
package com.solrerix.domain.native_content.model.content

import com.solrerix.core.common.data.UrlData

data class NativeContentLink(val caption: String, val urlData: UrlData)
