/*
 * Data for one image block: its id, an image that loads itself into a view, an optional caption,
 * and an optional link. A null link makes taps do nothing.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.domain.native_content.model.content.NativeContentLink
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentImageVO(
    override val id: String,
    val caption: String?,
    val image: IImageVO,
    val link: NativeContentLink?
): IViewObjectV2
