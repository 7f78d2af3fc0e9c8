package ru.zalvovik.mobile.paymentsdk.internal

/*
 * In Kotlin so that its implementations override refresh() as a suspend function; the properties
 * below are the names its Kotlin readers use (max, current, ...), as Java getters would give them.
 */
internal interface PaymentOptions {
    fun isVisible(): Boolean

    fun isEnabled(): Boolean

    fun getCurrent(): Int

    fun getMax(): Int

    fun getTotal(): Int

    fun getItems(): List<InfoItem>

    suspend fun refresh()
}

internal val PaymentOptions.isEnabled: Boolean get() = isEnabled()
internal val PaymentOptions.current: Int get() = getCurrent()
internal val PaymentOptions.max: Int get() = getMax()
internal val PaymentOptions.total: Int get() = getTotal()
internal val PaymentOptions.items: List<InfoItem> get() = getItems()
