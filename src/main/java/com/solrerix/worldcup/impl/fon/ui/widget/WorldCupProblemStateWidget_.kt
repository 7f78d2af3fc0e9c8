package com.solrerix.worldcup.impl.fon.ui.widget

import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_

/** The world cup screen's problem state: the screens' problem-state model (state, retry callback). */
class WorldCupProblemStateWidget_ : ProblemStateWidget_()
