/*
 * Shows the screen for when ticket creation is blocked. The companion factory puts a Blocked
 * payload into the fragment arguments, and the payload property reads it back through getPayload.
 * onCreateView inflates a fixed layout under the module's own theme. The view model type is handed
 * to BaseFragment through viewModelClass.
 */
package com.meldalor.tickets.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import com.solrerix.ui.core.common.ext.getPayload
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.impl.fon.ui.viewmodel.ITicketsCreationBlockedViewModel
import com.meldalor.tickets.impl.fon.ui.viewmodel.TicketsCreationBlockedViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class TicketCreationBlockedDialogFragment :
    BaseFragment<ITicketsCreationBlockedViewModel, TicketsCreationBlockedViewModel>() {

    /**
     * Set only when the fragment is built through instantiate, which writes the payload into its
     * arguments.
     */
    val payload: TicketTemplatesPayload.Blocked by getPayload()

    override val viewModelClass: KClass<TicketsCreationBlockedViewModel>
        get() = TicketsCreationBlockedViewModel::class

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Wrapping the context in AppTheme makes the layout take its theme attributes from this
        // style.
        val dialogContext = ContextThemeWrapper(inflater.context, com.meldalor.tickets.impl.fon.R.style.AppTheme)
        val dialogCloningInflater = inflater.cloneInContext(dialogContext)
        // The view is not attached to the container here, because the fragment manager adds it
        // later.
        return dialogCloningInflater.inflate(
            com.meldalor.tickets.impl.fon.R.layout.f_ticket_creation_blocked,
            container,
            false
        )
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
    }

    companion object {

        fun instantiate(payload: TicketTemplatesPayload.Blocked) = TicketCreationBlockedDialogFragment().apply {
            arguments = bundleOf(
                "payload" to payload,
            )
        }
    }
}
