/*
 * Hosts the main top-level navigation. It binds the navigator on create, sets it on each fragment
 * resume, removes it on pause and unbinds it on destroy. The user-leave and on-pause flags can
 * skip one removal when a leave was announced beforehand. Session streams drive the screens it
 * opens: a sign-out opens the sign-in or top screen, and some session flags open mandatory modals
 * in one shared in-container modal role. Subclasses supply the view model and a layout resource.
 */
package com.meldalor.core.ui.view.activity

import android.os.Bundle
import android.view.View
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.controller.coordinator.IControllersCoordinator
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.commons.ui.view.activity.BaseViewModelActivity
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.commons.utils.filterTrue
import com.meldalor.core.commons.utils.subscribeInScope
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.IUserLeaveActionsSuppressor
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.top.api.ui.data.TopPayload
import javax.inject.Inject

/**
 * An activity which hosts common parts of the main top level navigation.
 */
abstract class BaseMainActivity<VM : IViewModel> : BaseViewModelActivity<VM>(),
    INavigationHost,
    IUserLeaveActionsSuppressor
{
    // Reads the injected field, so it must not be accessed before injection has run.
    override val navigable: INavigable
        get() = injectedNavigable

    @Inject
    protected lateinit var appMetaInfo: IAppMetaInfo
    @Inject
    protected lateinit var injectedNavigable: INavigable
    @Inject
    lateinit var router: IRouter
    @Inject
    protected lateinit var controllerCoordinator: IControllersCoordinator
    @Inject
    protected lateinit var sessionWatcher: ISessionController.Watcher
    @Inject
    protected lateinit var rxAuthProcessStateUC: IRxAuthProcessStateUC
    @Inject
    protected lateinit var schedulerProvider: ISchedulerProvider
    @Inject
    protected lateinit var balancerHolder: LoadBalancerHolder
    @Inject
    protected lateinit var pinWasEnteredAgent: IPinWasEnteredAgent
    @Inject
    protected lateinit var contentRepository: IContentRepositoryRx

    /**
     * Indicates that the navigator should not be removed on the next onPause.
     */
    protected var suppressOnPauseActions = false
    // Set by suppressUserLeaveActions() and read only in onUserLeaveHint, where it becomes
    // suppressOnPauseActions for the pause that follows.
    private var suppressUserLeaveActions = false

    /**
     * The layout resource of the activity to be created.
     */
    abstract val layoutResId: Int

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        window.decorView.apply {
            // The new flags are OR-ed into the current value, so flags already set on the decor
            // view are kept.
            systemUiVisibility =
                (systemUiVisibility
                        // Keep insets stable and lay the content out behind the status bar.
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        // The navigator is bound before the session subscriptions below, and those subscriptions
        // may call router.openScreen as soon as a value arrives.
        bindNavigator()
        balancerHolder.startUpdating()
        controllerCoordinator.bindCoordinatorToLifecycle(lifecycle, true)
        subscribeToSignOutEvent()
        subscribeToMandatoryPasswordChangeEvent()
        subscribeToDepositLimitsEvent()
        subscribeToMandatoryVideoIdentEvent()
    }

    // The navigator is set on every fragment resume, which pairs with removeNavigator in onPause.
    override fun onResumeFragments() {
        super.onResumeFragments()
        setNavigator()
    }

    // Announcing a leave turns the next user-leave hint into a skipped navigator removal on the
    // following onPause. The flag is cleared after super, so each announcement covers one leave
    // only.
    override fun onUserLeaveHint() {
        if (suppressUserLeaveActions)
            suppressOnPauseActions = true
        super.onUserLeaveHint()
        suppressUserLeaveActions = false
    }

    // The suppression flag is reset after every pause, so at most one pause in a row keeps the
    // navigator.
    override fun onPause() {
        if (!suppressOnPauseActions) {
            removeNavigator()
        }
        super.onPause()
        suppressOnPauseActions = false
    }

    override fun onDestroy() {
        unbindNavigator()
        super.onDestroy()
    }

    override fun suppressUserLeaveActions() {
        suppressUserLeaveActions = true
    }

    // moveTaskToBack sends the task to the background without finishing this activity, and the pin
    // flag is cleared first.
    fun tryToExit() {
        // When closing the application, we need to define that the pin code has not been checked.
        pinWasEnteredAgent.setPinWasEntered(false)
        moveTaskToBack(true)
    }

    // Exits whichever of the two modal roles are bound: the default modal and the in-container
    // modal at the mandatory level used by the subscriptions below. It then opens the given
    // screen, which therefore is not left under a stale modal.
    protected fun onSignOut(payload: BaseScreenPayload) {
        listOf(
            ScreenRole.Modal(),
            ScreenRole.Modal(ScreenRole.Modal.Spec.InContainer(MANDATORY_PASSWORD_CHANGE_LEVEL))
        ).forEach {
            if (router.isBoundToNavigator(it)) {
                router.exit(it)
            }
        }

        router.openScreen(payload)
    }

    // skip(1) drops the current state, so only later transitions to None, meaning no signed-in
    // session, count as sign-out. The auth process state is read once per sign-out, and an error
    // is treated as None. For example, Some(Waiting2FACode) opens SignInPayload, while
    // Some(Completed), None or an error opens TopPayload.
    private fun subscribeToSignOutEvent() {
        // The current sign-in state is skipped; only later sign-outs are handled.
        sessionWatcher.rxSignInSessionInfo.skip(1)
            .filter { it is None }
            .map {}
            .flatMapSingle {
                rxAuthProcessStateUC()
                    .onErrorReturn { None }
                    .firstOrError()
            }
            .observeOn(schedulerProvider.uiScheduler)
            .subscribeInScope(scopeProvider, onNext = { authProcess ->
                val payload = if (authProcess is Some) when (authProcess.value) {
                    is AuthProcess.Waiting2FACode,
                    is AuthProcess.Waiting2FAMethod,
                    is AuthProcess.WaitingAcceptRules,
                    is AuthProcess.WaitingCaptcha -> SignInPayload()
                    is AuthProcess.Cancelled,
                    is AuthProcess.Completed,
                    is AuthProcess.Processing,
                    is AuthProcess.Rejected,
                    AuthProcess.Unknown -> TopPayload()
                }
                else TopPayload()
                onSignOut(payload)
            })
    }

    // Fires for every session update whose mustChangePassword is true. The bound-role check keeps
    // a repeated true value from opening a second password-change screen.
    private fun subscribeToMandatoryPasswordChangeEvent() {
        sessionWatcher.rxSessionInfo
            .ofType(Some::class.java)
            .map { it.value as SessionInfo }
            .map { it.mustChangePassword }
            .filterTrue()
            .subscribeInScope(scopeProvider, onNext = {
                val roleMandatoryPasswordChange = ScreenRole.Modal(ScreenRole.Modal.Spec.InContainer(MANDATORY_PASSWORD_CHANGE_LEVEL))
                if (!router.isBoundToNavigator(roleMandatoryPasswordChange)) {
                    router.openScreen(PasswordChangePayload(isMandatory = true)) { role = roleMandatoryPasswordChange }
                }
            })
    }

    // Both conditions must hold: the app variant is FON_CY and the session's restriction tags
    // request deposit limits. This screen uses the same role as the password-change modal, so it
    // is not opened while that modal, or any other screen in that role, is bound.
    private fun subscribeToDepositLimitsEvent() {
        sessionWatcher.rxSessionInfo
            .ofType(Some::class.java)
            .map { it.value as SessionInfo }
            .map { appMetaInfo.appVariant == AppVariant.FON_CY && it.restrictionTags.isDepositLimitsRequested }
            .filterTrue()
            .subscribeInScope(scopeProvider, onNext = {
                val roleDepositLimits = ScreenRole.Modal(ScreenRole.Modal.Spec.InContainer(MANDATORY_PASSWORD_CHANGE_LEVEL))
                if (!router.isBoundToNavigator(roleDepositLimits)) {
                    router.openScreen(DepositLimitsPayload(isMandatory = true)) { role = roleDepositLimits }
                }
            })
    }

    // When video ident is REQUIRED, the "videoIdentFrameLink" entry is fetched from
    // "Content.Setting". Failed or empty results are dropped, and the entry's string becomes the
    // web process URL. This modal shares the mandatory role, so it is skipped while another
    // mandatory modal is bound.
    private fun subscribeToMandatoryVideoIdentEvent() {
        sessionWatcher.rxSessionInfo
            .ofType(Some::class.java)
            .map { it.value as SessionInfo }
            .map { it.videoIdentState == SessionInfo.VideoIdentState.REQUIRED }
            .filterTrue()
            .flatMapSingle { contentRepository.getEntryByAlias("videoIdentFrameLink", "Content.Setting") }
            .filterSuccess()
            .ofType(Some::class.java)
            .map { it.value as ContentEntry }
            .subscribeInScope(scopeProvider, onNext = {
                val dynamicUrl = it.getString()
                val roleVideoIdent = ScreenRole.Modal(ScreenRole.Modal.Spec.InContainer(MANDATORY_PASSWORD_CHANGE_LEVEL))
                if (!router.isBoundToNavigator(roleVideoIdent)) {
                    router.openScreen(
                        ProcessWebPayload(
                            dynamicUrl,
                            ProcessWebPayload.Process.VideoIdent
                        )
                    ) { role = roleVideoIdent }
                }
            })
    }

    companion object {
        /**
         * Short.MAX_VALUE is the container level of the single role shared by the password-change,
         * deposit-limits and video-ident modals, and onSignOut exits that role.
         */
        private const val MANDATORY_PASSWORD_CHANGE_LEVEL = Short.MAX_VALUE
    }
}
