package com.meldalor.onboarding.impl.fon.domain.internal

import android.content.Context
import io.reactivex.Maybe
import javax.inject.Inject

/** The stored onboarding counts, one preference per onboarding key. */
class OnboardingDao @Inject constructor(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The stored entity of [key]; empty when the onboarding was never consumed. */
    fun getOnboardingEntity(key: String): Maybe<OnboardingEntity> = Maybe.fromCallable {
        if (prefs.contains(key)) OnboardingEntity(key, prefs.getInt(key, 0)) else null
    }

    fun updateOnboardingEntity(entity: OnboardingEntity) {
        prefs.edit().putInt(entity.key, entity.consumedCount).apply()
    }

    private companion object {
        const val PREFS = "onboarding"
    }
}
