/*
 * Maps general header info to the request info used to fetch visual translations, delegating fully
 * to EventHeaderUCUtil. The reload stream compares these results to drop repeats.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.impl.domain.internal.EventHeaderGeneralInfo
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil

internal object InteractionRequestInfoMapper : (EventHeaderGeneralInfo) -> TranslationRequestInfo {
    override fun invoke(generalInfo: EventHeaderGeneralInfo): TranslationRequestInfo {
        return EventHeaderUCUtil.mapVisualTranslationsProviderInfo(generalInfo)
    }
}
