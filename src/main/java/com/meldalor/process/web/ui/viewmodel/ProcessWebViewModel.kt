/*
 * Runs a web-based sign-up, verification or video identification process and relays the page's
 * callbacks into app state. The process URL is built from the payload plus device, session,
 * analytics and theme data, and rebuilt on every locale change; the result and the last base URL
 * are kept for later in-page redirects. The page's notifyOn… callbacks keep stored process ids,
 * verification states, passwords and the session up to date. A redirect is either posted at once,
 * or first switches the session to a client authorized inside the process. A failed switch is kept
 * in pendingAuthorizedRedirect so onRetryAfterError can run it again. In-app popups are suspended
 * for verification processes until onCleared, and the registration promo is off between onStart
 * and onStop.
 */
package com.meldalor.process.web.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.android.extension.appendOptionalQueryParameter
import com.meldalor.android.extension.extractQueryParameters
import com.meldalor.core.api.DebugConfig
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.applyIoSchedulers
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.uc.IUpdateProfileUC
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.inappmessaging.api.domain.SuspendScreen
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.process.commons.domain.ProcessBriefState
import com.meldalor.process.web.R
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.process.web.ui.event.ProcessCloseEvent
import com.meldalor.process.web.ui.event.ProcessRedirectEvent
import com.meldalor.process.web.ui.vo.ErrorWithRedirect
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * Most collaborators are used only from the page callbacks. SavedStateHandle, the locale manager
 * and the scheduler provider are needed only during construction.
 */
class ProcessWebViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    localeManager: ILocaleManager,
    private val deviceInfo: IDeviceInfo,
    private val sessionWatcher: ISessionController.Watcher,
    private val sessionUpdater: ISessionController.Updater,
    private val sessionConsumer: ISessionController.Consumer,
    private val updateProfileUC: IUpdateProfileUC,
    private val profileWatcher: IProfileController.Watcher,
    private val verificationWatcher: IVerificationController.Watcher<*, *>,
    private val verificationConsumer: IVerificationController.Consumer<*, *>,
    private val contentRepository: IContentRepositoryRx,
    private val themeManager: IThemeManager,
    private val analyticsController: IAnalyticsController,
    private val processDataRepository: IProcessDataRepository,
    private val appFeatures: IAppFeatures,
    private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
    private val registrationPromoUC: IRegistrationPromoUC,
) : BaseViewModel(scopesProvider, schedulersProvider), IProcessWebViewModel {

    /**
     * Holds everything finalizeAuthorizedRedirect needs, so a failed session switch can be
     * repeated unchanged from onRetryAfterError.
     */
    private data class PendingAuthorizedRedirect(
        val exitProcess: Boolean,
        val redirectUrl: String?,
        val clientId: Long,
        val fsid: String?,
        val processId: String
    )

    /**
     * The screen cannot work without a payload, so a missing one fails construction instead of
     * surfacing later.
     */
    private val payload: ProcessWebPayload = savedStateHandle.get<ProcessWebPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${ProcessWebPayload::class.java.canonicalName} missing")
    /**
     * The last URL built by createProcessUrl, without any parameters added by
     * notifyOnRedirectToMainProcess. It stays null until the first build finishes, and until then
     * notifyOnRedirectToMainProcess ignores its calls.
     */
    private var initialWebProcessUrl: Uri? = null
    /**
     * Non-null only after a failed authorized redirect. It is cleared by a successful switch, by
     * logout and by any ordinary redirect.
     */
    private var pendingAuthorizedRedirect: PendingAuthorizedRedirect? = null

    override val processState = MutableLiveData<WebProcessState>()
    override val redirectEvent = SingleLiveEvent<ProcessRedirectEvent>()
    override val closeEvent = SingleLiveEvent<ProcessCloseEvent>()
    override val openCustomTabEvent = SingleLiveEvent<Uri>()
    override val shouldShowBlockingProgress = MutableLiveData<Boolean>()
    override val errorData = SingleLiveEvent<ErrorWithRedirect>()

    /**
     * This is only the initial title; notifyOnHeaderChange replaces it. Video identification
     * starts with the empty string resource.
     */
    private val headerString: IStringVO = when (payload.process) {
        ProcessWebPayload.Process.Ident -> IStringVO.Resource(R.string.section_verification)
        is ProcessWebPayload.Process.SignUp -> IStringVO.Resource(R.string.section_sign_up)
        ProcessWebPayload.Process.VideoIdent -> IStringVO.Resource(R.string.empty)
    }
    override val toolbarTitle = MutableLiveData<IStringVO>(headerString)
    companion object {
        // Keys under which processDataRepository stores the ongoing process id for each flow.
        private const val KEY_SIGN_UP = "sign_up"
        private const val KEY_IDENT = "ident"
        // Values sent as the URL's "type" parameter; the page reports the same values back as the
        // type in notifyOnProcessStateChanged.
        private const val PROCESS_SIGN_UP = "registration"
        private const val PROCESS_IDENT = "verification"
    }

    init {
        // Video identification is finished once the session reports it as done or not required
        if (payload.process is ProcessWebPayload.Process.VideoIdent) {
            // Only present session infos are checked. A close event is posted for every matching
            // emission, and the subscription lasts until the view model is cleared.
            sessionWatcher.rxSessionInfo
                .ofType(Some::class.java)
                .map { it.value as SessionInfo }
                .filter { sessionInfo -> sessionInfo.videoIdentState == SessionInfo.VideoIdentState.SUCCESFUL || sessionInfo.videoIdentState == SessionInfo.VideoIdentState.NOTREQUIRED }
                .subscribe { closeEvent.postValue(ProcessCloseEvent) }
                .addTo(scopesProvider.onClearDisposables)
        }

        // The process URL is rebuilt whenever the application locale changes
        val url = localeManager.rxApplicationLocale
            .flatMapSingle {
                // flatMapSingle emits the URL for every locale change, so the page is reloaded in
                // the new language with the session's current values.
                createProcessUrl()
                    .map {
                        // Saved here so later in-page redirects can rebuild on the fresh base URL.
                        initialWebProcessUrl = it
                        WebProcessState.RegistrationUrl(it.toString())
                    }
            }
            .doOnNext {
                // Runs on every emission, so the suspend call can repeat; onCleared resumes once
                // for the same screen.
                val suspendScreen = when (payload.process) {
                    is ProcessWebPayload.Process.SignUp -> null
                    is ProcessWebPayload.Process.Ident -> SuspendScreen.IDENT
                    ProcessWebPayload.Process.VideoIdent -> SuspendScreen.VIDEO_IDENT
                }
                suspendScreen?.let { inAppMessagingPopupsUC.suspendPopupsEmission(it) }
            }
            .subscribeOn(schedulersProvider.ioScheduler)

        url.subscribeTo(processState)
    }

    private fun createProcessUrl(): Single<Uri> {
        // The callable runs on the IO scheduler chosen by the caller, so the blockingGet calls
        // below do not block the main thread.
        return Single.fromCallable {
            val baseUri = Uri.parse(payload.url)
                .buildUpon()
                .appendQueryParameter("deviceId", deviceInfo.deviceId)
                .appendQueryParameter(
                    "analyticsId",
                    try {
                        // A failed analytics id lookup is swallowed as null, so the URL is still
                        // built.
                        analyticsController.analyticsId.blockingGet()
                    } catch (e: Exception) {
                        null
                    }?.toNullable()
                )
                .appendQueryParameter("sysId", deviceInfo.sysId.toString())
                .appendQueryParameter("platform", deviceInfo.requestPlatform)
                .appendQueryParameter("appVersion", deviceInfo.appVersionName)
                .appendOptionalQueryParameter("clientId", sessionWatcher.clientId?.toString())
                .appendOptionalQueryParameter("fsid", sessionWatcher.fsid)
                .appendQueryParameter(
                    "type", when (payload.process) {
                        is ProcessWebPayload.Process.SignUp -> PROCESS_SIGN_UP
                        // Video identification is reported to the page with the same type as
                        // ordinary verification.
                        ProcessWebPayload.Process.Ident -> PROCESS_IDENT
                        ProcessWebPayload.Process.VideoIdent -> PROCESS_IDENT
                    }
                )
                .appendOptionalQueryParameter(
                    "processId", when (payload.process) {
                        is ProcessWebPayload.Process.SignUp -> processDataRepository.getProcessId(KEY_SIGN_UP)
                        ProcessWebPayload.Process.Ident -> processDataRepository.getProcessId(KEY_IDENT)
                        // No stored process id is sent for video identification, so it is never
                        // resumed from the repository.
                        ProcessWebPayload.Process.VideoIdent -> null
                    }
                )
                .appendOptionalQueryParameter(
                    "advertInfo",
                    try {
                        // Advertising info failures are swallowed as null too, and the parameter
                        // is only added when a value exists.
                        analyticsController.advertInfo.blockingGet()
                    } catch (e: Exception) {
                        null
                    }?.toNullable()
                )
                .appendQueryParameter("lang", deviceInfo.localeISO2)
                .appendQueryParameter("theme", themeManager.themeId)
                .appendQueryParameter("webview", "true")
                .appendOptionalQueryParameter("testProcess", "true".takeIf { DebugConfig.devPrototype })
            (payload.process as? ProcessWebPayload.Process.SignUp)?.queryParameters?.forEach {
                baseUri.appendOptionalQueryParameter(it.key, it.value)
            }
            return@fromCallable baseUri.build()
        }
    }

    /**
     * Replaces the entry with the same processId, or appends the update if none matches. For
     * example, states [A, B] with an update B' give [A, B'], and an update C gives [A, B, C]. The
     * list comes from verificationWatcher, so it reflects what was last accepted.
     */
    private fun createUpdatedProcessStatesList(updatedProcessBriefState: ProcessBriefState): List<ProcessBriefState> {
        var isProcessExist = false
        return verificationWatcher.processBriefStates.map { processBriefState ->
            if (processBriefState.processId == updatedProcessBriefState.processId) {
                isProcessExist = true
                updatedProcessBriefState
            } else {
                processBriefState
            }
        }.toMutableList().also { if (!isProcessExist) it.add(updatedProcessBriefState) }
    }

    override fun notifyOnProcessStateChanged(
        type: String,
        processKind: String?,
        processId: String?,
        processState: String?
    ) {
        // Any sign-up state other than the four final ones (a null state included) saves the
        // page's id, so a reopened process resumes it. A final state removes it, so the next URL
        // starts without a processId.
        if (type == PROCESS_SIGN_UP) {
            when (processState) {
                "completed",
                "rejected",
                "error",
                "cancelled" -> {
                    processDataRepository.removeProcessId(KEY_SIGN_UP)
                }

                else -> {
                    processDataRepository.saveProcessId(KEY_SIGN_UP, processId)
                }
            }
        } else if (type == PROCESS_IDENT) {
            // A null state is ignored completely. States without a kind still run the completion
            // branch, but are not published to the verification consumer.
            if (processState != null) {
                if (processKind != null) {
                    ProcessBriefState(processKind, processId, processState).apply {
                        verificationConsumer.acceptProcessStates(createUpdatedProcessStatesList(this))
                    }
                }
                // On completion the stored ident id is dropped and the profile and session are
                // refreshed. Their results are not observed, and a failure is not reported.
                if (processState == "completed") {
                    processDataRepository.removeProcessId(KEY_IDENT)
                    updateProfileUC().applyIoSchedulers()
                        .subscribe()
                        .addTo(scopesProvider.onClearDisposables)
                    sessionUpdater.updateSession().applyIoSchedulers()
                        .subscribe()
                        .addTo(scopesProvider.onClearDisposables)
                }
            }
        }
    }

    /**
     * Kept per process until a successful authorized redirect uses it and removes it.
     */
    override fun notifyOnPasswordReceived(password: CharArray, processId: String) {
        processDataRepository.savePassword(processId, password)
    }
    override fun notifyOnProcessRedirect(
        exitProcess: Boolean,
        url: String?,
        fsid: String?,
        clientId: String?,
        processId: String?
    ) {
        val redirectUrl = when (url) {
            "/logout" -> {
                pendingAuthorizedRedirect = null
                sessionUpdater.signOut()
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .subscribe()
                    .addTo(scopesProvider.onClearDisposables)
                return
            }
            else -> {
                if (url == null || url.startsWith("http")) {
                    url
                } else {
                    Uri.withAppendedPath(
                        Uri.parse(appFeatures.siteBaseUrl.removeSuffix("/")),
                        url
                    ).toString()
                }
            }
        }

        // A different client was authorized inside the process: switch the session before redirecting
        if (
            processId != null &&
            clientId != null &&
            clientId != profileWatcher.clientId?.toString()
        ) {
            // toLong throws for a non-numeric clientId. If the profile has no client id yet, any
            // non-null clientId from the page takes this branch.
            finalizeAuthorizedRedirect(
                PendingAuthorizedRedirect(
                    exitProcess = exitProcess,
                    redirectUrl = redirectUrl,
                    clientId = clientId.toLong(),
                    fsid = fsid,
                    processId = processId
                )
            )
            return
        }

        // An ordinary redirect drops any failed switch still waiting for a retry.
        pendingAuthorizedRedirect = null
        performImmediateRedirect(exitProcess, redirectUrl)
    }

    override fun notifyOnHeaderChange(header: IStringVO) {
        toolbarTitle.value = header
    }

    /**
     * Null or blank URLs are ignored instead of opening an empty tab.
     */
    override fun notifyOnRedirectToSeparateFlow(url: String?) {
        url?.takeIf { it.isNotBlank() }?.let {
            openCustomTabEvent.value = Uri.parse(it)
        }
    }

    /**
     * Builds on the saved base URL rather than the current state, so repeated calls do not pile up
     * parameters from earlier redirects.
     */
    override fun notifyOnRedirectToMainProcess(uri: Uri) {
        val baseUri = initialWebProcessUrl ?: return
        val finalUri = baseUri.buildUpon()
            .apply {
                uri.extractQueryParameters().forEach { (key, value) ->
                    appendOptionalQueryParameter(key, value)
                }
            }
            .build()
            .toString()

        // setValue is used here, so this callback has to run on the main thread.
        processState.value = WebProcessState.RegistrationUrl(finalUri)
    }

    override fun setIsInFilePickerMode(isInFilePickerMode: Boolean) {
        processDataRepository.setIsInFilePickerMode(isInFilePickerMode)
    }

    /**
     * Does nothing unless an earlier authorized redirect failed.
     */
    override fun onRetryAfterError() {
        finalizeAuthorizedRedirect(pendingAuthorizedRedirect ?: return)
    }

    private fun performImmediateRedirect(exitProcess: Boolean, redirectUrl: String?) {
        redirectEvent.postValue(
            ProcessRedirectEvent(
                exitProcess = exitProcess,
                redirectUrl = redirectUrl
            )
        )
    }

    /**
     * Ends the suspension that the URL stream started for verification processes.
     */
    override fun onCleared() {
        super.onCleared()
        val suspendScreen = when (payload.process) {
            is ProcessWebPayload.Process.SignUp -> null
            ProcessWebPayload.Process.Ident -> SuspendScreen.IDENT
            ProcessWebPayload.Process.VideoIdent -> SuspendScreen.VIDEO_IDENT
        }
        suspendScreen?.let { inAppMessagingPopupsUC.resumePopupsEmission(it) }
    }

    /**
     * The registration promo is held back while this screen is started and allowed again once it
     * stops.
     */
    override fun onStart() {
        registrationPromoUC.setShouldShowPromo(false)
        super.onStart()
    }

    override fun onStop() {
        registrationPromoUC.setShouldShowPromo(true)
        super.onStop()
    }

    /**
     * Credentials are cached before anything else, so they stay saved even if the session switch
     * fails. Next, the super-registration lookup may store a verification process id. Only then is
     * the session updated with the new fsid. A missing fsid becomes an Error result instead of a
     * stream error. Blocking progress is shown from subscription until the stream ends either way.
     */
    private fun finalizeAuthorizedRedirect(redirect: PendingAuthorizedRedirect) {
        val password = processDataRepository.getPassword(redirect.processId)
        cacheAuthorizedSession(
            clientId = redirect.clientId,
            fsid = redirect.fsid,
            password = password
        )
        val sessionUpdateSingle = processDataRepository
            .getCpsSuperRegistrationProcessState(redirect.processId)
            .subscribeOn(schedulersProvider.ioScheduler)
            .flatMapCompletable { identProcessId ->
                Completable.fromAction {
                    identProcessId.toNullable()?.let { processId ->
                        processDataRepository.saveProcessId(KEY_IDENT, processId)
                    }
                }
            }
            .andThen(
                redirect.fsid?.let { sessionUpdater.updateSession(redirect.clientId, it) }
                    ?: Single.just<FallibleInstance<SessionInfo>>(FallibleInstance.Error(ErrorData.fromException(IllegalStateException("FSID not found"))))
            )
            .subscribeOn(schedulersProvider.ioScheduler)
            .doOnSubscribe { shouldShowBlockingProgress.postValue(true) }
            .doFinally { shouldShowBlockingProgress.postValue(false) }

        sessionUpdateSingle
            .subscribe(
                { result ->
                    when (result) {
                        is FallibleInstance.Error -> {
                            // The redirect is kept for a retry, and the UI receives the error
                            // together with the target it would have opened.
                            pendingAuthorizedRedirect = redirect
                            errorData.postValue(
                                ErrorWithRedirect(
                                    errorData = result.errorData,
                                    exitProcess = redirect.exitProcess,
                                    redirectUrl = redirect.redirectUrl
                                )
                            )
                        }
                        is FallibleInstance.Success -> {
                            // Success needs a non-null fsid, because a missing one already
                            // produced an Error; this guard only satisfies the non-null parameter.
                            val fsid = redirect.fsid ?: return@subscribe
                            acceptAuthorizedSession(
                                clientId = redirect.clientId,
                                fsid = fsid,
                                password = password,
                                sessionInfo = result.instance
                            )
                            pendingAuthorizedRedirect = null
                            // The password is removed only after success, so a retry can still
                            // read it.
                            processDataRepository.removePassword(redirect.processId)
                            performImmediateRedirect(
                                exitProcess = redirect.exitProcess,
                                redirectUrl = redirect.redirectUrl
                            )
                        }
                    }
                },
                {
                    // Stream failures are handled like Error results: logged, kept for a retry and
                    // shown with their redirect target.
                    Timber.e(it)
                    pendingAuthorizedRedirect = redirect
                    errorData.postValue(
                        ErrorWithRedirect(
                            errorData = ErrorData.fromException(it),
                            exitProcess = redirect.exitProcess,
                            redirectUrl = redirect.redirectUrl
                        )
                    )
                }
            )
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * With a password, the full credentials are saved; otherwise only the client id is saved.
     * Basic session info is added only when an fsid is known.
     */
    private fun cacheAuthorizedSession(clientId: Long, fsid: String?, password: CharArray?) {
        if (password != null) {
            sessionConsumer.saveCredentials(clientId, password)
        } else {
            sessionConsumer.saveClientId(clientId)
        }
        fsid?.let {
            sessionConsumer.acceptBasicSessionInfo(clientId, it)
        }
    }

    /**
     * Re-caches the credentials and basic info, then hands the new session info to both sign-in
     * consumers, in that order.
     */
    private fun acceptAuthorizedSession(
        clientId: Long,
        fsid: String,
        password: CharArray?,
        sessionInfo: SessionInfo
    ) {
        cacheAuthorizedSession(clientId, fsid, password)
        sessionConsumer.acceptSignInSessionInfo(sessionInfo)
        sessionConsumer.acceptCleanSignInSessionInfo(sessionInfo)
    }
}
