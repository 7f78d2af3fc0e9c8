/*
 * Shows an error dialog each time the given LiveData emits while the fragment's view is alive.
 * Each emission builds a fresh dialog config with a fixed error title and a dismiss button. The
 * router then gets the error's UI description as the dialog message.
 */
package com.meldalor.subscription.impl.ui.delegate

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.navigation.api.IRouter
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationViewDelegate
import com.meldalor.subscription.impl.R
import javax.inject.Inject

class EventSubscriptionErrorNotificationViewDelegate @Inject constructor(
        private val router: IRouter,
) : IEventSubscriptionErrorNotificationViewDelegate {

    override fun observe(fragment: Fragment, error: LiveData<IErrorData>) {
        // Observing with viewLifecycleOwner ties the observer to the view, so it is removed when
        // the view is destroyed and not duplicated when the view is recreated.
        error.observe(fragment.viewLifecycleOwner) {
            val message = it.getUiDescription()
            val config = DialogContentConfig.Builder().apply {
                setTitle(IStringVO.Resource(R.string.err))
                addSimpleDismissButton()
            }.build()
            // The dialog is shown as soon as it is obtained, once per emitted error.
            router.obtainDialog(SimpleMessageContentCreator(message = message, config = config)).show()
        }
    }
}
