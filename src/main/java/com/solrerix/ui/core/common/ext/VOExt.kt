package com.solrerix.ui.core.common.ext

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/** The text as it is, for the screen. */
fun String.asVO(): IStringVO = IStringVO.Plain(this)

/** The address as a network image. */
fun String.asImageUrl(): IImageVO = IImageVO.Url(this)
