package com.meldalor.core.sportbook.commons.network.specialtablescatalog.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.dto.SpecialTableDTO

/**
 * The line's catalog of special tables at a version; when the version asked for is the current
 * one the server says so in result and sends no tables.
 */
class CatalogResponse(
    val version: Long,
    val specialTables: List<SpecialTableDTO>,
) : BaseResponse() {
    fun isSameVersion(): Boolean = getResult() == RESULT_SAME_VERSION

    companion object {
        const val RESULT_SAME_VERSION = "sameVersion"
    }
}
