package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for a minigame row in the top list (written for [TopFragment]'s list). */
class TopMinigameVO : IViewObject
