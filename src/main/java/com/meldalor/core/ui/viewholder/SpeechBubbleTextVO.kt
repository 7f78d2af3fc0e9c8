/*
 * Carries one speech bubble's id, text and drawing settings; unless given, text size is 12f, tail
 * spacing 0 dp and the tail points down.
 */
package com.meldalor.core.ui.viewholder

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.speechbubble.SpeechBubbleWidget

data class SpeechBubbleTextVO(
    val id: String,
    val text: IStringVO,
    val textSize: Float = 12f,
    val tailSpacingDp: Int = 0,
    val tailDirection: SpeechBubbleWidget.TailDirection = SpeechBubbleWidget.TailDirection.DOWN
) : IViewObject
