package com.meldalor.core.sportbook.commons.network.factorscatalog.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.combofactors.ComboFactorDTO

/**
 * The combined quotes catalog; when the version asked for is the current one the server says so
 * in result and sends no factors.
 */
class ComboFactorsCatalogResponse(
    /** A result given in code (the server's comes in the base response). */
    @Transient private val result: String?,
    val version: Long,
    val comboFactors: List<ComboFactorDTO>,
) : BaseResponse() {
    override fun getResult(): String? = result ?: super.getResult()

    fun isSameVersion(): Boolean = getResult() == RESULT_SAME_VERSION

    companion object {
        const val RESULT_SAME_VERSION = "sameVersion"
    }
}
