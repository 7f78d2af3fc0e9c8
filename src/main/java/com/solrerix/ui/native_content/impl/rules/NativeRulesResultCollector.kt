/*
 * Turns each result from the rules flow into one view object and publishes it through the owning
 * NativeRulesVMDelegate's itemVO, reusing that delegate's mapper for successful results.
 */
package com.solrerix.ui.native_content.impl.rules

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.native_content.model.rule.NativeRules
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.native_content.widget.R
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO

import kotlinx.coroutines.flow.FlowCollector

internal class NativeRulesResultCollector(
    private val vmDelegate: NativeRulesVMDelegate,
) : FlowCollector<FResult<NativeRules>>{
    override suspend fun emit(value: FResult<NativeRules>) {
        // Error drops its details and becomes the same generic problem state for every failure.
        val vo: IViewObjectV2 = when (value) {
            is FResult.Success -> {
                vmDelegate.mapper.map(value.data)
            }

            is FResult.Error -> ProblemStateVO(
                description = IStringVO.Resource(R.string.general_error)
            )
        }
        // itemVO is a StateFlow, so a value equal to the current one does not notify collectors
        // again.
        vmDelegate.itemVO.emit(vo)
    }
}
