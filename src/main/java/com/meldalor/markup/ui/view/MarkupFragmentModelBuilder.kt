/*
 * Builds a screen's Epoxy rows from its list of view objects, one model per item in list order,
 * each keyed by the item's id. itemsModelBuilder unpacks a MarkupFragment into the callbacks that
 * markupItemsModelBuilder takes. The renderer config and footer delegate are passed as lambdas, so
 * they are read when a row is built or clicked, not when the builder is created. Markup text
 * becomes a plain text row, or a spoiler header row that reports toggles by spoiler id. Images,
 * problem states, dividers and footers get their own widgets, and any other item goes to the
 * caller's otherItem block.
 */
package com.meldalor.markup.ui.view

import android.content.Context
import android.view.ViewParent
import com.meldalor.R
import com.solrerix.ui.core.common.vo.IColorVO
import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.welmedor.markuprenderer.commons.ui.data.MarkupEntitySpoilerData
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO
import com.welmedor.markuprenderer.fon.ui.holder.FonMarkupImageEpoxyModel
import com.welmedor.markuprenderer.fon.ui.holder.FonMarkupSpoilerHeaderEpoxyModel
import com.welmedor.markuprenderer.fon.ui.holder.FonMarkupTextEpoxyModel

/**
 * The markup page's rows: the markup texts (a spoiler's header toggles it through the view model),
 * its images, a problem state and the footer with its divider. Relative links resolve against the site, relative
 * images against the static files' host; links open through the fragment.
 */
internal fun EpoxyController.itemsModelBuilder(items: List<IViewObject>, fragment: MarkupFragment) =
    markupItemsModelBuilder(items, fragment.appFeatures, fragment::onUrlClicked, fragment.viewModel::toggleSpoiler,
        { fragment.textRendererConfig }, { fragment.footerViewDelegate })

/** The article text styles and accent-coloured links that the promo page and a piece of news render their markup with. */
internal fun articleTextRendererConfig(context: Context) = MarkupTextRendererConfig(
    linkColor = IColorVO.Attribute(R.attr.color_accent_key_100).get(context),
    shouldUnderlineLinks = false,
    textAppearances = MarkupTextRendererConfig.TextAppearances(
        normalTextAppearance = R.style.ArticleText,
        heading1TextAppearance = R.style.ArticleHeading1,
        heading2TextAppearance = R.style.ArticleHeading2,
        heading3TextAppearance = R.style.ArticleHeading3,
        headingOtherTextAppearance = R.style.ArticleHeadingOther,
    )
)

/**
 * The rows of a markup page (the markup page's, the promo page's, a piece of news') with the page's callbacks;
 * the page's own rows through [otherItem].
 */
internal fun EpoxyController.markupItemsModelBuilder(
    items: List<IViewObject>,
    appFeatures: IAppFeatures,
    onUrlClicked: (String) -> Unit,
    onSpoilerToggled: (Int) -> Unit,
    textRendererConfig: () -> MarkupTextRendererConfig,
    footerViewDelegate: () -> IFooterViewDelegate,
    onProblemButtonClick: (() -> Unit)? = null,
    otherItem: EpoxyController.(IViewObject) -> Unit = {},
) {
    // Both base urls are read once per build and given to every text and image row, so all rows of
    // one pass resolve relative links against the same hosts.
    val domainBaseUrl = appFeatures.siteBaseUrl
    val originBaseUrl = appFeatures.staticUrl
    // A type with no branch here falls to otherItem, whose default adds nothing, so such an item
    // leaves no row unless the caller handles it.
    items.forEach { item ->
        when (item) {
            is MarkupEntityVO.Text -> {
                // Only a HeaderReferent spoiler turns the text into a header row; any other
                // spoilerData, or none, keeps the plain text model.
                val header = item.spoilerData as? MarkupEntitySpoilerData.HeaderReferent
                if (header != null) {
                    // Each row is an anonymous subclass whose createNewHolder returns a fresh
                    // Holder of the model's own kind.
                    object : FonMarkupSpoilerHeaderEpoxyModel() {
                        override fun createNewHolder(parent: ViewParent) = FonMarkupSpoilerHeaderEpoxyModel.Holder()
                    }.apply {
                        viewObject = item
                        spoilerHeaderReferent = header
                        // Without this., the name would mean the local val rather than the model's
                        // property, and the assignment would not compile.
                        this.domainBaseUrl = domainBaseUrl
                        this.originBaseUrl = originBaseUrl
                        onUrlClickListener = onUrlClicked
                        // From itemsModelBuilder this is the view model's toggleSpoiler, which the
                        // header row calls with the spoiler's id.
                        this.onSpoilerToggled = onSpoilerToggled
                        // Called for each row, so every row gets the config the supplier returns
                        // at build time.
                        markupTextRendererConfig = textRendererConfig()
                    }.id(item.id).addTo(this)
                } else {
                    // Text without a spoiler header gets no toggle callback, only the urls, the
                    // link click and the renderer config.
                    object : FonMarkupTextEpoxyModel() {
                        override fun createNewHolder(parent: ViewParent) = FonMarkupTextEpoxyModel.Holder()
                    }.apply {
                        viewObject = item
                        this.domainBaseUrl = domainBaseUrl
                        this.originBaseUrl = originBaseUrl
                        onUrlClickListener = onUrlClicked
                        markupTextRendererConfig = textRendererConfig()
                    }.id(item.id).addTo(this)
                }
            }
            is MarkupEntityVO.Image -> object : FonMarkupImageEpoxyModel() {
                // Image rows get no renderer config, only the base urls and the link click.
                override fun createNewHolder(parent: ViewParent) = FonMarkupImageEpoxyModel.Holder()
            }.apply {
                viewObject = item
                this.domainBaseUrl = domainBaseUrl
                this.originBaseUrl = originBaseUrl
                onUrlClickListener = onUrlClicked
            }.id(item.id).addTo(this)
            is ProblemStateVO -> ProblemStateWidget_()
                .id(item.id)
                .viewObject(item)
                .onButtonClickListener(onProblemButtonClick?.let { retry -> { _: ProblemStateVO -> retry() } })
                .addTo(this)
            is DividerVO -> DividerWidget_()
                .id(item.id)
                .acceptState(item)
                .addTo(this)
            is FooterVO -> FooterWidget_()
                .id(item.id)
                .viewObject(item)
                .onFooterRollClickListener { isExpand -> footerViewDelegate().onFooterRollClick(isExpand) }
                .onPhoneButtonClickListener { phone -> footerViewDelegate().onPhoneOrEmailButtonClick(phone) }
                .onEmailButtonClickListener { mail -> footerViewDelegate().onPhoneOrEmailButtonClick(mail) }
                .onLinkClickListener { link -> footerViewDelegate().onLinkClickListener(link) }
                .addTo(this)
            else -> otherItem(item)
        }
    }
}
