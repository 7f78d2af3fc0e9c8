/*
 * A contract for turning CpsDifferentPhoneInfo and the profile and CPS phone numbers, either of
 * which may be null, into dialog content. The primary button click goes to a lambda given by the
 * caller, and the secondary button text is passed in separately.
 */
package com.meldalor.phonechange.api.ui.mapper

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.phonechange.api.domain.model.CpsDifferentPhoneInfo

interface ICpsDifferentPhoneInfoToDialogMapper {
    fun map(
        profilePhone: String?,
        cpsPhone: String?,
        cpsDifferentPhoneInfo: CpsDifferentPhoneInfo,
        secondaryButtonText: IStringVO,
        onPrimaryButtonClick: (BaseScreenPayload) -> Unit
    ): IDialogContentCreator<*>
}
