/*
 * Backs the responsible-gaming screen. On creation it reads the navigation payload from saved
 * state, sets the screen name, and decides from the profile whether to show an addiction-help
 * notice. selfExclude sends the chosen period to the restrictions updater and reports the outcome
 * through processing, a one-shot success event or an error LiveData. signOut starts a session
 * sign-out. Footer behaviour is delegated to footerVMDelegate, and both subscriptions are added to
 * onClearDisposables.
 */
package com.meldalor.responsiblegaming.impl.bycykzru.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.responsiblegaming.api.ui.vo.AddictHelpVO
import com.meldalor.responsiblegaming.commons.domain.SelfExclusionPeriod
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

internal class ResponsibleGamingViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val restrictionsUpdater: IRestrictionsController.Updater,
    private val sessionUpdater: ISessionController.Updater,
    private val profileWatcher: IProfileController.Watcher,
    contentRepository: IContentRepositoryRx,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(
    scopesProvider,
    schedulersProvider,
), IResponsibleGamingViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * The payload must be stored under the key "payload"; if it is absent, constructing the view
     * model throws before init runs.
     */
    private val payload: ResponsibleGamingPayload = savedStateHandle.get<ResponsibleGamingPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${ResponsibleGamingPayload::class.java.canonicalName} missing")

    /**
     * Read through from the profile watcher on every access, so the value is never cached here.
     */
    override val balance: Balance
        get() = profileWatcher.balance

    /**
     * Defaults to DAYS_30 until the screen assigns another period; selfExclude reads whatever
     * value is current when it is called.
     */
    private var _selfExclusionPeriod: SelfExclusionPeriod = SelfExclusionPeriod.DAYS_30

    override var selfExclusionPeriod: SelfExclusionPeriod
        get() = _selfExclusionPeriod
        set(value) {
            _selfExclusionPeriod = value
        }

    /**
     * Errors are wrapped as IStringVO callbacks so the text is resolved with a Context only when
     * the view renders it.
     */
    override val selfExclusionError = MutableLiveData<IStringVO>()

    /**
     * Success is a one-shot event, while failures stay in selfExclusionError as the latest value.
     */
    override val selfExclusionSuccess = SingleLiveEvent<Unit>()

    /**
     * Starts false and stays true only while a self-exclusion request is in flight.
     */
    override val processing = MutableLiveData(false)

    override val addictHelp = MutableLiveData<AddictHelpVO>()

    init {
        setScreen(payload.screenName)

        val profile = profileWatcher.profile

        val shouldShowSelfExclusionUsageWarning = profile
            ?.responsibleGambling
            ?.shouldShowSelfExclusionUsageWarning ?: false

        val selfExclusionUsedCount = profile
            ?.responsibleGambling
            ?.selfExclusionUsedCount

        // Both conditions must hold. A null profile makes the flag false, and a true flag with a
        // null count also gives Hidden.
        if (shouldShowSelfExclusionUsageWarning && selfExclusionUsedCount != null) {
            addictHelp.value =
                AddictHelpVO.Visible(
                    selfExclusionUsedCount, contentRepository.getPreparedEntryByAlias(
                        "responsibleGamingSelfExclusionPopupText",
                        "Content.Setting"
                    )?.getOptionalIStringVO()
                )
        } else {
            addictHelp.value = AddictHelpVO.Hidden
        }
    }

    override fun selfExclude() {
        // doOnSubscribe sits before subscribeOn, so it runs on the io scheduler; postValue is used
        // because setValue there would be off the main thread. doFinally resets processing after
        // success, error or disposal.
        restrictionsUpdater.setSelfExclusion(selfExclusionPeriod.selfExclusionPeriod)
            .doOnSubscribe { processing.postValue(true) }
            .doFinally { processing.postValue(false) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe(
                { instance ->
                    when (instance) {
                        is FallibleInstance.Success -> {
                            selfExclusionSuccess.call()
                        }
                        is FallibleInstance.Error -> {
                            // Domain failures arrive as Error values, while thrown exceptions
                            // reach the second consumer through ErrorData.fromException. Both
                            // paths end in the same selfExclusionError form.
                            val errorData = instance.errorData
                            selfExclusionError.postValue(IStringVO.Callback { context -> errorData.getUiDescription(context) })
                        }
                    }
                },
                { exception ->
                    ErrorData.fromException(exception).let { errorData ->
                        selfExclusionError.postValue(IStringVO.Callback { context -> errorData.getUiDescription(context) })
                    }
                }
            )
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Unlike selfExclude, this exposes no processing state, success event or error to the view.
     */
    override fun signOut() {
        sessionUpdater.signOut()
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }
}
