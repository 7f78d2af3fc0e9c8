package com.meldalor.core.impl.fon.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.ui.contract.IFragmentViewBuilder
import com.meldalor.core.commons.ui.contract.OnBackPressedHandler
import com.meldalor.core.commons.ui.contract.VerticalLayoutFragmentViewBuilder
import com.meldalor.core.commons.ui.screenappearrance.HasScreenAppearance
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.view.fragment.BaseFragmentUtils
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarUtils
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.HasDrawerItemDescription
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.solrerix.ui.core.common.vo.IColorVO
import javax.inject.Inject
import javax.inject.Named
import kotlin.reflect.KClass

/**
 * Base of the screens whose view model comes from the fragment's view model factory (the Hilt
 * way): the view model of [viewModelClass], a toolbar from [toolbarParams], the view under a
 * transparent status bar, and the view model told when the screen starts, stops and loses its view.
 *
 * The screen's parts are put together by [createViewBuilder]; the screen's own content comes from
 * [createUi] and is set up in [setupUi].
 */
abstract class BaseFragment<VM : IViewModel> : Fragment(), OnBackPressedHandler, HasScreenAppearance,
    HasDrawerItemDescription, Toolbar.OnMenuItemClickListener {

    /** Cleared by this fragment: on stop, when the view is destroyed and when it is destroyed. */
    @Inject
    @field:Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    @Inject
    lateinit var router: IRouter

    @Inject
    lateinit var themeManager: IThemeManager

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    abstract val viewModelClass: KClass<out ViewModel>

    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass.java] as VM }

    var toolbar: Toolbar? = null
        protected set

    /** The view over the toolbar that the screen frame asks for; null without one. */
    var ceilingView: View? = null
        protected set

    /** No menu item of its own: the side menu keeps what it marks. */
    override val drawerMenuItemPolicy: LiveData<out DrawerMenuItemPolicy?> = MutableLiveData()

    /** Whether the bar with the sign-in and sign-up buttons may show on this screen. */
    open val isCanShowUnauthorizedControls: Boolean = false

    /** The frame used when the screen is not shown by a navigation host. */
    open val defaultScreenFrameSpec: ScreenFrameSpec
        get() = ScreenFrameSpec()

    /** The role of the nearest navigation host (parent fragments, then the activity); primary without one. */
    val role: ScreenRole
        get() = navigationHost?.navigationRole ?: ScreenRole.Primary()

    open val screenFrameSpec: ScreenFrameSpec
        get() = navigationHost?.screenFrameSpec ?: defaultScreenFrameSpec

    override val screenAppearance: MutableLiveData<ScreenAppearance> by lazy {
        MutableLiveData(getDefaultScreenAppearance())
    }

    private val navigationHost: INavigationHost?
        get() = nearestNavigationHost()

    protected val isTablet: Boolean
        get() = appMetaInfo.isTablet

    abstract fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /** Called once the view exists, before the subclass's own onViewCreated code. */
    open fun setupUi(view: View, savedInstanceState: Bundle?) {}

    /** The toolbar of the screen; null for a screen without one. */
    open fun toolbarParams(): ToolbarParams? = null

    open fun createViewBuilder(): IFragmentViewBuilder = VerticalLayoutFragmentViewBuilder()

    /** The top margin of the screen's header (its ceiling view); a negative one pulls it up. */
    open fun getHeaderTopMargin(): Int = 0

    /** A message for the screen below, taken as this screen is closed; null for none. */
    open fun composeBackstackMessage(): Bundle? = null

    /** The message the screen above left when it was closed. */
    open fun handleBackstackMessage(bundle: Bundle) {}

    /** Opaque bars in the page colours; a theme counts as light unless its style is a dark one. */
    open fun getDefaultScreenAppearance(): ScreenAppearance = ScreenAppearance(
        statusBarAppearance = ScreenAppearance.StatusBarAppearance.Opaque(IColorVO.Attribute(R.attr.color_nav_bg)),
        navBarAppearance = ScreenAppearance.NavBarAppearance.Opaque(IColorVO.Attribute(R.attr.color_nav_bg)),
        lightModeResolver = DefaultLightModeResolver,
    )

    open fun createToolbar(toolbarParams: ToolbarParams): Toolbar? =
        ToolbarUtils.createToolbar(this, isTablet, role, toolbarParams, router, viewLifecycleOwner)

    open fun decorateToolbar(toolbar: Toolbar, toolbarParams: ToolbarParams) {
        ToolbarUtils.decorateToolbar(requireContext(), isTablet, toolbar, toolbarParams, viewLifecycleOwner)
    }

    /**
     * Sets the toolbar's navigation icon again for this screen's role, counting
     * [isInnerBackNavigationAvailable] (a step inside the screen to go back to) as back navigation.
     */
    fun adjustToolbarNavigation(isInnerBackNavigationAvailable: Boolean) {
        val toolbar = toolbar ?: return
        ToolbarUtils.adjustToolbarNavigation(
            isTablet, this, toolbar, router, role, isInnerBackNavigationAvailable,
            toolbarParams()?.shouldHideNavigationIcon == true
        )
    }

    /** Inflates [menuId] into a toolbar of the screen's own (clicks to this screen), tinted with [tint]. */
    fun inflateOptionsMenu(toolbar: Toolbar, menuId: Int, tint: IColorVO) {
        ToolbarUtils.inflateOptionsMenu(toolbar, menuId, this)
        ToolbarUtils.tintOptionsMenu(toolbar.menu, tint.get(requireContext()), isTablet, role)
        onOptionsMenuInflated(toolbar.menu)
    }

    /** Called after the toolbar's options menu is inflated. */
    open fun onOptionsMenuInflated(menu: Menu) {}

    override fun onMenuItemClick(item: MenuItem): Boolean = false

    override fun handleBackPressed(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = createUi(inflater, container, savedInstanceState)
        val params = toolbarParams()
        toolbar = params?.let { createToolbar(it) }?.also { toolbar ->
            decorateToolbar(toolbar, params)
            ToolbarUtils.inflateOptionsMenu(toolbar, params.menuId, this)
            if (params.menuId != null) onOptionsMenuInflated(toolbar.menu)
        }
        val ceilingView = BaseFragmentUtils.createCeilingView(requireContext(), screenFrameSpec, screenAppearance.value)
        this.ceilingView = ceilingView
        return createViewBuilder().build(requireContext(), ceilingView, toolbar, content).also {
            (ceilingView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = getHeaderTopMargin()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        rxScopeProvider.onStopDisposables.clear()
        super.onStop()
    }

    override fun onDestroyView() {
        viewModel.onDestroyView()
        rxScopeProvider.onDestroyDisposable.clear()
        toolbar = null
        ceilingView = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        resumedScreens.remove(this)
        resumedScreens.add(this)
    }

    override fun onDestroy() {
        rxScopeProvider.onClearDisposables.clear()
        resumedScreens.remove(this)
        // A screen closed while the app goes on leaves its message to the screen resumed before it.
        val activity = activity
        if (activity != null && !activity.isFinishing && !activity.isChangingConfigurations) {
            composeBackstackMessage()?.let { message -> resumedScreens.lastOrNull()?.handleBackstackMessage(message) }
        }
        super.onDestroy()
    }

    private companion object {
        /** The screens alive, in the order they were last resumed. */
        val resumedScreens = mutableListOf<BaseFragment<*>>()
    }

    private object DefaultLightModeResolver : ScreenAppearance.ILightModeResolver {
        private fun readResolve(): Any = DefaultLightModeResolver

        override fun isInLightMode(theme: com.meldalor.core.api.ui.theme.IAppTheme): Boolean =
            !com.meldalor.core.impl.fon.ui.theme.AppTheme.isDarkTheme(theme)
    }
}
