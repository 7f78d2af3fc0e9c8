/*
 * Data for one table cell: an id and its nested content.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentTableCellVO(
        override val id: String,
        val content: List<IViewObjectV2>,
) : IViewObjectV2
