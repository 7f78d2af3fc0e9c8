/*
 * Builds the dialog shown when the phone on the account differs from the phone reported by CPS.
 * The server-supplied message has its two placeholders filled with those phones, and the
 * server-supplied title is set. A primary button is added only when the server also gives its text
 * and a help center article; tapping it hands a help center payload to the caller's callback. A
 * caller-chosen secondary button is always added last.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.mapper

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.phonechange.api.domain.model.CpsDifferentPhoneInfo
import com.meldalor.phonechange.api.ui.mapper.ICpsDifferentPhoneInfoToDialogMapper

import javax.inject.Inject

import kotlin.collections.listOf

class CpsDifferentPhoneInfoToDialogMapper @Inject constructor() :
    ICpsDifferentPhoneInfoToDialogMapper {
    override fun map(
        profilePhone: String?,
        cpsPhone: String?,
        cpsDifferentPhoneInfo: CpsDifferentPhoneInfo,
        secondaryButtonText: IStringVO,
        onPrimaryButtonClick: (BaseScreenPayload) -> Unit
    ): IDialogContentCreator<*> {
        val primaryButtonText = cpsDifferentPhoneInfo.primaryButtonText
        val helpCenterArticleId = cpsDifferentPhoneInfo.helpCenterArticleId
        // A null phone becomes an empty string, so its placeholder disappears. For example, "Call
        // from %sourcePhone%" with cpsPhone "555" becomes "Call from 555".
        val messageFormatted = cpsDifferentPhoneInfo.message
            .replace("%accountPhone%", profilePhone.orEmpty())
            .replace("%sourcePhone%", cpsPhone.orEmpty())
        return SimpleMessageContentCreator(
            message = messageFormatted.asVO(),
            config = DialogContentConfig {
                this.title = IStringVO.Plain(cpsDifferentPhoneInfo.title)
                // Both values must be present; if either is null, the dialog gets only the
                // secondary button.
                if (primaryButtonText != null && helpCenterArticleId != null) {
                    // The payload is built once and captured by the click lambda, so every tap
                    // passes the same article list.
                    val payload = HelpCenterPayload(
                        articleIds = listOf(helpCenterArticleId),
                        navigateBackOnFinish = true
                    )
                    addPrimaryButton(
                        text = IStringVO.Plain(primaryButtonText)
                    ) { onPrimaryButtonClick.invoke(payload) }
                }
                addSecondaryButton(text = secondaryButtonText)
            }
        )
    }
}
