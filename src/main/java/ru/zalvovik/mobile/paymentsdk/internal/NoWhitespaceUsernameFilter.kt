package ru.zalvovik.mobile.paymentsdk.internal

import android.text.LoginFilter

/**
 * Фильтр, исключающий пробелы и пробельные символы.
 */
internal class NoWhitespaceUsernameFilter: LoginFilter.UsernameFilterGeneric() {

    /**
     * Kotlin isWhitespace also rejects tabs, line breaks and Unicode spaces.
     */
    override fun isAllowed(c: Char): Boolean = !c.isWhitespace()
}
