package com.meldalor.process.android.depositlimits.ui.view.orchestrator

import android.content.Context
import com.meldalor.process.commons.fon.ui.view.ProcessOrchestratorFragment
import com.meldalor.process.commons.ui.viewmodel.IProcessOrchestratorViewModel
import com.solrerix.app.di.FragmentGraph

/**
 * The base class Hilt generates for [DepositLimitsOrchestratorFragmentDeprecated], written by hand: the fragment is
 * injected from its fragment graph when it is attached, before its pages are.
 */
abstract class Hilt_DepositLimitsOrchestratorFragmentDeprecated<VM : IProcessOrchestratorViewModel<*>> : ProcessOrchestratorFragment<VM>() {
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
}
