/*
 * Puts off wrapping the provider's image loader in an ImageLoaderHolder until the holder is first
 * used.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LazyApiHolder(val componentHolder: ImageLoaderProvider) {

    /**
     * The holder is built on first access and then reused; lazy's default mode synchronizes that
     * first build.
     */
    val imageLoaderHolder: Lazy<ImageLoaderHolder> = lazy {
        ImageLoaderHolder(componentHolder.imageLoader)
    }
}
