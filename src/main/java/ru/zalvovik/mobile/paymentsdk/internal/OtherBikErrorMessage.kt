package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Info log text for lookup failures other than invalid BIC or bank not found.
 */
internal const val OTHER_BIK_ERROR = "Запрос на БИК вернул другую ошибку"
