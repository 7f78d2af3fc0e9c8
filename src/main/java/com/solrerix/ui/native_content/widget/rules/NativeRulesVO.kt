/*
 * Immutable view data for a rules block: optional caption, summary and text, link lists for
 * summary and text, and the rule sections.
 */
package com.solrerix.ui.native_content.widget.rules

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeRulesVO(
    override val id: String,
    val caption: IStringVO?,
    val summary: IStringVO?,
    val summaryLinks: List<NativeRulesTextVO>,
    val rules: List<NativeRulesSpoilerVO>,
    val text: IStringVO?,
    val textLinks: List<NativeRulesTextVO>,
) : IViewObjectV2
