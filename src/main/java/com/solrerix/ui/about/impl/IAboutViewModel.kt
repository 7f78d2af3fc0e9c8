/*
 * Contract between the about screen and its view model: a stream of view objects to render plus
 * two click callbacks.
 */
package com.solrerix.ui.about.impl

import com.solrerix.ui.about.widget.AboutItemVO
import com.solrerix.ui.about.widget.AboutLegalInfoVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.mvvm.IViewModel
import kotlinx.coroutines.flow.Flow

interface IAboutViewModel : IViewModel {

    val items: Flow<List<IViewObjectV2>>

    fun onItemClick(item: AboutItemVO)

    fun onLegalInfoClick(item: AboutLegalInfoVO)
}
