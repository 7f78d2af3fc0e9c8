package com.meldalor.tickets.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.tickets.commons.network.dto.TemplateGroupDTO

/** Answer of the support API's getTemplates call. */
class GetTemplatesResponse(
    val templates: List<TemplateGroupDTO>
) : BaseResponse()
