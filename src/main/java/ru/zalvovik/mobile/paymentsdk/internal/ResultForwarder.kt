package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Adapts a ResultHandler into a plain (ListItemType) -> Unit, so it can go where a function type
 * is expected.
 */
internal class ResultForwarder(
    private val callback: ResultHandler,
) : (ListItemType) -> Unit {
    override fun invoke(item: ListItemType) = callback.invoke(item)
}
