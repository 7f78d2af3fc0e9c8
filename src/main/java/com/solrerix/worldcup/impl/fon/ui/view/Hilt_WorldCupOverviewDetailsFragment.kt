package com.solrerix.worldcup.impl.fon.ui.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.solrerix.app.di.FragmentGraph

/**
 * The base class Hilt generates for [WorldCupOverviewDetailsFragment], written by hand: the fragment is
 * injected from its fragment graph when it is attached, and its view models come from the
 * registered view model providers. The fragment reads its base's members through getters.
 */
abstract class Hilt_WorldCupOverviewDetailsFragment<VM : IViewModel> : BaseFragment<VM>() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    protected fun inject() {
        if (!injected) {
            injected = true
            FragmentGraph.inject(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        FragmentGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory())

    @JvmName("viewModelOfScreen")
    protected fun getViewModel(): VM = viewModel

    @JvmName("routerOfScreen")
    protected fun getRouter(): IRouter = router

    @JvmName("rxScopeProviderOfScreen")
    protected fun getRxScopeProvider(): IScopesProvider = rxScopeProvider

    @JvmName("roleOfScreen")
    protected fun getRole(): ScreenRole = role
}
