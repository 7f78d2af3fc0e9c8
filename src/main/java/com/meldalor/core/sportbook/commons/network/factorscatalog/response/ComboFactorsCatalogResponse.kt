package com.meldalor.core.sportbook.commons.network.factorscatalog.response

import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.combofactors.ComboFactorDTO

/**
 * The combined quotes catalog; when the version asked for is the current one the server says so
 * in result and sends no factors.
 */
class ComboFactorsCatalogResponse(
    val result: String?,
    val version: Long,
    val comboFactors: List<ComboFactorDTO>,
) {
    fun isSameVersion(): Boolean = result == RESULT_SAME_VERSION

    companion object {
        const val RESULT_SAME_VERSION = "sameVersion"
    }
}
