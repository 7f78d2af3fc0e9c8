/*
 * One piece of news: id, thumbnail and title; WorldCupNewsWidget makes one item view per instance.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

data class WorldCupNewsItemVO(
    val id: String,
    val thumbnail: IImageVO,
    val title: IStringVO,
) : IViewObject
