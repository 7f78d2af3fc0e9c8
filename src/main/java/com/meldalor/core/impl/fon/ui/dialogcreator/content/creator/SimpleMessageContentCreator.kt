package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO

/** A dialog with a text message (plain, or HTML when [supportsHtmlInMessage]) and the config's title and buttons. */
open class SimpleMessageContentCreator(
    message: IStringVO? = IStringVO.Resource(R.string.error_default_message),
    override val supportsHtmlInMessage: Boolean = false,
    config: DialogContentConfig,
) : MessageContentCreator(config) {

    private val messageVo: IStringVO? = message

    override val message: ICharSequenceVO?
        get() = messageVo?.let { ICharSequenceVO.Callback { context -> it.get(context) } }
}
