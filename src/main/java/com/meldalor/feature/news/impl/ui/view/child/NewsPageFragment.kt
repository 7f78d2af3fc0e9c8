/*
 * Shows one page of news as an Epoxy list. createUi inflates the layout, stores the recycler and
 * builds a footer delegate. setupUi then subscribes to the view model's news items, and each
 * emission rebuilds the list's models. Tapping a semifinal, story or common news row opens the
 * details screen for that row's news.
 */
package com.meldalor.feature.news.impl.ui.view.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.addPayload
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.fragment.BaseViewModelFragment
import com.meldalor.feature.news.api.domain.NewsDetails
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.commons.ui.vo.NewsVO
import com.meldalor.feature.news.impl.R
import com.meldalor.feature.news.impl.ui.data.NewsPage
import com.meldalor.feature.news.impl.ui.viewmodel.child.INewsPageViewModel
import com.meldalor.feature.news.impl.ui.viewmodel.child.NewsPageViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class NewsPageFragment : BaseViewModelFragment<INewsPageViewModel>() {

    @Inject
    lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Assigned in createUi and read by updateItems, so items must not arrive before createUi has
     * run.
     */
    private lateinit var recycler: EpoxyRecyclerView

    private lateinit var footerViewDelegate: IFooterViewDelegate

    override fun createUi(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.f_news_page, container, false)

        recycler = view.findViewById(R.id.recycler)

        // A new delegate is built for each view creation and given viewLifecycleOwner, so it
        // follows this view's lifecycle rather than the fragment's.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner
        )

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {

        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // updateItems only touches the current view's recycler.
        viewModel.newsItems.observe(viewLifecycleOwner, ::updateItems)
    }

    private fun updateItems(items: List<IViewObject>) {
        // Each call rebuilds the whole model list, and Epoxy matches models across rebuilds by the
        // ids set below.
        recycler.withModels {
            items.forEach {
                // An item of any other IViewObject type matches no branch and gets no model.
                when (it) {
                    is DateDividerVO -> dateDivider {
                        id(it.id)
                        item(it)
                    }
                    is SemifinalNewsVO -> semifinalNews {
                        id(it.id)
                        item(it)
                        // The lambda captures this iteration's item, so each row opens its own
                        // news.
                        clickListener { _ ->
                            onNewsClicked(it)
                        }
                    }
                    is StoryNewsVO -> storyNews {
                        id(it.id)
                        item(it)
                        clickListener { _ ->
                            onNewsClicked(it)
                        }
                    }
                    is CommonNewsVO -> commonNews {
                        id(it.id)
                        item(it)
                        clickListener { _ ->
                            onNewsClicked(it)
                        }
                    }
                }
            }
        }
    }

    private fun onNewsClicked(newsVO: NewsVO) {
        router.openScreen(NewsDetailsPayload(NewsDetails.ByNews(newsVO.news)))
    }

    /**
     * Returns the concrete view model class, while the fragment itself is typed by the
     * INewsPageViewModel interface.
     */
    override val viewModelClass: KClass<NewsPageViewModel>
        get() = NewsPageViewModel::class

    companion object {
        /**
         * Attaches the given page to a new fragment as its payload.
         */
        fun instantiate(page: NewsPage): NewsPageFragment = NewsPageFragment().addPayload(page)
    }
}
