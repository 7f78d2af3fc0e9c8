/*
 * Declares the new card screen's view model. NewCardWalletFragment only observes
 * newCardWalletState and calls neither open method. The model also produces the deposit settings
 * router's events and takes the use case's callbacks.
 */
package com.meldalor.paymentsettings.impl.fon.ui.viewmodel.newcardwallet

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.paymentsettings.commons.domain.newcardwallet.model.NewCardWalletState
import com.meldalor.paymentsettings.commons.domain.routing.IDepositSettingsRouterEventProducer
import com.meldalor.paymentsettings.commons.ui.usecase.INewCardWalletUC

/** The new card screen: its state, loading, and the form or page the add call answers. */
interface INewCardWalletViewModel : IViewModel, INewCardWalletUC.Interaction, IDepositSettingsRouterEventProducer, IFooterVMDelegate {

    /**
     * NewCardWalletFragment shows one view per state.
     */
    val newCardWalletState: LiveData<NewCardWalletState>

    fun openWebRedirect(url: String)

    fun openForm(form: Form)
}
