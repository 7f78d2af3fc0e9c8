package com.meldalor.core.sportbook.commons.network.factorscatalog.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors.FactorDTO
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors.IndependentFactorDTO

/**
 * Every factor with its parent, and the independent pairs of factor groups; md5 names the
 * version. When the md5 asked for is the current one the server says so in result and sends
 * nothing else.
 */
class IndependentFactorsCatalogResponse(
    /** A result given in code (the server's comes in the base response). */
    @Transient private val result: String?,
    val md5: String?,
    val allFactors: List<FactorDTO>,
    val independentFactors: List<IndependentFactorDTO>,
) : BaseResponse() {
    override fun getResult(): String? = result ?: super.getResult()

    fun isSameVersion(): Boolean = getResult() == ComboFactorsCatalogResponse.RESULT_SAME_VERSION
}
