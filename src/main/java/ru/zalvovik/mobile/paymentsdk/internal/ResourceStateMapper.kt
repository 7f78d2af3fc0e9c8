/*
 * Ignores its argument and wraps the store entry for resourceKey in a LazyApiHolder.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ResourceStateMapper(val resourceKey: String) : (String) -> LazyApiHolder {
    override operator fun invoke(it: String) = LazyApiHolder(ImageLoaderProviderStore.get(resourceKey))
}
