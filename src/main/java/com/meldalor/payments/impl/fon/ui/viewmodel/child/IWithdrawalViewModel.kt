/*
 * Declares the withdrawal screen's view model. It exposes LiveData streams for facilities, form
 * items, errors, a timed restriction alert and favourite additions. Its commands cover facility
 * selection, form setup, card editing, favourites and promos. It mirrors the deposit contract, but
 * it is public, carries no offer stream and shows its form as a list of view objects. It inherits
 * withdrawal data accumulation alongside the routing, communication and footer contracts.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.payments.commons.ui.routing.IPaymentRouterEventProducer
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerVO

interface IWithdrawalViewModel :
    IViewModel,
    IPaymentRouterEventProducer,
    IPaymentDataAccumulator.Withdrawal,
    IPaymentCommunicator.Child,
    IFooterVMDelegate {

    val navigationEvent: LiveData<BaseScreenPayload>

    val withdrawalFacilitiesState: LiveData<WithdrawalFacilitiesState>

    /**
     * A non-null list of view objects, so an empty list is still a value that observers receive.
     */
    val withdrawalFormState: LiveData<List<IViewObject>>

    val errorData: LiveData<IErrorData>

    val restrictionWithTimerState: LiveData<AlertWithTimerVO?>

    val withdrawalFacilityAddedToFavourites: LiveData<String>

    fun selectFacility(facilityId: String)

    /**
     * Takes no facility id, unlike the deposit retry.
     */
    fun retryFormRetrieval()

    fun onZalvovikRedirect(uiEvent: PaymentFormControllerUIEvent.ZalvovikRedirect)

    /**
     * Both parameters have defaults, so requestFacilities() works with no arguments. Kotlin lets
     * overriding implementations inherit these defaults but not redeclare them.
     */
    fun requestFacilities(
        delay: Long = 0,
        withdrawalPsIdent: String? = null,
    )

    fun populateForm(
        form: Form,
        glue: FormManager.FormGlue,
        limits: FacilityDTO.Limits,
        generalSubmitCallback: FormManager.GeneralSubmitCallback,
        paymentSubmitCallback: FormManager.PaymentSubmitCallback,
        stringComposer: StringComposer,
        lifecycle: Lifecycle,
    )

    fun checkIsIdent(url: String): Boolean

    fun onRedirectUrlOpenedFromBlockedState()

    fun openIdentTicket()

    fun removeFacilityFromFavourites(id: String)

    fun addFacilityToFavourites(id: String)

    fun editCard(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean,
    )

    fun deleteCard(maskId: String)

    /**
     * The promo commands identify the promo by id, while the acknowledge call takes no arguments.
     */
    fun leavePromo(promoId: String)
    fun goToAction(promoId: String)
    fun acknowledgeLeavePromoResult()
}
