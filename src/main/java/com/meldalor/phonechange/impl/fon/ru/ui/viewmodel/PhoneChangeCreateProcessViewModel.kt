/*
 * Drives the step where the user enters the new phone number to start a phone-change process. The
 * phone formats loaded from the mask repository are kept in rxPhoneCodes, and the chosen format is
 * kept in rxSelectedPhoneCode, whose every value is written into phoneCodeField. updateState
 * decides, per flow type, which fields are shown, and it usually calls updatePhoneCodeState to
 * pick a default code. acceptCreateProcess joins the code and number fields and hands the result
 * to the orchestrator.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.ext.stripPhoneNumber
import com.solrerix.ui.core.common.ext.asPhoneNumber
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.utils.applyUiSchedulers
import com.meldalor.core.phonemask.api.domain.IPhoneMaskRepository
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import com.meldalor.core.phonemask.impl.fon.ui.widget.PhoneInputState
import com.meldalor.phonechange.api.ui.data.PhoneFlowType
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.ui.data.PhoneFormatData
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.base.backend.IBackendView
import com.meldalor.process.commons.ui.binding.createCompositeIsValidObservable
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.addTo

internal class PhoneChangeCreateProcessViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    orchestrator: IPhoneChangeOrchestratorViewModel,
    private val appMetaInfo: IAppMetaInfo,
    phoneMaskRepository: IPhoneMaskRepository
) : TsupisBasePhoneChangeViewModel<PhoneChangeViewState.CreateProcessViewState>(
    scopeProvider,
    schedulerProvider,
    orchestrator
), IPhoneChangeCreateProcessViewModel {

    override val viewStateTag: String = "createProcess"

    override val currentPhoneField: BackendTextView =
        BackendTextView(VerificationUtils::verifyCurrentPhone, isVisibleByDefault = true, false)

    override val phoneCodeField: BackendTextView =
        BackendTextView(VerificationUtils::verifyPhoneCode, isVisibleByDefault = true, true)

    override val phoneField: BackendTextView = BackendTextView(
        { sequence, isFocused ->
            val phoneCode = rxSelectedPhoneCode.value
            val phoneMinLength = phoneCode?.phoneMinLength
            val phoneMaxLength = phoneCode?.phoneMaxLength
            VerificationUtils.verifyPhone(
                phoneMinLength,
                phoneMaxLength,
                sequence.filter { it.isDigit() },
                isFocused
            )
        }, isVisibleByDefault = true, true
    )

    /**
     * currentPhoneField is left out, so only the code and the new number decide whether the form
     * is valid.
     */
    override val fieldsForValidation: Array<IBackendView> = arrayOf(phoneCodeField, phoneField)

    override val phoneInputState: MutableLiveData<PhoneInputState> = MutableLiveData()
    override val phoneCodeDialogEvent: SingleLiveEvent<List<PhoneFormatData>> = SingleLiveEvent()

    override val changeNumberButtonVisibility: MutableLiveData<Boolean> = MutableLiveData(false)
    override val changePhoneInputWidgetVisibility: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * BehaviorRelay keeps the latest list, so each stream built from it gets that list at once and
     * then every later one.
     */
    private val rxPhoneCodes: BehaviorRelay<List<PhoneFormat>> = BehaviorRelay.create()

    /**
     * Created empty, so value stays null until a code is chosen by default or by the user.
     */
    private val rxSelectedPhoneCode: BehaviorRelay<PhoneFormat> = BehaviorRelay.create()

    private var isSubscribedOnFieldsValidation: Boolean = false

    /**
     * Raw concatenation of the two field texts, for example "+375" and "29 123-45-67", which
     * acceptCreateProcess strips before sending.
     */
    private val newNumber: String
        get() = "${phoneCodeField.text}${phoneField.text}"

    init {
        // map is used only for its side effect of feeding the relay, and a null from
        // instanceOrNull becomes an empty list.
        phoneMaskRepository.availablePhoneFormats
            .map { rxPhoneCodes.accept(it.instanceOrNull ?: emptyList()) }
            .subscribe()
            .addTo(scopeProvider.onClearDisposables)

        // Every selection, whether picked by default or sent through selectPhoneCode, overwrites
        // the code field's text.
        rxSelectedPhoneCode
            .subscribe { phoneCodeField.syncTextWithBackend(it.code) }
            .addTo(scopeProvider.onClearDisposables)
    }

    private fun updatePhoneCodeState() {
        // A new stream is built and passed to subscribeTo on each call, and it recomputes the
        // input state whenever rxPhoneCodes emits.
        val state = rxPhoneCodes
            .map {
                val isSingleMode = it.size == 1
                val defaultPhoneCode = tryToFindCurrentPhoneCode(
                    isSingleMode,
                    it,
                    currentPhoneField.text.toString()
                )
                // When no code is found, the widget shows Empty. Otherwise the code also becomes
                // the selection, which updates the code field through the init subscription.
                if (defaultPhoneCode == null) PhoneInputState.Empty
                else {
                    rxSelectedPhoneCode.accept(defaultPhoneCode)
                    PhoneInputState.InputPhoneCode(defaultPhoneCode, isSingleMode)
                }
            }
        subscribeTo(state, phoneInputState)
    }

    // Picks the code matching the current number's prefix or the default country, else the first available one.
    private  fun tryToFindCurrentPhoneCode(
        isSingleMode: Boolean,
        availablePhoneCodes: List<PhoneFormat>,
        currentPhone: String
    ): PhoneFormat? {
        // With one format available, it is used whatever the current number holds.
        return if (isSingleMode) {
            availablePhoneCodes.first()
        } else {
            // A number shorter than every code takes the first code. Otherwise a code matches when
            // the number starts with it: with "+7" and "+375", "+375 29..." matches "+375" only.
            val minLength = availablePhoneCodes.minOf { it.code.length }
            if (currentPhone.length < minLength) {
                availablePhoneCodes.firstOrNull()
            } else {
                // List order decides which code wins. The first entry whose code prefixes the
                // number, or whose iso equals the first default country ignoring case, is
                // returned. So with [RU +7, BY +375] and default "ru", "+375 29..." gets +7.
                val defaultPhoneCode = appMetaInfo.defaultCountriesIso.first()
                availablePhoneCodes
                    .firstOrNull {
                        currentPhone.startsWith(it.code)
                                || it.iso.equals(defaultPhoneCode, ignoreCase = true)
                    } ?: availablePhoneCodes.firstOrNull()
            }
        }
    }

    override fun openPhoneCodeChooser() {
        // Each format becomes a dialog item labelled "country (code)". It is flagged as selected
        // only when it equals the current selection, so nothing is flagged before a choice.
        val codes = rxPhoneCodes
            .map { codes ->
                val selectedCode = rxSelectedPhoneCode.value
                codes.map {
                    PhoneFormatData(
                        IStringVO.Plain("${it.country} (${it.code})"),
                        it,
                        selectedCode == it
                    )
                }
            }
        subscribeTo(codes, phoneCodeDialogEvent)
    }

    override fun subscribeToFieldsValidation() {

        // Guard against adding a second composite subscription that would also write isValidForm.
        if (isSubscribedOnFieldsValidation) return

        createCompositeIsValidObservable(*fieldsForValidation)
            .applyUiSchedulers()
            .subscribe { isValidForm.value = it }
            .addTo(scopesProvider.onClearDisposables)

        isSubscribedOnFieldsValidation = true
    }

    override fun onChangeNumberClick() {
        // The phone field is cleared because the CONFIRM branch of updateState pre-fills it with
        // the current number. The inputs are then shown again and a code is re-picked.
        changeNumberButtonVisibility.postValue(false)
        phoneField.syncTextWithBackend("")
        phoneCodeField.setIsVisible(true)
        phoneField.setIsVisible(true)
        changePhoneInputWidgetVisibility.postValue(true)
        updatePhoneCodeState()
    }

    override fun selectPhoneCode(phoneCode: PhoneFormat) = rxSelectedPhoneCode.accept(phoneCode)

    override fun acceptCreateProcess() {
        orchestrator.acceptCreateProcess(newNumber.stripPhoneNumber())
    }

    override fun updateState(state: PhoneChangeViewState.CreateProcessViewState) {
        // Flow types differ only in field visibility. ADD hides the current number, and CHANGE
        // shows it when present. CONFIRM without a number behaves like ADD, and with a number it
        // shows that number read-only.
        when (state.type) {
            PhoneFlowType.CHANGE -> {
                val newPhoneNumber = state.currentPhoneNumber?.asPhoneNumber()
                if (newPhoneNumber.isNullOrBlank()) {
                    currentPhoneField.setIsVisible(false)
                } else {
                    currentPhoneField.syncTextWithBackend(newPhoneNumber)
                    currentPhoneField.setIsVisible(true)
                }
                updatePhoneCodeState()
                changePhoneInputWidgetVisibility.postValue(true)
            }

            PhoneFlowType.ADD -> {
                currentPhoneField.setIsVisible(false)
                updatePhoneCodeState()
                changePhoneInputWidgetVisibility.postValue(true)
            }

            PhoneFlowType.CONFIRM -> {
                val newPhoneNumber = state.currentPhoneNumber?.asPhoneNumber()
                if (newPhoneNumber.isNullOrBlank()) {
                    currentPhoneField.setIsVisible(false)
                    updatePhoneCodeState()
                    changePhoneInputWidgetVisibility.postValue(true)
                } else {
                    phoneCodeField.setIsVisible(false)
                    phoneField.setIsVisible(false)

                    currentPhoneField.setIsVisible(true)
                    currentPhoneField.syncTextWithBackend(newPhoneNumber)
                    // Pre-filling the hidden phone field means that accepting without pressing
                    // change submits this number, after whatever text the code field holds.
                    phoneField.syncTextWithBackend(newPhoneNumber)
                    changeNumberButtonVisibility.postValue(true)
                }
            }
        }
    }

}
