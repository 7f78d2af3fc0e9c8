package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Info log text written after a BIK lookup succeeds and its result is dispatched.
 */
internal const val BIK_SUCCESS = "Сделали успешный запрос на БИК и отобразили НОМЕР"
