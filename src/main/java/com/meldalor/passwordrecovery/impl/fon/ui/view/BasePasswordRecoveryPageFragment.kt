/*
 * Gives each recovery page what it shares with the others: injected intent handling and a fragment
 * scoped scopes provider, one fixed cancel dialog, and the link from the view model's state to the
 * page. Once the view exists, every state the view model emits for this page goes to the page's
 * updateState, where each subclass draws it.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.view

import android.os.Bundle
import android.view.View
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.impl.fon.R
import com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.IBasePasswordRecoveryViewModel
import com.meldalor.process.commons.fon.ui.data.CancelProcessDialogConfig
import com.meldalor.process.commons.fon.ui.view.ProcessPageFragment
import com.solrerix.ui.core.common.vo.IStringVO
import javax.inject.Inject
import javax.inject.Named

/**
 * A page of the password recovery: S ties the page to its state type, so [updateState] gets the
 * page's own state; every page asks the same before the recovery is stopped.
 */
abstract class BasePasswordRecoveryPageFragment<VM : IBasePasswordRecoveryViewModel<S>, S : PasswordRecoveryViewState> :
    ProcessPageFragment<VM>() {

    /**
     * Filled by injection when the page is attached, so it must not be read before that.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * The named binding picks the fragment level provider rather than any other IScopesProvider in
     * the graph.
     */
    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    /**
     * Final, so no page can change it. The title, the text and the action label all come from
     * string resources.
     */
    final override val cancelProcessDialogConfig: CancelProcessDialogConfig =
        CancelProcessDialogConfig(
            IStringVO.Resource(R.string.password_recovery_cancel_title),
            IStringVO.Resource(R.string.password_recovery_cancel_text),
            IStringVO.Resource(R.string.action_cancel_password_recovery)
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Without
        // it, a recreated view would add a second observer and updates could reach a dead view.
        viewModel.viewState.observe(viewLifecycleOwner) { state -> updateState(state) }
    }

    /**
     * Called on the main thread for each state the page's view model passes on, and only for
     * states of the page's own type S.
     */
    abstract fun updateState(state: S)
}
