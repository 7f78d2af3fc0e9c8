/*
 * Immutable view object for one support button, compared by all fields; only description may be
 * null.
 */
package com.meldalor.feature.contacts.impl.ui.widget

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

internal data class SupportButtonVO(
    val id: String,
    val image: IImageVO,
    val text: IStringVO,
    val description: IStringVO?,
    val url: String,
) : IViewObject
