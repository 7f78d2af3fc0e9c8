/*
 * Lists the three kinds of rule page the domain tells apart.
 */
package com.solrerix.domain.native_content.model.rule

enum class NativeRuleType {
    RULE,
    TERMS_AND_CONDITIONS,
    USER_PAGES,
}
