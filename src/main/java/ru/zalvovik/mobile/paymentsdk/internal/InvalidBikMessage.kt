package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Info log text for a BIK lookup that failed with the invalid-BIC error code.
 */
internal const val INVALID_BIK = "Запрос на БИК вернул ошибку НЕВЕРНЫЙ БИК"
