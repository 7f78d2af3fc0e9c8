/*
 * Holds one clickable item's id, display title and url as view-object data.
 */
package com.solrerix.ui.about.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class AboutItemVO(
        override val id: String,
        val title: IStringVO,
        val url: String
) : IViewObjectV2
