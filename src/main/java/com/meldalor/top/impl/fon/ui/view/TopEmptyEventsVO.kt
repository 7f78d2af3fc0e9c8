package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for the row shown when a section has no events (written for [TopFragment]'s list). */
class TopEmptyEventsVO : IViewObject
