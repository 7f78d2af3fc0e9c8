package com.meldalor.top.commons.network.response

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.top.commons.network.dto.SmartFilterDTO

/** Answer of `line/smartFilters`: the filters and the version (md5) of the list. */
class SmartFiltersResponse(
    val smartFilters: List<SmartFilterDTO>?,
    val md5: String?
) : BaseResponse()
