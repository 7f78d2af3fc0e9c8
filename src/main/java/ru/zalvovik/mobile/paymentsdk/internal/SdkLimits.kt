package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Содержит в себе константы, описывающие ограничения SDK по данным.
 */
internal object SdkLimits {

    /**
     * Максимальный размер данных в байтах.
     */
    private const val MAX_SIZE_BYTES = 5 * 1024 * 1024

}
