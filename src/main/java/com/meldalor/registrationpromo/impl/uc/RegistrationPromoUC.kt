/*
 * Decides whether to show the registration promo to a user who has never signed in. init reads a
 * delay in seconds from a content setting and waits it out. It then pushes true into showPromo
 * unless suppression is on or the promo was already shown. setShouldShowPromo(false) pushes false
 * only after a show has happened.
 */
package com.meldalor.registrationpromo.impl.uc

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.registrationpromo.api.domain.IRegistrationPromoUC
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class RegistrationPromoUC @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val sessionWatcher: ISessionController.Watcher
) : IRegistrationPromoUC {

    companion object {
        const val REGISTRATION_POP_UP_DELAY_KEY = "registrationPopupDelay"
    }

    /**
     * Set after the first show; it blocks a second show and gates hiding.
     */
    private var promoWasShown = false

    /**
     * Starts at false, and as a BehaviorRelay it hands a late subscriber the current visibility at
     * once.
     */
    override val showPromo: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private var shouldShowPromo: Boolean = true

    override fun setShouldShowPromo(shouldShow: Boolean) {
        shouldShowPromo = shouldShow

        if (!shouldShow) {
            hidePromoIfNeeded()
        }
    }

    private fun hidePromoIfNeeded() {
        if (promoWasShown) {
            showPromo.accept(false)
        }
    }

    override fun init(): Completable {
        // Blank text gives a 0 s delay, and "5" waits five seconds; non-numeric text or a failed
        // or missing entry yields an empty stream, so init completes without showing.
        return contentRepository.getEntryByAlias(REGISTRATION_POP_UP_DELAY_KEY, "Content.Setting", null)
            .flatMapObservable { (it as? FallibleInstance.Success<Optional<ContentEntry>>)?.instance?.toNullable()
                ?.getOptionalString("text")?.let { text ->
                    if (text.isBlank()) 0L else text.toLongOrNull()
                }?.let { Observable.timer(it, TimeUnit.SECONDS)} ?: Observable.empty() }
            .flatMapCompletable {
                Completable.fromObservable(
                    Observable.just(it).map {
                        // Observable.timer emits 0L, so this check passes once the delay ends; the
                        // other flags are read at that moment, not when init was called.
                        if (!sessionWatcher.hasBeenEverSignedIn && it == 0L && shouldShowPromo
                            && !promoWasShown) {
                            showPromo.accept(true)
                            promoWasShown = true
                        }
                    }
                )
            }
    }
}
