/*
 * Gives each payment's screens a Glide image loader. It asks ComponentRegistry.getOrCreate for it
 * under the payment id and the provider class, and builds it from the application context. A load
 * with no source skips Glide's request. It cancels what the view was loading and shows the
 * placeholder itself.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** The image loader of each payment's screens, kept with the payment's other parts. */
internal object ImageLoaderProviderStore {

    fun get(paymentId: String): ImageLoaderProvider =
        ComponentRegistry.getOrCreate(paymentId, GlideImageLoaderProvider::class.java) {
            // The application context, not a screen's, because the provider is held per payment
            // rather than per screen.
            GlideImageLoaderProvider(AppDependencies.getInstance().context.applicationContext)
        }
}

/** Loads the SDK's remote icons with Glide. */
internal class GlideImageLoaderProvider(private val context: Context) : ImageLoaderProvider {

    override val imageLoader: ImageLoader = object : ImageLoader {
        override fun load(src: String?, placeHolderResId: Int?, shouldApplyCircleCrop: Boolean, target: ImageView) {
            if (src == null) {
                // Cancelling first stops a request still running for this view from replacing the
                // placeholder when it finishes.
                clear(target)
                if (placeHolderResId != null) target.setImageResource(placeHolderResId) else target.setImageDrawable(null)
                return
            }
            var request = Glide.with(context).load(src)
            // The placeholder is also the error drawable, so a failed download leaves the
            // placeholder showing.
            if (placeHolderResId != null) request = request.placeholder(placeHolderResId).error(placeHolderResId)
            if (shouldApplyCircleCrop) request = request.apply(RequestOptions.circleCropTransform())
            request.into(target)
        }

        override fun clear(target: ImageView) = Glide.with(context).clear(target)
    }
}
