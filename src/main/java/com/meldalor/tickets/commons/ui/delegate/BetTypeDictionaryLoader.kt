/*
 * Exposes bet type dictionary loading as a plain function from a language code to a single-result
 * source of the dictionary.
 */
package com.meldalor.tickets.commons.ui.delegate

import com.meldalor.operations.api.domain.usecase.IBetTypeUC
import com.meldalor.operations.api.network.data.OperationBetType
import io.reactivex.SingleSource

internal class BetTypeDictionaryLoader(
    private val betTypeUC: IBetTypeUC
) : (String) -> SingleSource<out Map<String, OperationBetType>> {
    /**
     * Passes the language code through unchanged to the use case.
     */
    override fun invoke(lang: String): SingleSource<out Map<String, OperationBetType>> = betTypeUC.getBetTypeDictionary(lang)
}
