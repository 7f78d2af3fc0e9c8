/*
 * Holds a spoiler block's id, its title text and the nested content it contains.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentSpoilerVO(
    override val id: String,
    val title: IStringVO,
    val content: List<IViewObjectV2>,
) : IViewObjectV2
