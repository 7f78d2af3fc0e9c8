/*
 * Renders one markup text entity into a MaterialTextView inside an Epoxy list. Epoxy fills the
 * five attributes, and then bind hands them to Holder.bind. Holder.bind builds a
 * MarkupTextRenderer around the holder's text view and renders the entity's tokens into it. Every
 * lateinit attribute must be set before bind runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.welmedor.markuprenderer.fon.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.renderer.MarkupTextRenderer
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO
import com.welmedor.markuprenderer.fon.R
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.google.android.material.textview.MaterialTextView

@EpoxyModelClass
abstract class FonMarkupTextEpoxyModel :
  EpoxyModelWithHolder<FonMarkupTextEpoxyModel.Holder>() {

  @field:EpoxyAttribute
  lateinit var viewObject: MarkupEntityVO.Text

  @field:EpoxyAttribute
  lateinit var domainBaseUrl: String

  @field:EpoxyAttribute
  lateinit var originBaseUrl: String

  @field:EpoxyAttribute
  lateinit var onUrlClickListener: (url: String) -> Unit

  @field:EpoxyAttribute
  lateinit var markupTextRendererConfig: MarkupTextRendererConfig

  /**
   * The layout must hold a MaterialTextView with id fon_markup_tv, because Holder looks the view
   * up by that id.
   */
  override fun getDefaultLayout(): Int {
    return R.layout.vh_fon_markup_text
  }

  override fun bind(holder: Holder) {
    holder.bind(
      viewObject = viewObject,
      domainBaseUrl = domainBaseUrl,
      originBaseUrl = originBaseUrl,
      onUrlClickListener = onUrlClickListener,
      markupTextRendererConfig = markupTextRendererConfig
    )
  }

  class Holder : KotlinEpoxyHolder() {

    private val markupTv: MaterialTextView by bind(R.id.fon_markup_tv)

    fun bind(
      viewObject: MarkupEntityVO.Text,
      domainBaseUrl: String,
      originBaseUrl: String,
      onUrlClickListener: (url: String) -> Unit,
      markupTextRendererConfig: MarkupTextRendererConfig
    ) {
      // The renderer is created anew on each bind call and is not kept in the holder, so each bind
      // works with that call's URLs, listener and config.
      val markupTextRenderer = MarkupTextRenderer(
        destinationView = markupTv,
        domainBaseUrl = domainBaseUrl,
        originBaseUrl = originBaseUrl,
        onUrlClickListener = onUrlClickListener,
        markupTextRendererConfig = markupTextRendererConfig
      )
      markupTextRenderer.renderText(viewObject.entity.tokens)
    }
  }
}
