/*
 * Epoxy model that shows one markup image. The owning list sets the four lateinit fields, bind
 * passes them to the Holder, and the Holder builds a MarkupImageRenderer around its ImageView and
 * has it draw the view object.
 */
package com.welmedor.markuprenderer.fon.ui.holder

import android.widget.ImageView

import com.airbnb.epoxy.EpoxyModelWithHolder
import com.welmedor.markuprenderer.commons.ui.renderer.MarkupImageRenderer
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO
import com.welmedor.markuprenderer.fon.R
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder

abstract class FonMarkupImageEpoxyModel: EpoxyModelWithHolder<FonMarkupImageEpoxyModel.Holder>() {

    override fun getDefaultLayout() = R.layout.vh_fon_markup_image

    /**
     * All four lateinit fields must be set before Epoxy calls bind, because reading an unset one
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewObject: MarkupEntityVO.Image
    lateinit var domainBaseUrl: String
    lateinit var originBaseUrl: String
    lateinit var onUrlClickListener: (url: String) -> Unit

    override fun bind(holder: Holder) {
        holder.bind(
            viewObject = viewObject,
            domainBaseUrl = domainBaseUrl,
            originBaseUrl = originBaseUrl,
            onUrlClickListener = onUrlClickListener
        )
    }

    class Holder: KotlinEpoxyHolder() {

        private val markupIv by bind<ImageView>(R.id.fon_markup_iv)

        fun bind(
            viewObject: MarkupEntityVO.Image,
            domainBaseUrl: String,
            originBaseUrl: String,
            onUrlClickListener: (url: String) -> Unit
        ) {
            // A new renderer is built on every bind, so no renderer is kept in the holder when a
            // recycled view gets a different image or different base URLs.
            MarkupImageRenderer(
                iv = markupIv,
                domainBaseUrl = domainBaseUrl,
                originBaseUrl = originBaseUrl,
                onUrlClickListener = onUrlClickListener
            ).renderImage(viewObject)
        }

    }

}
