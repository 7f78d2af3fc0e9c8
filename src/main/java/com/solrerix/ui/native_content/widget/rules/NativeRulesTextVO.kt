/*
 * View object for one rules text entry: HTML text, a text appearance style, an indent level, an
 * optional tap URL and a sort key.
 */
package com.solrerix.ui.native_content.widget.rules

import androidx.annotation.StyleRes
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeRulesTextVO(
    override val id: String,
    @StyleRes val styleRes: Int,
    val level: Int,
    val text: IStringVO,
    val url: String?,
    val sortOrder: String,
) : IViewObjectV2
