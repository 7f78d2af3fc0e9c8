/*
 * Holds a progress value for a view object, with an id that defaults to the class name.
 */
package com.meldalor.appupdate.impl.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject

data class CustomProgressBarVO(
    val id: String = "CustomProgressBarVO",
    val progressValue: Int
): IViewObject
