package com.meldalor.feature.contacts.impl.ui.view

import android.os.Parcelable
import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.feature.contacts.impl.ui.widget.SocialsButtonVO
import com.meldalor.feature.contacts.impl.ui.widget.SocialsButtonWidget_
import com.meldalor.feature.contacts.impl.ui.widget.SupportButtonVO
import com.meldalor.feature.contacts.impl.ui.widget.SupportButtonWidget_
import com.solrerix.ui.core.common.ext.getPayload

/** The payload that [ContactsFragment.instantiate] stored in the arguments. */
internal inline fun <reified P : Parcelable> ContactsFragment.readPayload(): P = getPayload<P>().value

/** The socials row: an icon per social network, with the dividers between them. */
internal fun ContactsFragment.updateSocialsModels(items: List<IViewObject>, controller: EpoxyController) {
    items.forEach { item ->
        when (item) {
            is SocialsButtonVO -> SocialsButtonWidget_().id(item.id).viewObject(item)
                .onItemClickListener(::onSocialButtonClick).addTo(controller)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(controller)
        }
    }
}

/** The support list: phones, e-mail and support links, with the dividers between them. */
internal fun ContactsFragment.updateSupportModels(items: List<IViewObject>, controller: EpoxyController) {
    items.forEach { item ->
        when (item) {
            is SupportButtonVO -> SupportButtonWidget_().id(item.id).viewObject(item)
                .onItemClickListener(::onSupportButtonClick).addTo(controller)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(controller)
        }
    }
}
