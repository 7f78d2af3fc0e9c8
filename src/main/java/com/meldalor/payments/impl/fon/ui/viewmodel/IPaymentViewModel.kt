/*
 * Declares the contract for a payment screen view model, merging the base view model, routing,
 * data accumulation and communicator-parent roles, and exposing the screen title and toolbar state
 * as observable LiveData together with commands for the toolbar, the session, in-app messaging and
 * notifications.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.impl.fon.ui.widget.PaymentsToolbarState

interface IPaymentViewModel : IViewModel, IPaymentRouter, IPaymentDataAccumulator, IPaymentCommunicator.Parent {

    val title: LiveData<IStringVO>

    val toolbarState: LiveData<PaymentsToolbarState>

    fun clearToolbarState()

    fun updateSession()

    fun suspendInAppMessaging()
    fun resumeInAppMessaging()

    fun sendNotification(message: PaymentNotification, navigateBack: Boolean)

}
