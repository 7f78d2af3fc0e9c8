package com.solrerix.ui.footer.api

/**
 * How the footer is shown: opened out, or rolled up behind its title. value is the name the
 * config uses.
 */
enum class FooterType(val value: String) {
    EXPANDED("expanded"),
    COLLAPSED("collapsed");

    companion object {
        /**
         * Only for a value already checked against the values of this enum.
         */
        fun fromValue(value: String): FooterType = values().first { it.value == value }
    }
}
