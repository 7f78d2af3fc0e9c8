/*
 * Pairs a link's URL data with its caption text.
 */
package com.solrerix.domain.native_content.model.rule

import com.solrerix.core.common.data.UrlData

data class NativeRuleLink(
    val url: UrlData,
    val caption: String,
)
