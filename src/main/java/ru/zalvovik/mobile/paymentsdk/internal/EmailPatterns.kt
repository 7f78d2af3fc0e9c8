/*
 * Holds one compiled email regex: 1 to 256 Latin, Cyrillic, digit or +._%- characters, then '@',
 * then dot-separated domain labels.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import java.util.regex.Pattern

object EmailPatterns {
    val emailPattern = Pattern.compile(
        "[a-zA-Zа-яА-ЯёЁ0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Zа-яА-ЯёЁ0-9][a-zA-Zа-яА-ЯёЁ0-9\\-]{0,64}" +
                "(\\." +
                "[a-zA-Zа-яА-ЯёЁ0-9][a-zA-Zа-яА-ЯёЁ0-9\\-]{0,25}" +
                ")+"
    )

}
