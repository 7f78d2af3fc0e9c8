/*
 * Contract of the help centre's view model: it publishes the view state and toolbar title, stores
 * and returns saved view state, reacts to tab changes and sent reviews, rates articles and maps
 * anchors to scroll positions; footer actions come through IFooterVMDelegate.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel

import android.os.Parcelable
import android.util.SparseArray
import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.helpcenter.commons.ui.IArticleHelper
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.solrerix.ui.core.common.vo.IStringVO
import com.welmedor.rtparser.base.api.data.RTEntity

/** The help centre's screen: its categories' tabs, a category or an article, with the footer. */
interface IHelpCenterViewModel : IViewModel, IFooterVMDelegate {
    val viewState: LiveData<HelpCenterViewState>

    val toolbarTitle: LiveData<IStringVO>

    fun putState(state: SparseArray<Parcelable>)

    fun popState(): SparseArray<Parcelable>?

    fun notifyOnRootCategorySelected(alias: String)

    fun notifyOnReviewSent()

    /**
     * Nullable, so callers must handle content that gets no helper.
     */
    fun createArticleHelper(content: List<RTEntity>): IArticleHelper?

    fun rateArticle(articleHelper: IArticleHelper, isUseful: Boolean)

    fun getScrollPositionByAnchorId(anchorId: String): Int?
}
