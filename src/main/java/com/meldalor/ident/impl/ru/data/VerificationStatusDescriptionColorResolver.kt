package com.meldalor.ident.impl.ru.data

import com.meldalor.R
import com.meldalor.ident.api.domain.datasource.IVerificationStatusDescriptionColorResolver
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.solrerix.ui.core.common.vo.IColorVO

/**
 * The statuses' colours: none is negative, the partial and remote ones ask for attention, the full
 * verification is positive.
 */
class VerificationStatusDescriptionColorResolver : IVerificationStatusDescriptionColorResolver<VerificationStatus> {

    override fun resolveColor(status: VerificationStatus): IColorVO = when (status) {
        is VerificationStatus.None -> IColorVO.Attribute(R.attr.color_accent_negative_100)
        is VerificationStatus.BasicFull -> IColorVO.Attribute(R.attr.color_accent_positive_100)
        else -> IColorVO.Attribute(R.attr.color_accent_attention_100)
    }
}
