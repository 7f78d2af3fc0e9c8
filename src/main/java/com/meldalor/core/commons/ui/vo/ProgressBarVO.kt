package com.meldalor.core.commons.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject

/** The loading row at the end of a list whose next page is still to come. */
data class ProgressBarVO(val id: String = "ProgressBarVO") : IViewObject
