/*
 * Contract for a use case that takes a rule type and returns a Flow of FResult-wrapped
 * NativeRules; invoke is suspend, so it must be called from a coroutine.
 */
package com.solrerix.domain.native_content.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.domain.native_content.model.rule.NativeRules
import kotlinx.coroutines.flow.Flow

interface IGetNativeRulesUC {
    suspend operator fun invoke(type: NativeRuleType): Flow<FResult<NativeRules>>
}
