/*
 * Holds the title text shown by NoPhoneUserChatWidget.
 */
package com.meldalor.feature.chat.impl.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

data class NoPhoneUserChatVO(
    val title: IStringVO,
) : IViewObject
