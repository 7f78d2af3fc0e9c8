package com.meldalor.ident.api.domain

import android.os.Parcelable
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * How a verification status is presented (from the site's content): its name, short and full
 * descriptions, an info text, a colour and the restrictions the status puts on the account.
 */
interface IVerificationStatusDescription : Parcelable {
    val alias: String
    val name: IStringVO
    val shortDescription: IStringVO
    val description: IStringVO
    val infoText: IStringVO?
    val color: IColorVO
    val restrictions: List<VerificationContentRestriction>
}
