package com.meldalor.event.commons.ui.vo.eventquote

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** One tab of the event page's tab strip: its page id, a text or an image, and whether it is selected. */
data class EventTabItemVO(
    val id: String,
    val type: Type,
    val isSelected: Boolean
) {
    sealed class Type {
        data class Text(val text: IStringVO) : Type()
        data class Image(val image: IImageVO) : Type()
    }
}
