/*
 * Shows clubs in two pager tabs, a map and a list, when Google Play Services are available, and
 * otherwise swaps the pager for an error widget and gives the toolbar no menu. createUi inflates
 * the layout and assigns the view fields in intiViews. setupUi asks for location permissions and
 * observes view model events: which page to show, error dialogs, a GPS prompt and a picked result
 * that closes the screen. The search menu item passes expand, collapse and query changes on to the
 * view model.
 */
package com.meldalor.feature.club.impl.ui.view

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isGooglePlayServicesAvailable
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.ErrorWidget
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.club.commons.ui.domain.Screen
import com.meldalor.feature.club.impl.R
import com.meldalor.feature.club.impl.ui.view.child.ClubsListFragment
import com.meldalor.feature.club.impl.ui.view.child.ClubsMapFragment
import com.meldalor.feature.club.impl.ui.viewmodel.IClubsViewModel
import com.meldalor.feature.club.impl.ui.widget.SearchWidget
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.addTo

@AndroidEntryPoint
class ClubsFragment : CoreFragment<IClubsViewModel>() {

    companion object {
        /**
         * The payload is stored in the arguments bundle under the key "payload", so Android
         * restores it whenever it recreates the fragment.
         */
        fun instantiate(payload: ClubsPayload): ClubsFragment {
            val fragment = ClubsFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("payload", payload)
            }
            return fragment
        }
    }

    val payload: ClubsPayload by getPayload()

    override val drawerMenuItemPolicy: MutableLiveData<DrawerMenuItemPolicy.PickNew> =
        MutableLiveData(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Clubs))

    /**
     * getMenuId gives null when Play Services are missing, which matches the error state that
     * intiViews shows in that case.
     */
    override fun toolbarParams() = ToolbarParams(
        title = IStringVO.Resource(R.string.clubs_title),
        menuId = getMenuId(),
    )

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_clubs, container, false).apply {
            // intiViews runs inside createUi, so the lateinit views are set before the observers
            // in setupUi call handleScreenEvent on viewPager.
            setHasOptionsMenu(true)
            intiViews(this)
        }
    }

    /**
     * These fields are assigned only in intiViews; reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var mainContainer: View

    private lateinit var errorViewContainer: View
    private lateinit var errorWidget: ErrorWidget

    private fun intiViews(view: View) {
        viewPager = view.findViewById(R.id.pager)
        tabLayout = view.findViewById(R.id.tab_layout)

        mainContainer = view.findViewById(R.id.main_container)

        errorViewContainer = view.findViewById(R.id.error_container)
        errorWidget = view.findViewById(R.id.error)

        if (isGoogleApisAvailable()) {
            val adapter = FragmentAdapter(fragment = this)
            viewPager.adapter = adapter
            // With swiping turned off, the page changes only through the tab strip or through
            // handleScreenEvent.
            viewPager.isUserInputEnabled = false

            // attach needs the adapter already set on the pager, which is why it runs after the
            // assignment above. Each tab title comes from the adapter's tab list.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = adapter.getTitleByPosition(position)
            }.attach()

        } else {
            // These checks change visibility only when it differs from the wanted state, hiding
            // the content and revealing the error area.
            if (!mainContainer.isGone()) {
                mainContainer.visibility = View.GONE
            }

            if (!errorViewContainer.isVisible()) {
                errorViewContainer.visibility = View.VISIBLE
            }

            val title = IStringVO.Resource(R.string.clubs_google_api_is_not_available_title)
            val description = IStringVO.Resource(R.string.clubs_google_api_is_not_available_description)

            errorWidget.acceptState(ProblemStateVO(title = title, description = description))
        }
    }

    /**
     * This calls isGoogleApisAvailable again instead of keeping the value from intiViews, so the
     * menu follows the current answer.
     */
    private fun getMenuId(): Int? {
        return if (isGoogleApisAvailable()) {
            R.menu.m_clubs
        } else {
            null
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        requestPermissions()

        viewModel.openScreenEvent.observe(viewLifecycleOwner) {
            handleScreenEvent(it)
        }

        viewModel.errorData.observe(viewLifecycleOwner) {
            showError(it)
        }

        viewModel.gpsIsNotEnabledEvent.observe(viewLifecycleOwner) {
            showGpsProviderDialog()
        }


        viewModel.onResultPicked.observe(viewLifecycleOwner) {
            // Navigate back on the next main-loop pass
            Handler(Looper.getMainLooper()).post {
                router.back(role)
            }
        }
    }

    private fun requestPermissions() {
        // RxPermissions emits one boolean here, true only when both location permissions are
        // granted, and that value goes to onPermissionGranted.
        if (viewModel.needToRequestPermissions()) {
            val disposable = RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe {
                    viewModel.onPermissionGranted(isGranted = it)
                }

            // The subscription is added to destroyDisposables, so it is disposed together with
            // them.
            disposable.addTo(destroyDisposables)
        }
    }

    override fun onOptionsMenuInflated(menu: Menu) {
        super.onOptionsMenuInflated(menu)
        // findItem returns null when the inflated menu has no search item, and let then skips all
        // the search wiring.
        menu.findItem(R.id.action_search)?.let { menuItem ->
            val searchWidget = menuItem.actionView as SearchWidget

            // Both callbacks return true, so the menu item goes on to expand or collapse.
            // Expanding starts a search and opens the keyboard; collapsing ends it and hides the
            // keyboard.
            menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    viewModel.startSearching()
                    searchWidget.requestKeyboard()
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    viewModel.finishSearching()
                    activity?.hideKeyboard()
                    return true
                }
            })

            // Every change to the query text is sent to the view model as it happens.
            searchWidget.setOnQueryChangeListener { viewModel.search(query = it) }
            // Let the search field take the whole toolbar width
            searchWidget.minimumWidth = Integer.MAX_VALUE
        }
    }

    /**
     * The indexes follow the order of the adapter's tabs, map at 0 and list at 1, so reordering
     * the tabs means changing this mapping. Any other Screen is ignored.
     */
    private fun handleScreenEvent(screen: Screen) {
        when (screen) {
            is Screen.Map -> viewPager.setCurrentItem(0)
            is Screen.List -> viewPager.setCurrentItem(1)
            else -> return
        }
    }

    private fun isGoogleApisAvailable(): Boolean {
        return requireContext().isGooglePlayServicesAvailable
    }

    /**
     * Declared inner so getTitleByPosition can call the fragment's getString.
     */
    private inner class FragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * The tabs are built once per adapter, and createFragment builds a new page from its tab
         * each time it is asked.
         */
        val tabs = listOf(
            ViewPagerTab(R.string.clubs_pager_title_map) { ClubsMapFragment.instantiate() },
            ViewPagerTab(R.string.clubs_pager_title_list) { ClubsListFragment.instantiate() }
        )

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each call runs the tab's factory lambda, so the pager gets a new page instance
            // whenever it asks for one.
            return tabs[position].fragment()
        }

        fun getTitleByPosition(position: Int): String {
            return getString(tabs[position].nameResId)
        }
    }

    /**
     * Holds a tab's title resource and a factory that builds its page.
     */
    private class ViewPagerTab(val nameResId: Int, val fragment: () -> Fragment)

    /**
     * The only button opens the system location settings through openSettings, so the user can
     * turn on the provider the view model reported as off.
     */
    private fun showGpsProviderDialog() {
        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.clubs_geo_dialog_title)
            addPrimaryButton(IStringVO.Resource(R.string.section_settings)) {
                openSettings()
            }
        }.build()
        router.obtainDialog(
            SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.clubs_geo_dialog_description),
                config = config,
            )
        ).show()
    }

    private fun openSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * The message is errorData's description resolved to plain text with the current context,
     * shown under a generic error title in a dialog that also lists contacts.
     */
    private fun showError(errorData: ErrorData) {
        val config = DialogContentConfig.Builder().apply {
            title = IStringVO.Resource(R.string.err)
        }.build()
        router.obtainDialog(
            SimpleErrorWithContactsContentCreator(
                context = requireContext(),
                message = IStringVO.Plain(errorData.getUiDescription(requireContext())),
                config = config,
            )
        ).show()
    }
}
