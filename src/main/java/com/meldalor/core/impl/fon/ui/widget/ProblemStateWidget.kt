package com.meldalor.core.impl.fon.ui.widget

/** The screens' empty or error state view: the UI kit's problem-state widget. */
typealias ProblemStateWidget = com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget
