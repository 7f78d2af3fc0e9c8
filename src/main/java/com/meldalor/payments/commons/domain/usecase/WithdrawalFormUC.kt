/*
 * Loads a withdrawal root form and publishes each of its loading, success, error and failure
 * states to a replaying relay, after mapping the payload from its transfer form to the domain
 * form. It also builds a form manager from the caller's form and callbacks, and submits that form
 * with the current theme id. Card edits and deletions go straight to the deposit settings
 * repository. Every Interaction is an inner instance, so all of them share the outer relay and the
 * manager field. populateForm must run before submitForm, or submitForm returns false.
 */
package com.meldalor.payments.commons.domain.usecase

import androidx.lifecycle.Lifecycle
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.FormSource
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle
import com.meldalor.form.impl.fon.sdklegacy.StringComposer
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.payments.commons.domain.model.WithdrawalForm
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository
import com.meldalor.payments.commons.domain.usecase.mapper.WithdrawalMapper
import com.meldalor.paymentsettings.api.domain.depositsettings.model.CardData
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsCardWalletRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Single

class WithdrawalFormUC(
    private val repository: IWithdrawalRepository,
    private val schedulerProvider: ISchedulerProvider,
    private val depositSettingsRepository: IDepositSettingsCardWalletRepository,
    private val themeManager: IThemeManager
) : IWithdrawalFormUC {

    /**
     * The relay keeps the latest state and replays it to new subscribers. It never completes or
     * errors, so failures reach observers as Resource.Error or Resource.Failure values rather than
     * as stream errors.
     */
    override val rxWithdrawalForm: BehaviorRelay<Resource<WithdrawalForm>> = BehaviorRelay.create()

    /**
     * This stays null until populateForm runs, and each later populateForm call replaces it.
     */
    private var formManager: FormManager? = null

    /**
     * Each call returns a new Interaction, but all of them write to the same relay and manager.
     */
    override fun createInteraction(): IWithdrawalFormUC.Interaction = Interaction()

    /**
     * No scheduler is applied here, so the caller decides where the repository call runs.
     */
    override  fun editCard(maskId: String, cardholderName: String, cardName: String, cardMonth: Int, cardYear: Int, isFavorite: Boolean): Single<FallibleInstance<List<CardData>>> =
            depositSettingsRepository.edit(maskId, cardholderName, cardName, cardMonth, cardYear, isFavorite)

    override  fun deleteCard(maskId: String): Single<FallibleInstance<List<CardData>>> =
            depositSettingsRepository.remove(maskId)

    inner class Interaction:IWithdrawalFormUC.Interaction{
        // The repository stream runs on the io scheduler, and its items are mapped on the
        // computation scheduler. The returned Completable finishes when that stream finishes.
        override fun requestRootForm(facilityId: String): Completable = repository.requestRootForm(facilityId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.computationScheduler)
                .doOnSubscribe { rxWithdrawalForm.accept(Resource.Loading()) }
                .flatMapCompletable { resource ->
                    Completable.fromAction {
                        // Maps the DTO payload of each resource state to the domain form
                        rxWithdrawalForm.accept(
                                when (resource) {
                                    is Resource.Success ->
                                        Resource.Success(WithdrawalMapper.mapForm(resource.data), resource.source)
                                    is Resource.Loading ->
                                        Resource.Loading(resource.data?.let(WithdrawalMapper::mapForm), resource.isForced)
                                    is Resource.Error ->
                                        Resource.Error(
                                                resource.errorCode,
                                                resource.errorValue,
                                                resource.errorMessage,
                                                resource.data?.let(WithdrawalMapper::mapForm)
                                        )
                                    is Resource.Failure ->
                                        Resource.Failure(resource.throwable, resource.resolver,
                                                resource.data?.let(WithdrawalMapper::mapForm))
                                }
                        )
                    }
                }

        override fun populateForm(
                form: Form,
                glue: FormManager.FormGlue,
                limits: FacilityDTO.Limits,
                generalSubmitCallback: FormManager.GeneralSubmitCallback,
                paymentSubmitCallback: FormManager.PaymentSubmitCallback,
                stringComposer: StringComposer,
                lifecycle: Lifecycle
        ) {
            // The repository is cast to IDepositHandle, so the repository instance passed in must
            // also implement that interface, or the cast throws.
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
                    .build()
        }

        override fun submitForm(): Boolean {
            // Submission carries the theme id under the key "theme". The call yields false when no
            // manager has been built; otherwise it yields the manager's own result.
            return formManager?.submit(mapOf("theme" to themeManager.themeId))
                    ?: false
        }
    }
}
