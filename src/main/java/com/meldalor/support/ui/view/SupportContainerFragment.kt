/*
 * Shows chat, tickets and contacts pages in a tabbed pager driven by view model state. createUi
 * inflates the layout, attaches the adapter and wires tab selection back to the view model.
 * setupUi then observes uiState and the blocking-progress flag. Each state update toggles tab
 * visibility, rebuilds the adapter when the pages change or an update is forced, sets the toolbar
 * title and moves to the selected page. createUi must run before any state arrives, because
 * setSupportUiState uses the lateinit views and adapter it assigns.
 */
package com.meldalor.support.ui.view

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.R
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.commons.payload.TicketsPayload
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.chat.api.ui.data.ChatPayload
import com.meldalor.feature.chat.impl.ui.view.ChatFragment
import com.meldalor.feature.contacts.api.ui.data.ContactsPayload
import com.meldalor.feature.contacts.impl.ui.view.ContactsFragment
import com.meldalor.support.ui.model.SupportUiState
import com.meldalor.support.ui.viewmodel.ISupportContainerViewModel
import com.meldalor.support.ui.viewmodel.SupportContainerViewModel
import com.meldalor.tickets.impl.fon.ui.view.TicketsFragment
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class SupportContainerFragment : Hilt_SupportContainerFragment<ISupportContainerViewModel>() {

    /**
     * Read once, under the key "payload" that instantiate writes; the !! throws if the fragment
     * was created without that argument.
     */
    val payload: SupportContainerPayload by lazy {
        requireArguments().getParcelable<SupportContainerPayload>("payload")!!
    }

    /**
     * Toolbar title, set by setSupportUiState from the page count: empty for no pages, the page's
     * name for one, a shared support title for several.
     */
    private val titleLiveData = MutableLiveData<IStringVO>()

    override fun toolbarParams() = ToolbarParams(
        titleLiveData
    )

    override val drawerMenuItemPolicy =
        MutableLiveData<DrawerMenuItemPolicy.PickNew>(
            DrawerMenuItemPolicy.PickNew(
                DrawerMenuItem.Feature.Support
            )
        )

    override val viewModelClass = SupportContainerViewModel::class

    private lateinit var tabLayout: TabLayout

    private lateinit var viewPager: ViewPager

    /**
     * Swapped for a fresh instance on every rebuild in setSupportUiState, so its pages always hold
     * the last list applied.
     */
    private lateinit var viewPagerAdapter: FragmentAdapter

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.f_support_container, container, false)
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)

        // With false, an adapter that survives a view recreation is reused, so its pages still
        // match the state and no rebuild is needed.
        setupPagerAdapter(createNewAdapter = false)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                activity?.hideKeyboard()
                // A null tab or position is ignored, so the view model only hears real indices.
                tab?.position?.let(viewModel::notifyOnTabSelected)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Runs after the adapter is attached, so the tabs are built from its page titles and
        // follow the pager from then on.
        tabLayout.setupWithViewPager(viewPager)
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)
        viewModel.uiState.observe(viewLifecycleOwner) {
            setSupportUiState(it)
        }
        viewModel.shouldShowBlockingProgress.observe(viewLifecycleOwner) { showProgress ->
            if (showProgress) {
                router.showBlockingProgressDialog()
            } else {
                router.hideBlockingProgressDialog()
            }
        }
    }

    private fun setSupportUiState(uiState: SupportUiState) {
        tabLayout.apply {
            // Tabs show only with two or more pages; a single page has its name in the toolbar
            // instead. Visibility is written only when it differs.
            val isShouldBeVisible = uiState.pages.size >= 2
            if (isShouldBeVisible && !isVisible) {
                visibility = View.VISIBLE
            } else if (!isShouldBeVisible && !isGone) {
                visibility = View.GONE
            }
        }
        // Rebuild the pager only when the pages changed or an update is forced
        run {
            // Pages are singleton objects, so list equality compares kind and order: [Chat,
            // Contacts] against [Chat, Contacts] skips the rebuild unless forceUiUpdate is set.
            if (!uiState.forceUiUpdate && uiState.pages == viewPagerAdapter.pages) {
                return@run
            }

            // A new adapter is attached before the pages are set, so every child fragment is
            // requested anew through getItem.
            setupPagerAdapter(createNewAdapter = true)
            viewPagerAdapter.updatePages(uiState.pages)

            if (uiState.pages.isEmpty()) {
                titleLiveData.value = emptyStringVO()
            } else if (uiState.pages.size == 1) {
                val page = uiState.pages.first()
                titleLiveData.value = when (page) {
                    SupportUiState.Page.Chat -> IStringVO.Resource(R.string.action_chat)
                    SupportUiState.Page.Tickets2 -> IStringVO.Resource(R.string.section_tickets)
                    SupportUiState.Page.Contacts -> IStringVO.Resource(R.string.section_contacts)
                }
            } else {
                // For example, four pages scroll, while two or three share the width.
                tabLayout.tabMode = if (uiState.pages.size > 3) {
                    TabLayout.MODE_SCROLLABLE
                } else {
                    TabLayout.MODE_FIXED
                }
                // Tabs already carry page names, so the toolbar shows the general support title.
                titleLiveData.value = IStringVO.Resource(R.string.drawer_support)
            }
        }
        // A null index leaves the current page. A forced update reapplies the index even when it
        // matches.
        uiState.selectedIndex?.let { index ->
            if (uiState.forceUiUpdate || index != viewPager.currentItem) {
                // Posted so the switch runs on a later pass of the message queue, after the
                // adapter swap above. The jump is not animated, and a NullPointerException from it
                // is logged rather than thrown.
                viewPager.post {
                    try {
                        viewPager.setCurrentItem(index, false)
                    } catch (e: NullPointerException) {
                        Timber.e(e)
                    }
                }
            }
        }
    }

    private fun setupPagerAdapter(createNewAdapter: Boolean) {
        // Creates an adapter when asked to, or when none exists yet.
        if (createNewAdapter || !this::viewPagerAdapter.isInitialized) {
            viewPagerAdapter = FragmentAdapter(resources, this)
        }
        viewPager.adapter = viewPagerAdapter
    }

    companion object {
        /**
         * Stores the payload under the same key that payload reads back.
         */
        fun instantiate(payload: SupportContainerPayload) =
            SupportContainerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
    }

    /**
     * Maps each page to a child fragment held in the fragment's childFragmentManager.
     */
    private class FragmentAdapter(
        private val resources: Resources,
        fragment: Fragment
    ): FragmentStatePagerAdapter(fragment.childFragmentManager) {

        var pages: List<SupportUiState.Page> = emptyList()

        fun updatePages(newPages: List<SupportUiState.Page>) {
            pages = newPages
            // Makes the pager and the linked tabs read the count and titles again.
            notifyDataSetChanged()
        }

        override fun getCount() = pages.size

        /**
         * Each call builds a new fragment with a default payload for that page kind.
         */
        override fun getItem(position: Int): Fragment {
            val page = pages[position]
            return when (page) {
                SupportUiState.Page.Chat -> ChatFragment.instantiate(ChatPayload())
                SupportUiState.Page.Tickets2 -> TicketsFragment.instantiate(TicketsPayload())
                SupportUiState.Page.Contacts -> ContactsFragment.instantiate(ContactsPayload())
            }
        }

        /**
         * Uses the same strings as the single-page toolbar title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            val page = pages[position]
            return resources.getString(when (page) {
                SupportUiState.Page.Chat -> R.string.action_chat
                SupportUiState.Page.Tickets2 -> R.string.section_tickets
                SupportUiState.Page.Contacts -> R.string.section_contacts
            })
        }
    }
}
