/*
 * Hosts My bets: a toolbar, a tab strip with one tab per page type, a container for the current
 * page's child fragment, and the app tab bar. Control flows in a loop. A tab selection goes to the
 * view model, and the fragment shows whatever page type the view model publishes, selecting the
 * matching tab and swapping the child fragment. The injected fields are filled when the fragment
 * is attached, which happens before setupUi runs.
 */
package com.meldalor.feature.mybets.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.google.android.material.tabs.TabLayout
import com.meldalor.R
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.mybets.impl.ui.viewmodel.IMyBetsViewModel
import com.meldalor.feature.mybets.impl.ui.viewmodel.MyBetsViewModel
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.vo.IStringVO
import kotlin.reflect.KClass

/**
 * My bets: the bets history and the favourites as two pages under one toolbar, over the tab bar
 * (on its my-bets tab). The view model picks the starting page; the page tabs switch it.
 */
class MyBetsFragment : Hilt_MyBetsFragment<IMyBetsViewModel>() {

    companion object {
        fun instantiate(payload: MyBetsPayload) = MyBetsFragment().addPayload(payload)
    }

    lateinit var drawerHostView: IDrawerHostView

    lateinit var tabbarViewDelegate: ITabbarViewDelegate

    lateinit var pageFactory: MyBetsPageFactory

    override val viewModelClass: KClass<out ViewModel>
        get() = MyBetsViewModel::class

    /**
     * This list sets the tab order, and showPage finds a page's tab by its index here.
     */
    private val pages = listOf(MyBetsPageType.History, MyBetsPageType.Favorites)

    private lateinit var pageTabs: TabLayout

    override fun toolbarParams() = ToolbarParams(
        title = IStringVO.Resource(R.string.tabbar_item_my_bets_title)
    )

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_my_bets, container, false)

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        pageTabs = view.findViewById(R.id.my_bets_page_tabs)
        pages.forEach { type ->
            pageTabs.addTab(pageTabs.newTab().setText(pageTitle(type)).setTag(type), false)
        }
        pageTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag set on the tab when it was created carries its page type back to the
                // view model.
                viewModel.selectPageType(tab.tag as MyBetsPageType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // LiveData also delivers the value that is current when observing starts, so the first
        // page is shown at once.
        viewModel.pageType.observe(viewLifecycleOwner, ::showPage)

        tabbarViewDelegate.setUp(
            tabbarWidget = view.findViewById<TabbarWidget>(R.id.tabbar),
            router = router,
            drawerHostView = drawerHostView,
            preselectedTab = ITabbarViewDelegate.Tab.MY_BETS,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel
        )
    }

    private fun pageTitle(type: MyBetsPageType) = when (type) {
        MyBetsPageType.History -> R.string.my_bets_page_history
        MyBetsPageType.Favorites -> R.string.my_bets_page_favorites
    }

    /** Selects the page's tab and puts its fragment in the page container, once per page. */
    private fun showPage(type: MyBetsPageType) {
        // Only a tab that is not already selected gets selected here. That selection fires
        // onTabSelected, which reports the same type back to the view model.
        pageTabs.getTabAt(pages.indexOf(type))?.takeIf { !it.isSelected }?.select()
        // Pages are tagged with their type's name. If the container already holds this page, for
        // example one restored along with this fragment, nothing is replaced.
        if (childFragmentManager.findFragmentById(R.id.my_bets_page_container)?.tag == type.name) return
        val transaction = childFragmentManager.beginTransaction()
        val page = pageFactory.create(type)
        if (page != null) {
            transaction.replace(R.id.my_bets_page_container, page, type.name)
        } else {
            // A page type without a fragment clears the container by removing whatever page was
            // shown.
            childFragmentManager.findFragmentById(R.id.my_bets_page_container)?.let(transaction::remove)
        }
        // Committing synchronously means the next showPage already sees the new tag in the
        // container.
        transaction.commitNow()
    }
}
