/*
 * Builds one superexpress bet's providers and wires them together at construction. The events
 * provider feeds the limits and coupon providers, the stake provider feeds the coupon provider,
 * and the coupon provider feeds the placement. Each provider is created once per instance, so all
 * of them work on the same picks and stake.
 */
package com.meldalor.superexpress.impl.fon.domain.usecase

import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressBetProcessProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressCouponProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressEventsProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressStakeDataProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.ISuperexpressStakeLimitsProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.SuperexpressBetProcessProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.SuperexpressCouponProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.SuperexpressEventsProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.SuperexpressStakeDataProvider
import com.meldalor.superexpress.impl.fon.domain.usecase.providers.SuperexpressStakeLimitsProvider
import javax.inject.Inject

/**
 * One superexpress bet's sources over the use case's draw: the picks, the typed stake, the stake
 * bounds (the draw's least stake per variant times the variants, its largest stake), the coupon
 * they make and its placement (the session refreshed after it).
 */
internal class SuperexpressBetStateUC @Inject constructor(
    superexpressUC: ISuperexpressUC,
    sessionUpdater: ISessionController.Updater
) : ISuperexpressBetStateUC {

    /**
     * Gets both the draw stream and the use case, so this provider can read the draw and also call
     * the use case's other operations.
     */
    override val eventsProvider: ISuperexpressEventsProvider =
        SuperexpressEventsProvider(superexpressUC.rxSuperexpress, superexpressUC)

    /**
     * Has no inputs; the stake changes only through its setter.
     */
    override val stakeDataProvider: ISuperexpressStakeDataProvider = SuperexpressStakeDataProvider()

    /**
     * Property initializers run in declaration order. This one reads eventsProvider, so it must
     * stay below it; moved above, it would read a property that is not yet set and fail at
     * construction.
     */
    override val stakeLimitsProvider: ISuperexpressStakeLimitsProvider = SuperexpressStakeLimitsProvider(
        eventsProvider.rxVariantsCount, eventsProvider.rxMinStake, eventsProvider.rxMaxStake
    )

    /**
     * Combines the draw id, the picks and the typed stake into the coupon. It depends on both
     * providers above already being initialized.
     */
    override val couponProvider: ISuperexpressCouponProvider = SuperexpressCouponProvider(
        eventsProvider.rxSuperexpressId, eventsProvider.rxSelection, stakeDataProvider.rxStakeData
    )

    /**
     * Placement gets the coupon provider itself, not a single coupon, together with the use case
     * and the session updater.
     */
    override val betProcessProvider: ISuperexpressBetProcessProvider =
        SuperexpressBetProcessProvider(couponProvider, superexpressUC, sessionUpdater)
}
