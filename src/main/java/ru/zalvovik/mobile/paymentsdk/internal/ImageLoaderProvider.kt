/*
 * Contract for anything that can hand out a single image loader.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal interface ImageLoaderProvider {

    val imageLoader: ImageLoader
}
