/*
 * Where an image comes from: a URL, an Android resource id, or no image.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal sealed class ImageSource {
    class UrlImage(val imageUrl: String) : ImageSource()
    class ResourceImage(val resId: Int) : ImageSource()
    object NoImage : ImageSource()
}
