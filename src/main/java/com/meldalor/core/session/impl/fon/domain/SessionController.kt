/*
 * Holds the live session. The ids come from ISessionInfoStorage, the credentials from
 * ICredentialsStorage, and the server's session info reaches observers through relays. One
 * instance serves as controller, updater, watcher and consumer. updateSession fetches the info
 * and, on success, feeds it to acceptSessionInfo. signOut may tell the server first, then clears
 * storage and relays and emits the event.
 */
package com.meldalor.core.session.impl.fon.domain

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.session.api.domain.ICredentials
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.BasicSessionInfo
import com.meldalor.core.session.api.domain.data.RulesConfirmation
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.session.api.domain.storage.ICredentialsStorage
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.session.impl.fon.domain.mapper.SessionInfoMapperDtoToDomain
import com.meldalor.core.session.impl.fon.domain.storage.ISessionInfoStorage
import com.meldalor.core.session.impl.fon.network.ISessionDataSource
import com.meldalor.core.session.impl.fon.network.SessionNetworkingProxy
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * The session: its ids (fsid and client id, kept by [ISessionInfoStorage]), the stored
 * credentials, and the session info read from the server. Signing in is done by the auth process
 * (UpdateSessionUC hands the new ids here); updateSession reads the info and keeps the session
 * alive; signOut ends it, on the server too when the user asks for it.
 */
