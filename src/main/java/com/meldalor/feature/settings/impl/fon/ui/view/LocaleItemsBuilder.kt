package com.meldalor.feature.settings.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.feature.settings.impl.fon.ui.widget.locale.LocaleItemVO
import com.meldalor.feature.settings.impl.fon.ui.widget.locale.LocaleItemWidget_

/**
 * The rows of the locale picker: a row per locale (a tap goes to the sheet's view model) and the
 * dividers between them.
 */
internal fun localeItemsBuilder(items: List<IViewObject>, fragment: SelectLocaleFragment): EpoxyController.() -> Unit = {
    val listener = LocaleSelectionListener(fragment)
    items.forEach { item ->
        when (item) {
            is LocaleItemVO -> LocaleItemWidget_()
                .id(item.localeState.localeTag)
                .viewObject(item)
                .clickListener(listener)
                .addTo(this)
            is DividerVO -> DividerWidget_()
                .id(item.id)
                .acceptState(item)
                .addTo(this)
        }
    }
}
