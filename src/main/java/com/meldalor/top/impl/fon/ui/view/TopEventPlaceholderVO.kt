package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for a placeholder row standing for a top event while the list loads (written for [TopFragment]'s list). */
class TopEventPlaceholderVO : IViewObject
