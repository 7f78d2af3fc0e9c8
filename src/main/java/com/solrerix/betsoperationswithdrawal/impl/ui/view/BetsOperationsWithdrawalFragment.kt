/*
 * Hosts the finances section as a tab bar over a view pager with three pages: bet history,
 * operations and withdrawal tickets. createUi inflates the layout and builds the inner adapter,
 * which also acts as the page-change listener. It then links the tab bar to the pager and hides
 * the bar when there is at most one tab. An injected updater publishes whether manual paging is
 * allowed, and the fragment forwards each value to the pager while its view exists. The drawer
 * item and toolbar title are fixed for this screen.
 */
package com.solrerix.betsoperationswithdrawal.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager

import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.ui.view.BettingHistoryFragment
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPageType
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.betsoperationswithdrawal.api.ui.utils.IManualPagingUpdater
import com.solrerix.betsoperationswithdrawal.impl.R
import com.solrerix.betsoperationswithdrawal.impl.ui.viewmodel.BetsOperationsWithdrawalViewModel
import com.solrerix.betsoperationswithdrawal.impl.ui.viewmodel.IBetsOperationsWithdrawalViewModel
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.viewgroup.NonSwipebleViewPager
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.operations.impl.ui.view.OperationsFragment
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.view.WithdrawalTicketsFragment
import com.google.android.material.tabs.TabLayout

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlin.reflect.KClass

@AndroidEntryPoint
class BetsOperationsWithdrawalFragment :
    Hilt_BetsOperationsWithdrawalFragment<IBetsOperationsWithdrawalViewModel>() {

    /**
     * Stores the payload under the "payload" key, the same key the lazy payload property reads
     * back.
     */
    companion object {
        fun instantiate(payload: BetsOperationsWithdrawalPayload) =
            BetsOperationsWithdrawalFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
    }

    /**
     * These fields are read while the adapter is built in createUi, so Hilt must inject them
     * first, which it does when the fragment attaches.
     */
    @Inject
    lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var manualPagingUpdater: IManualPagingUpdater

    override val drawerMenuItemPolicy: MutableLiveData<DrawerMenuItemPolicy.PickNew> =
        MutableLiveData(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.BetsOperationsWithdrawal))
    override val viewModelClass: KClass<out ViewModel> = BetsOperationsWithdrawalViewModel::class
    override fun toolbarParams(): ToolbarParams =
        ToolbarParams(IStringVO.Resource(R.string.section_finances))

    private lateinit var viewPager: NonSwipebleViewPager
    private lateinit var tabLayout: TabLayout
    /**
     * Lazy, so the arguments are read only on first use. The !! throws if the bundle has no
     * payload, for example when the fragment was not created through instantiate.
     */
    private val payload: BetsOperationsWithdrawalPayload by lazy {
        requireArguments().getParcelable<BetsOperationsWithdrawalPayload>("payload")!!
    }

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.f_bets_operations_withdrawal, container, false)
        viewPager = rootView.findViewById(R.id.view_pager)
        tabLayout = rootView.findViewById(R.id.tab_layout)
        // A new adapter, and with it new page fragments, is built each time the view is created.
        val viewPagerAdapter = BetsOperationsWithdrawalPagerAdapter()
        viewPager.addOnPageChangeListener(viewPagerAdapter)
        viewPager.adapter = viewPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        // With the fixed list of three tabs the bar is shown. The GONE branch applies only when
        // the adapter reports one page or none.
        if (tabLayout.tabCount > 1) {
            if (!tabLayout.isVisible) tabLayout.visibility = View.VISIBLE
        } else {
            if (!tabLayout.isGone) tabLayout.visibility = View.GONE
        }
        // Observed with viewLifecycleOwner so updates stop when the view is destroyed. A null
        // value would throw at the !!.
        manualPagingUpdater.isPagingEnabled().observe(viewLifecycleOwner) {
            setManualPagingEnabled(it!!)
        }
        return rootView
    }

    /**
     * Must be called only after createUi has run, because viewPager is lateinit and is unset
     * before then.
     */
    internal fun setManualPagingEnabled(isEnabled: Boolean) {
        viewPager.setManualPagingEnabled(isEnabled)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state,
     * while the other pages stay at started. The pages are held by this fragment's
     * childFragmentManager.
     */
    private inner class BetsOperationsWithdrawalPagerAdapter : FragmentStatePagerAdapter(
        childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
        ViewPager.OnPageChangeListener {

        /**
         * Each page fragment is created once with the adapter, and getItem returns that same
         * instance. The list order sets the tab order, positions 0 to 2. The titles for bets and
         * withdrawals switch string resources when useBettingTermsV2 is on.
         */
        private val tabs: List<ViewPagerTab> = listOf(
            ViewPagerTab(
                if (appFeatures.useBettingTermsV2) R.string.profile_section_bets_2 else R.string.profile_section_bets,
                BettingHistoryFragment.instantiate(BettingHistoryPayload()),
                BetsOperationsWithdrawalPageType.BETS
            ),
            ViewPagerTab(
                R.string.profile_section_operations,
                OperationsFragment.instantiate(OperationsPayload()),
                BetsOperationsWithdrawalPageType.OPERATIONS
            ),
            ViewPagerTab(
                if (appFeatures.useBettingTermsV2) R.string.profile_section_withdrawals_2 else R.string.profile_section_withdrawals,
                WithdrawalTicketsFragment.instantiate(WithdrawalTicketsPayload()),
                BetsOperationsWithdrawalPageType.WITHDRAWAL
            )
        )

        /**
         * Positions come from the pager and stay below tabs.size, which getCount reports.
         */
        override fun getPageTitle(position: Int): String = getString(tabs[position].nameResId)
        override fun getCount(): Int = tabs.size
        override fun getItem(position: Int): Fragment = tabs[position].fragment

        override fun onPageSelected(position: Int) {
            tabs[position].pageType
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {}

        fun getTabs(): List<ViewPagerTab> = tabs
    }

    /**
     * Pairs a tab's title resource with its page fragment and page type. The pageType is nullable.
     */
    private class ViewPagerTab(
        val nameResId: Int,
        val fragment: Fragment,
        val pageType: BetsOperationsWithdrawalPageType?
    )
}
