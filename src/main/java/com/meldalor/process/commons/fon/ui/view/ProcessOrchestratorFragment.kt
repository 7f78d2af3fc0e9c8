package com.meldalor.process.commons.fon.ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment
import com.meldalor.process.commons.ui.viewmodel.IProcessOrchestratorViewModel
import dagger.android.HasAndroidInjector

/**
 * The host of a process's pages: it shows one page at a time in its page container
 * ([getPageContainerId]), keeps each page under its state's tag so a page shown again is the same
 * fragment, and injects its pages ([androidInjector], which they reach when they are attached). The
 * toolbar divider ([getToolbarDividerId]) is shown for the pages that ask for it.
 */
abstract class ProcessOrchestratorFragment<VM : IProcessOrchestratorViewModel<*>> : BaseFragment<VM>(),
    HasAndroidInjector {

    abstract fun getPageContainerId(): Int

    open fun getToolbarDividerId(): Int? = null

    /** The page kept under [tag], or a new one from [create]. */
    protected fun getOrCreateFragmentByTag(tag: String, create: () -> Fragment): Fragment =
        childFragmentManager.findFragmentByTag(tag) ?: create()

    /**
     * Shows [fragment] under [tag] in the page container, with [arguments] when given; a page
     * already shown stays. The first page of a process comes without a transition.
     */
    protected fun showPage(fragment: Fragment, tag: String, arguments: Bundle?, isFirstPage: Boolean) {
        if (arguments != null) fragment.arguments = arguments
        val current = childFragmentManager.findFragmentById(getPageContainerId())
        if (current !== fragment) {
            childFragmentManager.beginTransaction()
                .apply { if (!isFirstPage) setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE) }
                .replace(getPageContainerId(), fragment, tag)
                .commitNow()
        }
        updateToolbarDivider(fragment)
    }

    /** The page shown in the page container. */
    protected fun getCurrentFragment(): ProcessPageFragment<*>? =
        childFragmentManager.findFragmentById(getPageContainerId()) as? ProcessPageFragment<*>

    override fun handleBackPressed(): Boolean =
        (childFragmentManager.findFragmentById(getPageContainerId()) as? BaseFragment<*>)?.handleBackPressed() ?: false

    private fun updateToolbarDivider(page: Fragment) {
        val dividerId = getToolbarDividerId() ?: return
        val isShown = (page as? ProcessPageFragment<*>)?.requiresToolbarDivider() ?: false
        view?.findViewById<View>(dividerId)?.visibility = if (isShown) View.VISIBLE else View.GONE
    }
}
