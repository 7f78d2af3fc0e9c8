/*
 * Lets the user pick a bank, then one of that bank's offices, by typing into two text fields. Each
 * field's text is matched against a list loaded from the data source: an exact caption match
 * selects the item, and anything else turns the partial matches into suggestions. Choosing a bank
 * shows the office field and loads that bank's offices. Relays hold the loaded lists and current
 * picks and feed the combineLatest pipelines wired in init, and a selection is published only when
 * both a bank and an office are picked. Load errors go through a relay to the error event.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.payments.commons.network.datasource.IFormSearchDataSource
import com.meldalor.payments.commons.network.dto.BankItemDTO
import com.meldalor.payments.commons.network.dto.OfficeItemDTO
import com.meldalor.payments.impl.fon.ui.holder.BankNameVO
import com.meldalor.payments.impl.fon.ui.holder.BankOfficeVO
import com.meldalor.process.commons.fon.ui.helper.VerificationUtils
import com.meldalor.process.commons.ui.binding.text.backend.BackendTextView
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

class BankSearchViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val formSearchDataSource: IFormSearchDataSource,
    private val footerVMDelegate: IFooterVMDelegate,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulersProvider), IBankSearchViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * Set at most once, from the first list pair where both payload defaults match loaded
     * captions; stays null if they never match.
     */
    override var defaultSelection: BankSelectionDTO? = null

    /**
     * Construction throws if the saved state has no payload under this key, so the screen must be
     * opened with one.
     */
    private val payload: BankSearchPayload = savedStateHandle["payload"] ?: throw UninitializedPropertyAccessException("${BankSearchPayload::class.java.canonicalName} missing")

    override val bankField = BackendTextView(VerificationUtils::validateBankField, true, false)
    override val officeField = BackendTextView(VerificationUtils::validateOfficeField, false, false)

    override val banksSuggestions = MutableLiveData<List<IViewObject>>(emptyList())
    override val officesSuggestions = MutableLiveData<List<IViewObject>>(emptyList())
    override val errorEvent: MutableLiveData<ErrorData> = SingleLiveEvent()
    /**
     * Holds Some only while both a bank and an office are selected, and None otherwise.
     */
    override val selection = MutableLiveData<Optional<BankSelectionDTO>>()
    override val shouldHideKeyboardEvent: MutableLiveData<Unit> = SingleLiveEvent()

    /**
     * Repeated identical texts are dropped, so the bank suggestion pipeline reruns only when the
     * text really changes.
     */
    private val rxBankFilter = bankField.rxGlue
        .map { it.fieldInfo.inputInfo.text.text }
        .distinctUntilChanged()

    private val rxOfficeFilter = officeField.rxGlue
        .map { it.fieldInfo.inputInfo.text.text }
        .distinctUntilChanged()

    /**
     * Relays start with empty lists and None, so each combineLatest pipeline emits at once instead
     * of waiting for the network.
     */
    private val rxAllBanks = BehaviorRelay.createDefault<List<BankItem>>(emptyList())
    private val rxSelectedBank = BehaviorRelay.createDefault<Optional<BankItem>>(None)
    private val rxAllOffices = BehaviorRelay.createDefault<List<OfficeItem>>(emptyList())
    private val rxSelectedOffice = BehaviorRelay.createDefault<Optional<OfficeItem>>(None)
    /**
     * A PublishRelay keeps no value, so errors accepted before anything subscribes are lost.
     */
    private val rxErrorData: Relay<IErrorData> = PublishRelay.create()

    init {
        // Blank defaults are skipped so the field is not prefilled with whitespace.
        payload.bankFieldDefaultValue?.takeIf(String::isNotBlank)?.let {
            bankField.syncTextWithBackend(it)
        }

        payload.officeFieldDefaultValue?.takeIf(String::isNotBlank)?.let {
            officeField.syncTextWithBackend(it)
        }

        setScreen(payload.kind)

        Observable
            .combineLatest(rxAllBanks, rxAllOffices, BiFunction<List<BankItem>, List<OfficeItem>, Optional<BankSelectionDTO>> { allBanks, allOffices ->
                val defaultBank = allBanks.find { it.caption == payload.bankFieldDefaultValue }
                // Defaults are compared with composed captions, not raw names. If the bank default
                // is "Alpha" and the office default is "Main", this yields None until banks and
                // offices both contain those captions. The first Some is then taken and the
                // subscription ends.
                val defaultOffice = allOffices.find { it.caption == payload.officeFieldDefaultValue }

                if (defaultBank != null && defaultOffice != null) {
                    BankSelectionDTO(defaultBank.dto, defaultOffice.dto, false).toOptional()
                } else {
                    None
                }
            })
            .ofType(Some::class.java)
            .map { it.value as BankSelectionDTO }
            .firstOrError()
            .subscribe { this.defaultSelection = it }
            .addTo(scopesProvider.onClearDisposables)

        // An exact match compares the full caption case-sensitively. Otherwise banks whose caption
        // contains the text in any case are kept, and an empty filter keeps every bank. The 500 ms
        // debounce handles only the state left after a pause in typing.
        Observable
            .combineLatest(rxBankFilter, rxAllBanks, BiFunction<CharSequence, List<BankItem>, Suggestion<BankItem>> { filter, allBanks ->
                allBanks.find { it.caption == filter.toString() }
                    ?.let { Suggestion.ExactMatch(it) }
                    ?: Suggestion.PartialMatches(allBanks.filter { it.caption.contains(filter, ignoreCase = true) })
            })
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe(
                {
                    when (it) {
                        is Suggestion.ExactMatch -> {
                            banksSuggestions.postValue(emptyList())
                            rxSelectedBank.accept(it.item.toOptional())
                            officeField.setIsVisible(true)
                            officeField.setIsInFocus(true)
                            // Each exact match starts a new office request; responses for a bank
                            // no longer selected are dropped in requestOffices.
                            requestOffices(it.item.dto.id)
                        }
                        is Suggestion.PartialMatches -> {
                            banksSuggestions.postValue(it.items.map { BankNameVO(it.dto.id, it.caption) })
                            // A partial match clears the bank pick and hides the office field, so
                            // the combined selection falls back to None.
                            rxSelectedBank.accept(None)
                            officeField.setIsVisible(false)
                        }
                    }
                },
                { Timber.e(it) }
            )
            .addTo(scopesProvider.onClearDisposables)

        // Unlike the bank pipeline this has no observeOn; the handlers only use postValue and
        // relay accept, which do not need the UI thread.
        Observable
            .combineLatest(rxOfficeFilter, rxAllOffices, BiFunction<CharSequence, List<OfficeItem>, Suggestion<OfficeItem>> { filter, allOffices ->
                allOffices.find { it.caption == filter.toString() }
                    ?.let { Suggestion.ExactMatch(it) }
                    ?: Suggestion.PartialMatches(allOffices.filter { it.caption.contains(filter, ignoreCase = true) })
            })
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    when (it) {
                        is Suggestion.ExactMatch -> {
                            officesSuggestions.postValue(emptyList())
                            rxSelectedOffice.accept(it.item.toOptional())
                        }
                        is Suggestion.PartialMatches -> {
                            officesSuggestions.postValue(it.items.map { BankOfficeVO(it.dto.id, it.caption) })
                            rxSelectedOffice.accept(None)
                        }
                    }
                },
                { Timber.e(it) }
            )
            .addTo(scopesProvider.onClearDisposables)

        Observable
            .combineLatest(rxSelectedBank, rxSelectedOffice, BiFunction<Optional<BankItem>, Optional<OfficeItem>, Optional<BankSelectionDTO>> { selectedBank, selectedOffice ->
                if (selectedBank is Some && selectedOffice is Some) {
                    BankSelectionDTO(
                        selectedBank.value.dto,
                        selectedOffice.value.dto,
                        // set when the bank has a single office that is not the preset default
                        rxAllOffices.value!!.size == 1 && rxAllOffices.value!!.first().caption != payload.officeFieldDefaultValue
                    ).toOptional()
                } else {
                    None
                }
            })
            .subscribeTo(selection)

        // Only ErrorData instances reach the event; other IErrorData implementations are dropped.
        rxErrorData
            .ofType(ErrorData::class.java)
            .subscribe { errorEvent.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)

        // Requested after every pipeline is wired, so a load error published on rxErrorData has a
        // subscriber.
        requestBanks()
    }

    /**
     * Does not set the selection directly. It writes the bank's caption into the field, and the
     * bank filter pipeline treats that text as an exact match. An unknown id does nothing.
     */
    override fun selectBank(id: Int) {
        rxAllBanks.value?.find { it.dto.id == id }?.let {
            bankField.syncTextWithBackend(it.caption)
        }
    }

    override fun selectOffice(id: Int) {
        rxAllOffices.value?.find { it.dto.id == id }?.let {
            officeField.syncTextWithBackend(it.caption)
        }
    }

    private fun requestBanks() {
        formSearchDataSource.searchBanks()
            .map { response ->
                when (response) {
                    is FallibleInstance.Success -> {
                        // Each bank's display caption is built once here; matching and suggestions
                        // compare against it.
                        val mapped = response.instance.map { BankItem(it, it.composeString(payload.bankDataComment, true)) }
                        FallibleInstance.Success(mapped)
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error<List<BankItem>>(response.errorData)
                }
            }
            .toObservable()
            .subscribeTo(rxAllBanks, rxErrorData)
    }

    private fun requestOffices(bankId: Int) {
        formSearchDataSource.searchOffices(bankId)
            .map { response ->
                when (response) {
                    is FallibleInstance.Success -> {
                        val mapped = response.instance.map {
                            // A template value, when present, takes precedence over the
                            // comment-based caption.
                            val caption = payload.bankOfficeDataTemplateValue?.let(it::composeTemplateString) ?: it.composeString(payload.bankOfficeDataComment, true)
                            OfficeItem(it, caption)
                        }

                        FallibleInstance.Success(mapped)
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error<List<OfficeItem>>(response.errorData)
                }
            }
            .toObservable()
            .observeOn(schedulersProvider.uiScheduler)
            .filter {
                // Drops stale responses. If offices for bank 7 are requested but bank 9 is
                // selected before they arrive, bank 7's list is discarded.
                val selectedBank = rxSelectedBank.value
                selectedBank is Some && selectedBank.value.dto.id == bankId
            }
            .doAfterNext {
                // Runs after the list has been stored in rxAllOffices, so selectOffice can find
                // the single office by id and fill the field with it.
                if (it is FallibleInstance.Success && it.instance.size == 1) {
                    selectOffice(it.instance.first().dto.id)
                }
            }
            .subscribeTo(rxAllOffices, rxErrorData)
    }

    /**
     * Success values go to the first LiveData and error data to the optional second one. A stream
     * failure is logged, converted to ErrorData and ends the subscription.
     */
    private fun <T : Any> Observable<FallibleInstance<T>>.subscribeTo(successData: MutableLiveData<T>, errorData: MutableLiveData<IErrorData>?) {
        subscribe({
                      when(it) {
                          is FallibleInstance.Success -> successData.postValue(it.instance)
                          is FallibleInstance.Error -> errorData?.postValue(it.errorData)
                      }
                  }, {
                      Timber.e(it)
                      errorData?.postValue(ErrorData.fromException(it))
                  })
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Same routing as the LiveData overload but into relays; requestBanks and requestOffices use
     * it to fill the list relays and rxErrorData.
     */
    private fun <T : Any> Observable<FallibleInstance<T>>.subscribeTo(successConsumer: Consumer<T>, errorConsumer: Consumer<IErrorData>?) {
        subscribe({
                      when(it) {
                          is FallibleInstance.Success -> successConsumer.accept(it.instance)
                          is FallibleInstance.Error -> errorConsumer?.accept(it.errorData)
                      }
                  }, {
                      Timber.e(it)
                      errorConsumer?.accept(ErrorData.fromException(it))
                  })
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Pairs the network item with the caption shown to and typed by the user.
     */
    private data class BankItem(val dto: BankItemDTO, val caption: String)

    private data class OfficeItem(val dto: OfficeItemDTO, val caption: String)

    /**
     * Result of matching one filter text against a loaded list; the bank and office pipelines
     * branch on it.
     */
    private sealed class Suggestion<T> {
        data class ExactMatch<T>(val item: T) : Suggestion<T>()
        data class PartialMatches<T>(val items: List<T>) : Suggestion<T>()
    }
}
