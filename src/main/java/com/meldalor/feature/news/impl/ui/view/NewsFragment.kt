/*
 * Turns the view model's NewsState stream into one of three views: a progress indicator, the
 * category tabs over a pager, or a problem state. setupUi hands the payload's newsId to init and
 * then observes state, so init comes before any render. render sets every view's visibility first
 * and then fills the visible one. For loaded pages it rebuilds the pager adapter and tab titles
 * only when the page list differs from the one last shown, and then applies any preselected page.
 */
package com.meldalor.feature.news.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrerix.ui.core.common.ext.getPayload
import com.meldalor.R
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.news.api.ui.NewsPayload
import com.meldalor.feature.news.impl.ui.data.NewsPage
import com.meldalor.feature.news.impl.ui.data.NewsState
import com.meldalor.feature.news.impl.ui.view.child.NewsPageFragment
import com.meldalor.feature.news.impl.ui.viewmodel.INewsViewModel
import com.meldalor.feature.news.impl.ui.viewmodel.NewsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

/**
 * The news (the side menu's news item, a news category's link): one tab a category that has news,
 * each a [NewsPageFragment], opened on the payload's category when it has news; an empty or
 * failed load shows a problem state.
 */
@AndroidEntryPoint
internal class NewsFragment : Hilt_NewsFragment<INewsViewModel>() {
    override val viewModelClass: KClass<NewsViewModel> get() = NewsViewModel::class

    override val drawerMenuItemPolicy = MutableLiveData<DrawerMenuItemPolicy>(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.News))

    /**
     * Only newsId is read, and it reaches init as the preselectedCategoty argument.
     */
    private val payload: NewsPayload by getPayload<NewsPayload>()

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var problemStateWidget: ProblemStateWidget
    private lateinit var progress: View
    /**
     * The page list the current adapter was built from; null means the pager has no adapter from
     * this fragment yet.
     */
    private var shownPages: List<NewsPage>? = null

    override fun toolbarParams(): ToolbarParams = ToolbarParams(getString(R.string.section_news))

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_news, container, false)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)
        problemStateWidget = view.findViewById(R.id.problem_state)
        progress = view.findViewById(R.id.progress)
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        // The fragment, and this field, can outlive its view, so the field is cleared here to make
        // the first Loaded state build an adapter for the new pager.
        shownPages = null
        viewModel.init(payload.newsId)
        viewModel.state.observe(viewLifecycleOwner, ::render)
    }

    private fun render(state: NewsState) {
        // Each of the four states handled below leaves one group visible: progress for Loading,
        // tabs and pager for Loaded, the problem state for Empty or Error.
        progress.visibility = if (state is NewsState.Loading) View.VISIBLE else View.GONE
        val isLoaded = state is NewsState.Loaded
        tabLayout.visibility = if (isLoaded) View.VISIBLE else View.GONE
        viewPager.visibility = if (isLoaded) View.VISIBLE else View.GONE
        problemStateWidget.visibility = if (state is NewsState.Empty || state is NewsState.Error) View.VISIBLE else View.GONE
        when (state) {
            is NewsState.Loading -> Unit
            is NewsState.Empty -> {
                problemStateWidget.setViewObject(viewModel.buildEmptyVOWithRetryButton())
                // Only the empty state gets a retry that reloads; the error state clears the
                // button listener below.
                problemStateWidget.onButtonClickListener { viewModel.loadNews() }
            }
            is NewsState.Error -> {
                problemStateWidget.setViewObject(viewModel.buildErrorVO(state.message))
                problemStateWidget.onButtonClickListener(null)
            }
            is NewsState.Loaded -> {
                // List equality compares elements in order, so a repeated [SPORT, BLOG] keeps the
                // adapter and its page fragments, while [BLOG, SPORT] rebuilds both.
                if (state.pages != shownPages) {
                    shownPages = state.pages
                    viewPager.adapter = PagesAdapter(state.pages)
                    // A fresh mediator is attached with the new adapter so the tabs follow its
                    // pages; each tab's title comes from titleOf.
                    TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        tab.text = getString(titleOf(state.pages[position]))
                    }.attach()
                }
                // Runs on every Loaded state, not only after a rebuild, and jumps without
                // animation; BLOG in [SPORT, BLOG] selects position 1.
                state.preselectedPage?.let { viewPager.setCurrentItem(state.pages.indexOf(it), false) }
            }
        }
    }

    /**
     * As an expression, this when must cover every NewsPage value, so a new page does not compile
     * until it has a title string here.
     */
    private fun titleOf(page: NewsPage): Int = when (page) {
        NewsPage.MELDALOR -> R.string.news_page_meldalor
        NewsPage.FNL -> R.string.news_page_fnl
        NewsPage.SPORT -> R.string.news_page_sport
        NewsPage.WINS -> R.string.news_page_wins
        NewsPage.THE_BLOGGER -> R.string.news_page_the_blogger
        NewsPage.BETTERY -> R.string.news_page_bettery
        NewsPage.BONUSES -> R.string.news_page_bonuses
        NewsPage.PARIBET -> R.string.news_page_paribet
        NewsPage.BLOG -> R.string.news_page_blog
        NewsPage.EU_CUP_2024 -> R.string.news_page_euro_2024
    }

    /**
     * Inner so that this in the supertype call is the NewsFragment, whose child fragments and
     * lifecycle then hold the page fragments.
     */
    private inner class PagesAdapter(private val pages: List<NewsPage>) : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = pages.size

        override fun createFragment(position: Int): Fragment = NewsPageFragment.instantiate(pages[position])
    }

    companion object {
        fun instantiate(payload: NewsPayload): NewsFragment = NewsFragment().apply {
            arguments = Bundle().apply { putParcelable("payload", payload) }
        }
    }
}
