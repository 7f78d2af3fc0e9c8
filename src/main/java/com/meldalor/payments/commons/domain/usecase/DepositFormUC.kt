/*
 * Turns the repository's root deposit form into DepositForm states and sends them to UI observers,
 * and drives the legacy form SDK. requestRootForm fetches on the io scheduler, then maps and
 * publishes each result on the computation scheduler through rxDepositForm. The card edit and
 * delete calls go straight to the card wallet repository. populateForm builds the FormManager and
 * keeps it in a field, and submitForm reads that field, so populateForm must run first or
 * submitForm returns false.
 */
package com.meldalor.payments.commons.domain.usecase

import androidx.lifecycle.Lifecycle

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.FormSource
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.commons.domain.model.DepositForm
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.payments.commons.domain.usecase.mapper.DepositMapper
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable
import io.reactivex.Single

class DepositFormUC(
    private val repository: IDepositRepository,
    private val schedulerProvider: ISchedulerProvider,
    private val depositSettingsRepository: IDepositSettingsCardWalletRepository,
    private val themeManager: IThemeManager
) : IDepositFormUC {
    /**
     * A BehaviorRelay replays the latest mapped resource to each new subscriber and never
     * terminates, so repository Error and Failure states arrive here as ordinary values.
     */
    override val rxDepositForm: BehaviorRelay<Resource<DepositForm>> = BehaviorRelay.create()
    /**
     * Null until populateForm runs; each later populateForm call replaces it.
     */
    private var formManager: FormManager? = null

    /**
     * Subscribing starts the fetch, and the returned Completable only signals work done; the
     * mapped states themselves reach observers only through rxDepositForm.
     */
    override fun requestRootForm(facilityId: String): Completable =
        repository
            .requestRootForm(facilityId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .flatMapCompletable { result ->
                Completable.fromAction {
                    // Each state keeps its kind and metadata, such as source, isForced, error code
                    // and resolver, and only the payload is converted; a Loading with null data
                    // stays Loading with null data.
                    val mappedResult = when (result) {
                        is Resource.Success -> Resource.Success(
                            data = DepositMapper.mapForm(result.data),
                            source = result.source
                        )
                        is Resource.Loading -> Resource.Loading(
                            data = result.data?.let(DepositMapper::mapForm),
                            isForced = result.isForced
                        )
                        is Resource.Error -> Resource.Error(
                            code = result.errorCode,
                            value = result.errorValue,
                            message = result.errorMessage,
                            data = result.data?.let(DepositMapper::mapForm)
                        )
                        is Resource.Failure -> Resource.Failure(
                            throwable = result.throwable,
                            resolver = result.resolver,
                            data = result.data?.let(DepositMapper::mapForm)
                        )
                    }
                    // Runs on the computation scheduler, so subscribers to the relay receive
                    // values there unless they call observeOn.
                    rxDepositForm.accept(mappedResult)
                }
            }

    /**
     * Passes the call straight to the repository with no scheduler applied, so the caller picks
     * the threads.
     */
    override fun editCard(maskId: String, cardholderName: String, cardName: String, cardMonth: Int, cardYear: Int, isFavorite: Boolean): Single<FallibleInstance<List<CardData>>>  =
        depositSettingsRepository
            .edit(maskId, cardholderName, cardName, cardMonth, cardYear, isFavorite)


    /**
     * Same as editCard: a direct delegate with no threading of its own.
     */
    override fun deleteCard(maskId: String): Single<FallibleInstance<List<CardData>>> =
            depositSettingsRepository
                .remove(maskId)


    override fun populateForm(
        form: Form,
        glue: FormManager.FormGlue,
        limits: FacilityDTO.Limits,
        generalSubmitCallback: FormManager.GeneralSubmitCallback,
        paymentSubmitCallback: FormManager.PaymentSubmitCallback,
        stringComposer: StringComposer,
        lifecycle: Lifecycle,
        deviceInfo: IDeviceInfo
    ) {
        // The repository must also implement IDepositHandle, or the cast throws ClassCastException
        // here before the manager is built.
        formManager = FormManager.Builder()
            .form(form)
            .glue(glue)
            .source(FormSource.PAYMENT)
            .generalSubmitCallback(generalSubmitCallback)
            .paymentSubmitCallback(paymentSubmitCallback)
            .stringComposer(stringComposer)
            .limits(limits)
            .lifecycle(lifecycle)
            .depositHandle(repository as IDepositHandle)
            .deviceInfo(deviceInfo)
            .build()
    }

    /**
     * Sends the current theme id under the key "theme"; returns false when populateForm has not
     * run yet, otherwise whatever submit returns.
     */
    override fun submitForm(): Boolean  =
        formManager?.submit(mapOf("theme" to themeManager.themeId)) ?: false
}
