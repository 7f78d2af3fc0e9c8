/*
 * Declares a view object whose only field is an id with a fixed default.
 */
package com.meldalor.core.uikit.widgets.progressbar

import com.solrerix.ui.core.common.vo.IViewObjectV2

data class FancyProgressBarVO(override val id: String = "FancyProgressBarVO") : IViewObjectV2
