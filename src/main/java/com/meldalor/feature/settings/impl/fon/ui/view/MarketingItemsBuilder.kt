/*
 * Turns the view model's flat list of row objects into Epoxy models in list order, picking the
 * widget by each row's type. The returned lambda runs with the EpoxyController as receiver, so
 * each addTo(this) adds to that controller. Toggle changes go to the fragment's
 * acceptMarketingToggleCheckedChange, and footer taps go to its footerViewDelegate.
 */
package com.meldalor.feature.settings.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.feature.settings.impl.fon.ui.widget.MarketingToggleStateVO
import com.meldalor.feature.settings.impl.fon.ui.widget.MarketingToggleWidget_

/** The marketing settings rows: the consent toggles, their dividers and the footer. */
internal fun marketingItemsBuilder(
    items: List<IViewObject>,
    fragment: MarketingSettingsFragment,
): EpoxyController.() -> Unit = {
    items.forEach {
        // Only toggle, divider and footer rows are matched; an object of any other type falls
        // through the when and adds no row. Phone and email taps both end in
        // onPhoneOrEmailButtonClick. Each model takes its Epoxy id from the row object's id.
        when (it) {
            is MarketingToggleStateVO -> MarketingToggleWidget_()
                .id(it.id)
                .viewObject(it)
                .onToggleStateChanged(fragment::acceptMarketingToggleCheckedChange)
                .addTo(this)
            is DividerVO -> DividerWidget_()
                .id(it.id)
                .acceptState(it)
                .addTo(this)
            is FooterVO -> FooterWidget_()
                .id(it.id)
                .viewObject(it)
                .onFooterRollClickListener { direction -> fragment.footerViewDelegate.onFooterRollClick(direction) }
                .onPhoneButtonClickListener { url -> fragment.footerViewDelegate.onPhoneOrEmailButtonClick(url) }
                .onEmailButtonClickListener { url -> fragment.footerViewDelegate.onPhoneOrEmailButtonClick(url) }
                .onLinkClickListener { url -> fragment.footerViewDelegate.onLinkClickListener(url) }
                .addTo(this)
        }
    }
}
