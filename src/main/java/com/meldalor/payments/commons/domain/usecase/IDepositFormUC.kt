package com.meldalor.payments.commons.domain.usecase

import androidx.lifecycle.Lifecycle
import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.payments.commons.domain.model.DepositForm
import io.reactivex.Completable
import io.reactivex.Single

/** The deposit form of the selected payment system: its root form, the form manager that fills and submits it, and the saved cards it offers. */
interface IDepositFormUC {

    /** The latest root form asked for. */
    val rxDepositForm: BehaviorRelay<Resource<DepositForm>>

    fun requestRootForm(facilityId: String): Completable

    fun editCard(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean
    ): Single<FallibleInstance<List<CardData>>>

    fun deleteCard(maskId: String): Single<FallibleInstance<List<CardData>>>

    fun populateForm(
        form: Form,
        glue: FormManager.FormGlue,
        limits: FacilityDTO.Limits,
        generalSubmitCallback: FormManager.GeneralSubmitCallback,
        paymentSubmitCallback: FormManager.PaymentSubmitCallback,
        stringComposer: StringComposer,
        lifecycle: Lifecycle,
        deviceInfo: IDeviceInfo
    )

    /** False when no form was populated or the form manager refused to submit. */
    fun submitForm(): Boolean
}
