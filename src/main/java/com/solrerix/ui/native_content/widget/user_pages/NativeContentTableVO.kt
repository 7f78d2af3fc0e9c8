/*
 * Data for a whole table: an id and its rows in order.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentTableVO(
        override val id: String,
        val rowList: List<NativeContentTableRowVO>,
) : IViewObjectV2
