/*
 * Unlike the deposit use case, the steps that act on one form sit on an Interaction made by
 * createInteraction. Those steps are requesting the root form, populating it and submitting it.
 * The form relay and the card edit and delete calls stay on the use case itself.
 */
package com.meldalor.payments.commons.domain.usecase

import androidx.lifecycle.Lifecycle
import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.commons.domain.model.WithdrawalForm
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import io.reactivex.Completable
import io.reactivex.Single

/** The withdrawal form of the selected payment system: its root form, the form manager that fills and submits it, and the saved cards. */
interface IWithdrawalFormUC {

    /**
     * A BehaviorRelay keeps its latest value, so a new subscriber gets the current form state at
     * once.
     */
    val rxWithdrawalForm: BehaviorRelay<Resource<WithdrawalForm>>

    fun createInteraction(): Interaction

    /**
     * Both card calls answer with a list of cards wrapped in FallibleInstance.
     */
    fun editCard(maskId: String, cardholderName: String, cardName: String, cardMonth: Int, cardYear: Int, isFavorite: Boolean): Single<FallibleInstance<List<CardData>>>

    fun deleteCard(maskId: String): Single<FallibleInstance<List<CardData>>>

    interface Interaction {

        fun requestRootForm(facilityId: String): Completable

        // Takes the same arguments as the deposit populateForm except IDeviceInfo, which is left
        // out here.
        fun populateForm(
            form: Form,
            glue: FormManager.FormGlue,
            limits: FacilityDTO.Limits,
            generalSubmitCallback: FormManager.GeneralSubmitCallback,
            paymentSubmitCallback: FormManager.PaymentSubmitCallback,
            stringComposer: StringComposer,
            lifecycle: Lifecycle
        )

        fun submitForm(): Boolean
    }
}
