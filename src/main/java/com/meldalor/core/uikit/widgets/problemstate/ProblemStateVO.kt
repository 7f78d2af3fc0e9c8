package com.meldalor.core.uikit.widgets.problemstate

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

/**
 * An empty or error state in place of content: an optional title, the description and an optional
 * action button. [action] is what the screen runs when the button is pressed; the widget hands the
 * whole view object back to its button listener.
 */
data class ProblemStateVO(
    override val id: String = "ProblemStateVO",
    val description: IStringVO? = null,
    val title: IStringVO? = null,
    val shouldQuotesDescription: Boolean = false,
    val isButtonVisible: Boolean = false,
    val buttonText: IStringVO? = null,
    val action: Any? = null,
) : IViewObject, IViewObjectV2
