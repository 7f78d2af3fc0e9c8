/*
 * Holds one block of a rule's content: its level counted from zero, optional text, optional
 * picture, links and a string sort key.
 */
package com.solrerix.domain.native_content.model.rule

import com.solrerix.core.common.data.UrlData

data class NativeRuleContent(
    val id: String,
    val levelFromZero: Int,
    val text: String?,
    val picture: UrlData?,
    val links: List<NativeRuleLink>,
    val sortOrder: String,
)
