/*
 * Declares what a deposit screen's view model must provide. It exposes LiveData streams that the
 * screen observes for facilities, form state, errors, offers, a timed restriction alert and
 * favourite changes. It also declares the commands the screen calls back into. Output reaches the
 * screen only through these streams, and input arrives only through the methods. Because it
 * inherits routing, parent-child communication, deposit data accumulation and footer delegation,
 * any implementation must satisfy those contracts too.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.payments.commons.ui.routing.IPaymentRouterEventProducer
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.commons.ui.util.IPaymentCommunicator
import com.meldalor.payments.commons.ui.util.IPaymentDataAccumulator
import com.meldalor.payments.commons.ui.vo.DepositFormStateVO
import com.meldalor.payments.impl.fon.ui.widget.DepositOfferVO
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerVO

internal interface IDepositViewModel :
    IViewModel,
    IPaymentRouterEventProducer,
    IPaymentCommunicator.Child,
    IPaymentDataAccumulator.Deposit,
    IFooterVMDelegate {
    val navigationEvent: LiveData<BaseScreenPayload>

    val depositFacilitiesState: LiveData<DepositFacilitiesState>

    /**
     * The type is nullable, so observers must handle a null form state as well as a filled one.
     */
    val depositFormState: LiveData<DepositFormStateVO?>

    val errorData: LiveData<IErrorData>

    /**
     * A null value here is distinct from an OfferViewState whose offer and alert are both null.
     */
    val offer: LiveData<OfferViewState?>

    val restrictionWithTimerState: LiveData<AlertWithTimerVO?>

    val depositFacilityAddedToFavourites: LiveData<String>

    fun selectFacility(facilityId: String)

    fun onZalvovikRedirect(event: PaymentFormControllerUIEvent.ZalvovikRedirect)

    fun onShowOffersDialog()

    fun requestFacilities()

    /**
     * The caller supplies the form, its glue, limits, both submit callbacks, the string composer
     * and the lifecycle together in one call.
     */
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

    val toggleFavouriteFacilityError: LiveData<ErrorData>

    /**
     * Takes the facility id, unlike the withdrawal contract's retry, which takes none.
     */
    fun retryFormRetrieval(facilityId: String)

    fun selectOffer(offer: DepositOfferVO)
}
