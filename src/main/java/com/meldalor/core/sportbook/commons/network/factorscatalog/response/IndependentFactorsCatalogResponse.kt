package com.meldalor.core.sportbook.commons.network.factorscatalog.response

import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors.FactorDTO
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors.IndependentFactorDTO

/**
 * Every factor with its parent, and the independent pairs of factor groups; md5 names the
 * version. When the md5 asked for is the current one the server says so in result and sends
 * nothing else.
 */
class IndependentFactorsCatalogResponse(
    val result: String?,
    val md5: String?,
    val allFactors: List<FactorDTO>,
    val independentFactors: List<IndependentFactorDTO>,
) {
    fun isSameVersion(): Boolean = result == ComboFactorsCatalogResponse.RESULT_SAME_VERSION
}
