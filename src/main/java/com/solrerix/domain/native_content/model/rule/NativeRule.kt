/*
 * Holds one rule: its title, optional text, content blocks and a string sort key.
 */
package com.solrerix.domain.native_content.model.rule

data class NativeRule(
    val id: String,
    val title: String,
    val text: String?,
    val content: List<NativeRuleContent>,
    val sortOrder: String,
)
