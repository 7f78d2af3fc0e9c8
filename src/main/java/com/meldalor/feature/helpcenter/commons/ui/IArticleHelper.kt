package com.meldalor.feature.helpcenter.commons.ui

import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import com.welmedor.rtrenderer.android.api.IRTContentStateReducer
import io.reactivex.Completable
import io.reactivex.Observable

/** An article's rows as they change (spoilers, feedback), its anchors' positions and its rating. */
interface IArticleHelper : IRTContentStateReducer {
    val rxViewState: Observable<HelpCenterViewState.Article>

    fun getScrollPositionByAnchorId(anchorId: String): Int?

    fun rateArticle(helpCenterRepository: IHelpCenterRepository, isUseful: Boolean): Completable
}
