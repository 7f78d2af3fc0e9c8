package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import android.content.Context
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * An error dialog: the error's text followed by the support contacts (phone and e-mail), with the
 * config's title and buttons.
 */
open class SimpleErrorWithContactsContentCreator(
    context: Context,
    message: IStringVO,
    config: DialogContentConfig,
) : MessageContentCreator(config) {

    private val messageVo: IStringVO = message

    private val contacts: String = context.getString(
        R.string.error_contacts_hint,
        context.getString(R.string.support_phone),
        context.getString(R.string.support_email),
    )

    override val message: ICharSequenceVO?
        get() = ICharSequenceVO.Callback { context -> "${messageVo.get(context)}\n\n$contacts" }
}
