package com.meldalor.core.api.ui.vo

/**
 * The screens' empty or error state: the same view object as the UI kit's problem-state widget
 * renders, named here as the older screens import it.
 */
typealias ProblemStateVO = com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
