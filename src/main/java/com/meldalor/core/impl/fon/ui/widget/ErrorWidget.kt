package com.meldalor.core.impl.fon.ui.widget

/** The screens' error state view: the UI kit's problem-state widget. */
typealias ErrorWidget = com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget
