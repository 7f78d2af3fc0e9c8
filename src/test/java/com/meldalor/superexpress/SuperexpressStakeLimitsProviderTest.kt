package com.meldalor.superexpress

import com.meldalor.betting.api.domain.data.StakeLimits
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.SuperexpressStakeLimitsProvider
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test

/** The superexpress stake's bounds: the minimum grows with the successful outcomes, never below one minimum. */
class SuperexpressStakeLimitsProviderTest {

    @Test
    fun theMinimumIsPerSuccessfulOutcomeAndNoBoundsGiveNoLimits() {
        val outcomes = BehaviorSubject.createDefault(3)
        val min = BehaviorSubject.createDefault<Optional<BigDecimal>>(Some(BigDecimal.TEN))
        val max = BehaviorSubject.createDefault<Optional<BigDecimal>>(Some(BigDecimal("1000")))
        val limits = SuperexpressStakeLimitsProvider(outcomes, min, max).rxStakeLimits.test()

        fun last() = (limits.values().last() as Some<StakeLimits>).value.let { it as StakeLimits.Permissive }.let { it.min to it.max }
        assertEquals(BigDecimal("30") to BigDecimal("1000"), last())
        // No successful outcome yet: the single minimum still holds.
        outcomes.onNext(0)
        assertEquals(BigDecimal.TEN to BigDecimal("1000"), last())
        // Only a maximum known: no lower bound.
        min.onNext(None)
        assertEquals(null to BigDecimal("1000"), last())
        max.onNext(None)
        assertEquals(None, limits.values().last())
    }
}
