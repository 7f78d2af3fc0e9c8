/*
 * Holds a page's id and its ordered list of content view objects.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentVO(
    override val id: String,
    val content: List<IViewObjectV2>
) : IViewObjectV2
