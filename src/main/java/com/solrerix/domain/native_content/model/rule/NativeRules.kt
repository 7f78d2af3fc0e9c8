/*
 * Groups a rules page: an optional caption, an optional summary and an optional text, each of the
 * last two with its own link list, plus the rules.
 */
package com.solrerix.domain.native_content.model.rule

data class NativeRules(
    val caption: String?,
    val summary: String?,
    val summaryLinks: List<NativeRuleLink>,
    val text: String?,
    val textLinks: List<NativeRuleLink>,
    val rules: List<NativeRule>,
)
