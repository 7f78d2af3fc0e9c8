package com.meldalor.core.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.ui.contract.OnBackPressedHandler
import com.meldalor.core.commons.ui.contract.VerticalLayoutFragmentViewBuilder
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.nearestNavigationHost
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarUtils
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.solrerix.app.di.FragmentGraph
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Base of the older screens whose view model is injected with the fragment (dagger.android
 * modules make it): the toolbar from [toolbarParams] above the content from [createUi], set up in
 * [setupUi]; the view model is told when the screen starts, stops and loses its view.
 */
abstract class BaseFragment<VM : IViewModel> : Fragment(), OnBackPressedHandler {

    @Inject
    lateinit var viewModel: VM

    @Inject
    lateinit var router: IRouter

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    @Inject
    lateinit var themeManager: IThemeManager

    var toolbar: Toolbar? = null
        protected set

    /** Subscriptions of the view; cleared when the view goes. */
    protected val disposables = CompositeDisposable()

    private var injected = false

    /** The role of the nearest navigation host (parent fragments, then the activity); primary without one. */
    val role: ScreenRole
        get() = nearestNavigationHost()?.navigationRole ?: ScreenRole.Primary()

    abstract fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /** Called once the view exists, before the subclass's own onViewCreated code. */
    open fun setupUi(view: View, savedInstanceState: Bundle?) {}

    /** The toolbar of the screen; null for a screen without one. */
    open fun toolbarParams(): ToolbarParams? = null

    override fun handleBackPressed(): Boolean = false

    /** Called when the screen shows again after the screens opened over it are closed. */
    open fun onRestoreFromBackstack() {}

    /** A fragment whose class has a registered members injector is injected when attached, as dagger.android would. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected && FragmentGraph.injectorFactory(javaClass) != null) {
            injected = true
            FragmentGraph.inject(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = createUi(inflater, container, savedInstanceState)
        val params = toolbarParams()
        toolbar = params?.let {
            ToolbarUtils.createToolbar(this, appMetaInfo.isTablet, role, it, router, viewLifecycleOwner)
        }?.also { toolbar ->
            ToolbarUtils.decorateToolbar(requireContext(), appMetaInfo.isTablet, toolbar, params, viewLifecycleOwner)
            ToolbarUtils.inflateOptionsMenu(toolbar, params.menuId) { false }
        }
        return if (toolbar == null) content
        else VerticalLayoutFragmentViewBuilder().build(requireContext(), null, toolbar, content)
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
        super.onStop()
    }

    override fun onDestroyView() {
        viewModel.onDestroyView()
        disposables.clear()
        toolbar = null
        super.onDestroyView()
    }
}
