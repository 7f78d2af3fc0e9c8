/*
 * View object for a collapsible rules section: a title, optional text, nested content items and a
 * sort key.
 */
package com.solrerix.ui.native_content.widget.rules

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeRulesSpoilerVO(
    override val id: String,
    val title: IStringVO,
    val text: IStringVO?,

    val content: List<IViewObjectV2>,
    val sortOrder: String
) : IViewObjectV2
