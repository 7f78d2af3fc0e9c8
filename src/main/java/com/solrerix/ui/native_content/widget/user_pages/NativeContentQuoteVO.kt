/*
 * Holds a quote block's id and the nested content drawn inside it.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentQuoteVO(
    override val id: String,
    val content: List<IViewObjectV2>,
) : IViewObjectV2
