package com.meldalor.payments.impl.fon.ui.view.child

import androidx.lifecycle.LiveData
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFormVO
import com.meldalor.payments.impl.fon.ui.vo.DepositRequiredVO

/*
 * The withdrawal form's callbacks that WithdrawalFormStateBuilder hands to its models and to the form
 * controller: each passes the event on to the fragment (or its footer delegate).
 */

/** A saved card edited in the card selector. */
internal class WithdrawalCardEditCallback(private val fragment: WithdrawalFragment) :
        (String, String, String, Int, Int, Boolean) -> Unit {
    override fun invoke(maskId: String, cardholderName: String, cardName: String, cardMonth: Int, cardYear: Int, isFavorite: Boolean) =
        fragment.editCard(maskId, cardholderName, cardName, cardMonth, cardYear, isFavorite)
}

/** A saved card deleted in the card selector. */
internal class WithdrawalCardDeleteCallback(private val fragment: WithdrawalFragment) : (String) -> Unit {
    override fun invoke(maskId: String) = fragment.deleteCard(maskId)
}

/** An error that ends the form. */
internal class WithdrawalShowErrorCallback(private val fragment: WithdrawalFragment) : (ProblemStateVO) -> Unit {
    override fun invoke(state: ProblemStateVO) = fragment.showTimerError(state)
}

/** Leaving the form after its result. */
internal class WithdrawalGoBackCallback(private val fragment: WithdrawalFragment) : () -> Unit {
    override fun invoke() = fragment.goBack()
}

/** A bound form widget. */
internal class WithdrawalFormBindCallback(private val fragment: WithdrawalFragment) :
        (IFormWidget, IFormController<WithdrawalFormVO>, LiveData<Boolean>) -> Unit {
    override fun invoke(formWidget: IFormWidget, formController: IFormController<WithdrawalFormVO>, attached: LiveData<Boolean>) =
        fragment.subscribeToFormChanges(formWidget, formController, attached)
}

/** The deposit asked for before a withdrawal. */
internal class WithdrawalGoToDepositCallback(private val fragment: WithdrawalFragment, private val vo: DepositRequiredVO) : () -> Unit {
    override fun invoke() = fragment.goToDeposit(vo.depositFacilityID)
}

/** The form's problem state's button. */
internal class WithdrawalProblemRetryCallback(private val fragment: WithdrawalFragment) : (ProblemStateVO) -> Unit {
    override fun invoke(state: ProblemStateVO) = fragment.onFormProblemStateWidgetRetryCallback(state)
}

internal class WithdrawalFooterRollClickForwarder(private val delegate: IFooterViewDelegate) : (Boolean) -> Unit {
    override fun invoke(isExpand: Boolean) = delegate.onFooterRollClick(isExpand)
}

internal class WithdrawalPhoneClickForwarder(private val delegate: IFooterViewDelegate) : (String) -> Unit {
    override fun invoke(phone: String) = delegate.onPhoneOrEmailButtonClick(phone)
}

internal class WithdrawalEmailClickForwarder(private val delegate: IFooterViewDelegate) : (String) -> Unit {
    override fun invoke(email: String) = delegate.onPhoneOrEmailButtonClick(email)
}

internal class WithdrawalLinkClickForwarder(private val delegate: IFooterViewDelegate) : (String) -> Unit {
    override fun invoke(url: String) = delegate.onLinkClickListener(url)
}
