package com.meldalor.core.session.api.domain

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.BasicSessionInfo
import com.meldalor.core.session.api.domain.data.RulesConfirmation
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.domain.data.SignOutEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Updater returns asynchronous Single/Completable work, Watcher exposes current values and
 * streams, and Consumer stores values handed to it.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
interface ISessionController {

    val updater: Updater

    val watcher: Watcher

    val consumer: Consumer

    interface Updater {

        /** Updates the session and returns the new session info. */
        fun updateSession(clientId: Long? = null, fsid: String? = null): Single<FallibleInstance<SessionInfo>>

        /**
         * Without an argument, the sign-out type is SignOutEvent.NORMAL, the same type
         * rxSignOutEvent emits.
         */
        fun signOut(type: SignOutEvent = SignOutEvent.NORMAL): Completable

        fun notifyPasswordChanged()

    }

    interface Watcher {

        /**
         * This is a snapshot read; rxIsSignedIn carries the same state as a stream.
         */
        val isSignedIn: Boolean
        val rxIsSignedIn: Observable<Boolean>

        /** Sends only at clean sign in */
        val rxCleanSignInEvent: Observable<SessionInfo>

        /** Signed in or not, can be Null */
        val rxSessionInfo: Observable<Optional<SessionInfo>>

        /** Sign in session info, will send Null if user is NOT signed in */
        val rxSignInSessionInfo: Observable<Optional<SessionInfo>>

        val rxBasicSessionInfo: Observable<Optional<BasicSessionInfo>>

        val rxSignOutEvent: Observable<SignOutEvent>

        val rxPasswordChangedEvent: Observable<Unit>

        val rxRequiresRulesConfirmation: Observable<RulesConfirmation>

        /** Client Id, can be Null */
        val clientId: Long?

        /** User's credentials, can be Null */
        val credentials: ICredentials?

        /** Session id, can be Null */
        val fsid: String?

        /** Session info, can be Null */
        val sessionInfo: SessionInfo?

        /** Sign in Session info, can be Null */
        val signInSessionInfo: SessionInfo?

        /** Will be true if there was ever a sign in */
        val hasBeenEverSignedIn: Boolean

        /** Can be null if was never signed in */
        val lastSignInMillis: Long?
    }

    interface Consumer {
        /**
         * Sets both parts in one call; saveClientId and savePassword set them one at a time.
         */
        fun saveCredentials(clientId: Long, password: CharArray)
        fun saveClientId(clientId: Long)
        fun savePassword(password: CharArray)
        fun clearCredentials()
        fun acceptSessionInfo(info: SessionInfo)
        /**
         * Takes the same pair that BasicSessionInfo holds, as loose arguments.
         */
        fun acceptBasicSessionInfo(clientId: Long, fsid: String)
        fun acceptSignInSessionInfo(info: SessionInfo)
        /**
         * This is the clean sign-in path, matching rxCleanSignInEvent, which fires only on clean
         * sign in.
         */
        fun acceptCleanSignInSessionInfo(info: SessionInfo)
        fun clearBasicSessionInfo()
        fun acceptRulesConfirmation(rulesConfirmation: RulesConfirmation)
    }
}
