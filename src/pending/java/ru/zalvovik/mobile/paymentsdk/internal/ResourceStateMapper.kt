package ru.zalvovik.mobile.paymentsdk.internal

class ResourceStateMapper(val resourceKey: String) : (String) -> LazyApiHolder {
    /**
     * The input string is ignored; the result depends only on resourceKey.
     */
    override operator fun invoke(it: String) = LazyApiHolder(ResourceLoader.load(resourceKey))
}
