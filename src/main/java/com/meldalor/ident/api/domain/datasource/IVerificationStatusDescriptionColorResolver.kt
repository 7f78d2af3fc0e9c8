package com.meldalor.ident.api.domain.datasource

import com.meldalor.ident.api.domain.IVerificationStatus
import com.solrerix.ui.core.common.vo.IColorVO

/** The colour in which a verification status is shown (the site's content gives no colour). */
interface IVerificationStatusDescriptionColorResolver<VS : IVerificationStatus> {

    fun resolveColor(status: VS): IColorVO
}
