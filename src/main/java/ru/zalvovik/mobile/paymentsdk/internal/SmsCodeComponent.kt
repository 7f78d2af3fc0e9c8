/*
 * Holds the dependencies of the SMS code screen and exposes them, together with the reducer and
 * the initial state, through companion getters that take the component. The initial state is
 * restored from parcelable storage when one was saved. Otherwise it is built from the SMS code
 * case, the cached options and the context. The nested reducer turns each Change into a copy of
 * the confirmation state, covering code edits, timer ticks and loading switches.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

internal class SmsCodeComponent(smsCodeParams: SmsCodeParams,
    storeFactory: StoreFactory,
    stateKeeper: ParcelableStateStorage,
    smsCodeExecutorsFactory: SmsCodeExecutorsFactory,
    sendMessageResponse: SendMessageResponse, optionsRepository: OptionsRepository,
    context: Context
) {
    /**
     * The constructor arguments are kept in private fields, so only this class and the companion
     * accessors below can read them.
     */
    private val smsCodeParams = smsCodeParams
    private val storeFactory = storeFactory
    private val stateKeeper = stateKeeper
    private val smsCodeExecutorsFactory = smsCodeExecutorsFactory
    private val sendMessageResponse = sendMessageResponse
    private val optionsRepository = optionsRepository
    private val context = context

    private val reducer: SmsCodeReducer = SmsCodeReducer()

    companion object {
        fun getReducer(cb: SmsCodeComponent) = cb.reducer
        // A new state is built only when nothing is stored under "sms_code_state". A restored
        // state keeps its code, timer and loader as they were saved.
        fun getInitialState(cb: SmsCodeComponent): SmsConfirmationStore.SmsConfirmationState {
            // Пытаемся восстановить стейт из хранилища. Если восстанавливать нечего, создаём новый стейт.
            return cb.stateKeeper.restoreParcelable<SmsConfirmationStore.SmsConfirmationState>(
                "sms_code_state") ?: run {

                val description = cb.smsCodeParams.smsCodeCase.buildMessage(
                    cb.context,
                    cb.optionsRepository.cachedOptions
                )

                // This is true only when a payment summary exists and its hasDsl is true. A
                // missing summary gives false.
                val showNoAccessToPhoneButton =
                    cb.smsCodeParams.smsCodeCase.paymentSummary?.hasDsl == true

                // This is null when the case has no payment summary. Otherwise it is built from
                // the summary and the case's fees.
                val paymentInfo =
                    cb.smsCodeParams.smsCodeCase.paymentSummary?.let { paymentSummary ->
                        PaymentInfoViewState.PaymentInfoViewStateFactory.create(
                            paymentSummary = paymentSummary,
                            feesResponse = cb.smsCodeParams.smsCodeCase.fees
                        )
                    }

                // A new state starts loaded, with an empty code and a zero timer.
                SmsConfirmationStore.SmsConfirmationState(
                    loaderViewState = LoaderViewState.LoaderViewStateLoaded,
                    navIcon = cb.smsCodeParams.smsCodeCase.iconRes,
                    title = cb.smsCodeParams.smsCodeCase.titleRes,
                    description = description,
                    smsCode = "",
                    smsTimer = 0L,
                    showNoAccessToPhoneButton = showNoAccessToPhoneButton,
                    paymentInfo = paymentInfo
                )
            }
        }
        fun getSendMessageResponse(cb: SmsCodeComponent) = cb.sendMessageResponse
        fun getExecutorsFactory(cb: SmsCodeComponent) = cb.smsCodeExecutorsFactory
        fun getStoreFactory(cb: SmsCodeComponent) = cb.storeFactory
    }

    class SmsCodeReducer : Reducer<SmsConfirmationStore.SmsConfirmationState, Change> {
        override fun SmsConfirmationStore.SmsConfirmationState.reduce(
            result: Change
        ): SmsConfirmationStore.SmsConfirmationState {
            // Every branch copies the receiver, so any field a change does not name keeps its
            // value. For example, SmsCodeChanged("1234", true) sets the code to 1234 and sets a
            // loading view state, while the title, description and timer stay as they were.
            return when (result) {
                is Change.SmsCodeChanged -> {
                    copy(
                        loaderViewState = if (result.loading) {
                            LoaderViewState.Default.create()
                        } else {
                            LoaderViewState.LoaderViewStateLoaded
                        },
                        smsCode = result.smsCode
                    )
                }
                is Change.SmsTimerChanged -> {
                    copy(smsTimer = result.seconds)
                }

                is Change.LoadingChanged -> {
                    // This uses the same loader mapping as SmsCodeChanged but leaves the code
                    // untouched.
                    copy(loaderViewState = if (result.loading) {
                        LoaderViewState.Default.create()
                    } else {
                        LoaderViewState.LoaderViewStateLoaded
                    })
                }
            }
        }
    }

    // Изменения стейта
    sealed class Change {
        data class SmsTimerChanged(val seconds: Long) : Change()

        data class SmsCodeChanged(
            val smsCode: String,
            val loading: Boolean) : Change()

        data class LoadingChanged(val loading: Boolean) : Change()
    }
}
