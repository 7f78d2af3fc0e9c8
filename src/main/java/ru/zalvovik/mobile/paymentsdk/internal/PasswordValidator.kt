package ru.zalvovik.mobile.paymentsdk.internal

object PasswordValidator {

    /**
     * Needs 9+ characters, with an uppercase and a lowercase letter, a digit, and one of
     * !@#$%^&*(). Example: "Abcdefg1!" passes.
     */
    fun isPasswordValid(password: String): Boolean =
        password.length >= 9 &&
            Regex("[A-Z]").containsMatchIn(password) &&
            Regex("[a-z]").containsMatchIn(password) &&
            Regex("[0-9]").containsMatchIn(password) &&
            Regex("[!@#\$%^&*()]").containsMatchIn(password)

}
