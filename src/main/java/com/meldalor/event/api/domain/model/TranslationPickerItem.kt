package com.meldalor.event.api.domain.model

import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** An entry of the event header's translation picker. */
sealed class TranslationPickerItem {
    abstract val id: String

    /** One icon: the event info, its statistics, a translation of [translationType]. */
    data class Simple(
        override val id: String,
        val translationIcon: IImageVO,
        val isSelected: Boolean,
        val translationType: TranslationType? = null
    ) : TranslationPickerItem()

    /** The match centre's middle pages, one numbered entry each. */
    data class Expandable(
        override val id: String,
        val items: List<ExpandedPickerItem>
    ) : TranslationPickerItem() {
        data class ExpandedPickerItem(
            val id: String,
            val title: IStringVO,
            val isSelected: Boolean
        )
    }
}
