/*
 * Adapts EventHeaderUCUtil.mapTranslationMetaInfo to a six-argument function, so it can be passed
 * where a Function6 of these types is expected. It unwraps the two Optional inputs with toNullable
 * and forwards every other argument unchanged, in the same order.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData
import com.meldalor.event.api.ui.model.EventTranslationMetaInfo
import com.meldalor.event.api.ui.model.StatItem
import com.meldalor.event.impl.domain.internal.EventHeaderGeneralInfo
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil
import com.meldalor.onboarding.api.domain.data.OnboardingInfo

internal object TranslationMetaInfoMapper : Function6<EventHeaderGeneralInfo, Boolean, Optional<PeriodStatsData>, Optional<Map<PeriodStatsData, List<StatItem>>>, Boolean, OnboardingInfo, EventTranslationMetaInfo?> {

    /**
     * The nullable result comes straight from mapTranslationMetaInfo, and this mapper adds no
     * checks or defaults of its own.
     */
    override fun invoke(
            generalInfo: EventHeaderGeneralInfo,
            isTranslationMuted: Boolean,
            optSelectedPeriodStats: Optional<PeriodStatsData>,
            optStats: Optional<Map<PeriodStatsData, List<StatItem>>>,
            shouldShowStats: Boolean,
            statsOnboardingInfo: OnboardingInfo,
    ): EventTranslationMetaInfo? =
            EventHeaderUCUtil.mapTranslationMetaInfo(
                    generalInfo,
                    isTranslationMuted,
                    optSelectedPeriodStats.toNullable(),
                    optStats.toNullable(),
                    shouldShowStats,
                    statsOnboardingInfo
            )
}
