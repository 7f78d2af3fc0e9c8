/*
 * Immutable data for one markdown text block: the text and the two base URLs given to the
 * renderer.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

data class NativeContentTextVO(
    override val id: String,
    val text: String,
    val domainBaseUrl: String,
    val originBaseUrl: String,
) : IViewObjectV2, IViewObject