internal class SessionController @Inject constructor(
    private val clientController: IClientController,
    private val sessionDataSource: ISessionDataSource,
    private val sessionInfoStorage: ISessionInfoStorage,
    private val credentialsStorage: ICredentialsStorage,
    currencyFactory: ICurrencyFactory,
    networkingProxy: ISessionNetworkingProxy,
    private val analyticsController: IAnalyticsController,
    private val securityController: ISecurityController,
    private val processDataRepository: IProcessDataRepository
) : ISessionController, ISessionController.Updater, ISessionController.Watcher, ISessionController.Consumer {

    /**
     * The mapper gets the same storage that this controller reads the ids from.
     */
    private val mapper = SessionInfoMapperDtoToDomain(sessionInfoStorage, currencyFactory)

    /**
     * The BehaviorRelays start at None, so a new subscriber gets the current value at once, even
     * before any session info has arrived.
     */
    private val sessionInfoRelay = BehaviorRelay.createDefault<Optional<SessionInfo>>(None)
    /**
     * Differs from sessionInfoRelay in that acceptSessionInfo updates it only while signed in.
     * signOut resets both relays.
     */
    private val signInSessionInfoRelay = BehaviorRelay.createDefault<Optional<SessionInfo>>(None)
    /**
     * PublishRelays emit only to current subscribers; nothing is replayed to late subscribers.
     */
    private val cleanSignInRelay = PublishRelay.create<SessionInfo>()
    private val signOutRelay = PublishRelay.create<SignOutEvent>()
    private val passwordChangedRelay = PublishRelay.create<Unit>()
    /**
     * This relay has no default, so subscribers get nothing until the first acceptSessionInfo or
     * acceptRulesConfirmation call. Later subscribers get the last value.
     */
    private val rulesConfirmationRelay = BehaviorRelay.create<RulesConfirmation>()

    /**
     * With a proxy of any other class, as? yields null and the wiring is skipped without error.
     */
    init {
        // The data sources read the session through the proxy, which reads it from here.
        (networkingProxy as? SessionNetworkingProxy)?.session = this
    }

    /**
     * All three faces return this same object, so state seen through one face is seen through all
     * of them. SessionModule hands them out separately.
     */
    override val updater: ISessionController.Updater get() = this
    override val watcher: ISessionController.Watcher get() = this
    override val consumer: ISessionController.Consumer get() = this

    // Updater

    override fun updateSession(clientId: Long?, fsid: String?): Single<FallibleInstance<SessionInfo>> {
        // Null arguments fall back to the stored ids, so updateSession(null, null) refreshes the
        // current session. The given ids are used only for the request and are not stored here.
        // With no ids at all, the call fails at once without a request.
        val id = clientId ?: this.clientId
        val session = fsid ?: this.fsid
        if (id == null || session == null) {
            return Single.just(FallibleInstance.Error(ErrorData.fromException(IllegalStateException("Not signed in"))))
        }
        // zip waits for both the security info and the advert info. An advert info error becomes
        // None so it cannot fail the update. A security info error passes through flatMap and map
        // and is turned into an Error by onErrorReturn.
        return Single.zip(
            securityController.securityInfo,
            analyticsController.advertInfo.onErrorReturnItem(None)
        ) { securityInfo, advertInfo -> securityInfo to advertInfo.toNullable() }
            .flatMap { (securityInfo, advertInfo) -> sessionDataSource.sessionInfo(id, session, securityInfo, advertInfo) }
            .map<FallibleInstance<SessionInfo>> { result ->
                when (result) {
                    is FallibleInstance.Success -> FallibleInstance.Success(mapper.mapSession(result.instance))
                    is FallibleInstance.Error -> FallibleInstance.Error(result.errorData)
                }
            }
            .onErrorReturn { FallibleInstance.Error(ErrorData.fromException(it)) }
            .doOnSuccess { result -> (result as? FallibleInstance.Success)?.let { acceptSessionInfo(it.instance) } }
    }

    /**
     * The ids and password are read before anything is cleared, because the remote call needs
     * them.
     */
    override fun signOut(type: SignOutEvent): Completable {
        val basic = sessionInfoStorage.basicSessionInfo
        val password = credentialsStorage.getCredentials()?.password
        // An expired session is gone on the server already; only a user's sign-out is sent.
        val remote = if (type == SignOutEvent.NORMAL && basic != null && password != null) {
            // ignoreElement drops the server's answer and onErrorComplete absorbs failures, so the
            // local sign-out still runs when the request fails.
            sessionDataSource.signOut(basic.clientId, basic.fsid, password).ignoreElement().onErrorComplete()
        } else {
            Completable.complete()
        }
        // andThen runs the local clearing only after the remote call has finished. Storage is
        // cleared before any relay fires.
        return remote.andThen(Completable.fromAction {
            // isSignedIn, clientId and fsid all read this storage, so they change as soon as it is
            // written.
            sessionInfoStorage.saveBasicSessionInfo(null)
            credentialsStorage.clearCredentials()
            processDataRepository.clear()
            sessionInfoRelay.accept(None)
            signInSessionInfoRelay.accept(None)
            signOutRelay.accept(type)
        })
    }

    /**
     * Only emits an event; the stored credentials are not touched.
     */
    override fun notifyPasswordChanged() {
        passwordChangedRelay.accept(Unit)
    }

    // Watcher

    override val isSignedIn: Boolean
        get() = sessionInfoStorage.basicSessionInfo != null

    /**
     * distinctUntilChanged drops repeats, so saving new ids while already signed in does not emit
     * true again.
     */
    override val rxIsSignedIn: Observable<Boolean>
        get() = sessionInfoStorage.rxBasicSessionInfo.map { it is com.solrerix.core.common.data.Some }.distinctUntilChanged()

    override val rxCleanSignInEvent: Observable<SessionInfo> get() = cleanSignInRelay

    override val rxSessionInfo: Observable<Optional<SessionInfo>> get() = sessionInfoRelay

    override val rxSignInSessionInfo: Observable<Optional<SessionInfo>> get() = signInSessionInfoRelay

    override val rxBasicSessionInfo: Observable<Optional<BasicSessionInfo>> get() = sessionInfoStorage.rxBasicSessionInfo

    override val rxSignOutEvent: Observable<SignOutEvent> get() = signOutRelay

    override val rxPasswordChangedEvent: Observable<Unit> get() = passwordChangedRelay

    override val rxRequiresRulesConfirmation: Observable<RulesConfirmation> get() = rulesConfirmationRelay

    /**
     * clientId and fsid are read from storage on each access, so they follow
     * acceptBasicSessionInfo and signOut immediately.
     */
    override val clientId: Long? get() = sessionInfoStorage.basicSessionInfo?.clientId

    override val credentials: ICredentials? get() = credentialsStorage.getCredentials()

    override val fsid: String? get() = sessionInfoStorage.basicSessionInfo?.fsid

    override val sessionInfo: SessionInfo? get() = sessionInfoRelay.value?.toNullable()

    override val signInSessionInfo: SessionInfo? get() = signInSessionInfoRelay.value?.toNullable()

    /**
     * Reads lastSignInMillis rather than the ids, unlike isSignedIn.
     */
    override val hasBeenEverSignedIn: Boolean get() = sessionInfoStorage.lastSignInMillis != null

    override val lastSignInMillis: Long? get() = sessionInfoStorage.lastSignInMillis

    // Consumer

    override fun saveCredentials(clientId: Long, password: CharArray) = credentialsStorage.saveCredentials(clientId, password)

    override fun saveClientId(clientId: Long) = credentialsStorage.saveClientId(clientId)

    override fun savePassword(password: CharArray) = credentialsStorage.savePassword(password)

    override fun clearCredentials() = credentialsStorage.clearCredentials()

    /**
     * Called by updateSession on success and by AcceptSessionInfoUC. It also recomputes the rules
     * confirmation: a HasUnacceptedRules state emits Required, and any other state emits
     * NotRequired.
     */
    override fun acceptSessionInfo(info: SessionInfo) {
        sessionInfoRelay.accept(Optional.of(info))
        // While signed in, the sign-in info follows every update.
        if (isSignedIn) signInSessionInfoRelay.accept(Optional.of(info))
        acceptRulesConfirmation(
            if (info.rulesState is SessionInfo.RulesState.HasUnacceptedRules) RulesConfirmation.Required
            else RulesConfirmation.NotRequired
        )
    }

    /**
     * Only stores the ids. The info relays keep their values until updateSession or an accept call
     * replaces them.
     */
    override fun acceptBasicSessionInfo(clientId: Long, fsid: String) {
        sessionInfoStorage.saveBasicSessionInfo(BasicSessionInfo(clientId, fsid))
    }

    /**
     * Unlike acceptSessionInfo, this updates the sign-in relay unconditionally and leaves the
     * rules confirmation alone.
     */
    override fun acceptSignInSessionInfo(info: SessionInfo) {
        sessionInfoRelay.accept(Optional.of(info))
        signInSessionInfoRelay.accept(Optional.of(info))
    }

    override fun acceptCleanSignInSessionInfo(info: SessionInfo) {
        cleanSignInRelay.accept(info)
    }

    /**
     * Clears the ids but, unlike signOut, leaves the credentials, relays and sign-out event
     * untouched.
     */
    override fun clearBasicSessionInfo() {
        sessionInfoStorage.saveBasicSessionInfo(null)
    }

    override fun acceptRulesConfirmation(rulesConfirmation: RulesConfirmation) {
        rulesConfirmationRelay.accept(rulesConfirmation)
    }
}
