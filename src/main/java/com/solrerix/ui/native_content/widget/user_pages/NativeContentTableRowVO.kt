/*
 * Data for one table row: an id, a header flag and its cells.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentTableRowVO(
        override val id: String,
        val isHeader: Boolean,
        val content: List<NativeContentTableCellVO>,
) : IViewObjectV2
