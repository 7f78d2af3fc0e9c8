package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for the show-more row under a section's events (written for [TopFragment]'s list). */
class EventShowMoreVO : IViewObject
