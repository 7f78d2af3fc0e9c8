/*
 * Immutable view object that pairs an identifier with an image for rule content.
 */
package com.solrerix.ui.native_content.widget.rules

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeRulesImageVO(override val id: String, val image: IImageVO) : IViewObjectV2
