/*
 * News screen's view model: a NewsState stream, init with an optional category to preselect, a
 * reload, and the problem-state objects for empty and error states.
 */
package com.meldalor.feature.news.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.feature.news.impl.ui.data.NewsState
import com.solrerix.ui.core.common.vo.IStringVO

interface INewsViewModel : IViewModel {
    val state: LiveData<NewsState>
    fun init(preselectedCategoty: String?)
    fun loadNews()
    fun buildEmptyVOWithRetryButton(): ProblemStateVO
    fun buildErrorVO(message: IStringVO): ProblemStateVO
}
