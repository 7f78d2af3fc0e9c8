/*
 * Holds the single image loader instance passed in at construction.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ImageLoaderHolder(
    val imageLoader: ImageLoader
)
