/*
 * Shared base for the password change process pages. It fixes the cancel-process dialog to three
 * string resources. After the view is created, it watches the view model's view state and hands
 * every emitted state to the subclass's updateState. The two type parameters tie each page's view
 * model to the state type it publishes.
 */
package com.meldalor.passwordchange.impl.fon.ui.view

import android.os.Bundle
import android.view.View
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.impl.fon.R
import com.meldalor.passwordchange.impl.fon.ui.viewmodel.IBasePasswordChangeViewModel
import com.meldalor.process.commons.fon.ui.data.CancelProcessDialogConfig
import com.meldalor.process.commons.fon.ui.view.ProcessPageFragment
import javax.inject.Inject
import javax.inject.Named

abstract class BasePasswordChangePageFragment<VM : IBasePasswordChangeViewModel<S>, S : PasswordChangeViewState> :
    ProcessPageFragment<VM>() {

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    /**
     * Final, so every password change page shows the same cancel title, text and confirm action.
     */
    final override val cancelProcessDialogConfig: CancelProcessDialogConfig =
        CancelProcessDialogConfig(
            IStringVO.Resource(R.string.password_change_cancel_title),
            IStringVO.Resource(R.string.password_change_cancel_text),
            IStringVO.Resource(R.string.action_cancel_password_change)
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties delivery to the view, so updateState never runs
        // against a destroyed view.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            updateState(state)
        }
    }

    abstract fun updateState(state: S)
}
