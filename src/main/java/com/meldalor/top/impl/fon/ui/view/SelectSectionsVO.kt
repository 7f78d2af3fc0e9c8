package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.IViewObject

/** The top list's view object for the row asking to select sections (written for [TopFragment]'s list). */
class SelectSectionsVO : IViewObject
