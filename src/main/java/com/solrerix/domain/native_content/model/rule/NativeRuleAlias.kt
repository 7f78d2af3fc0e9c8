/*
 * Maps each of three fixed alias strings to a constant.
 */
package com.solrerix.domain.native_content.model.rule

enum class NativeRuleAlias(val value: String) {
    TITLE("title"),
    SUMMARY("summary"),
    TEXT("text");

    companion object {
        fun fromValue(value: String?): NativeRuleAlias? {
            // Matches the whole string exactly and case-sensitively, so null, unknown or "Title"
            // all return null.
            return NativeRuleAlias.values().find { it.value == value }
        }
    }
}
