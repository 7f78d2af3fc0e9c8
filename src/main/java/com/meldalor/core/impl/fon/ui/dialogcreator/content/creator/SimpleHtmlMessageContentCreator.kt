/*
 * Shows a fixed message, by default the generic error string and with HTML enabled by default, by
 * wrapping its IStringVO into the ICharSequenceVO that MessageContentCreator expects.
 */
package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig

open class SimpleHtmlMessageContentCreator(
    message: IStringVO? = IStringVO.Resource(R.string.error_default_message),
    override val onUrlClickListener: ((String) -> Unit)? = null,
    override val supportsHtmlInMessage: Boolean = true,
    config: DialogContentConfig
) : MessageContentCreator(config) {

    private val messageVo: IStringVO? = message

    /**
     * A null message stays null, which hides the message view.
     */
    override val message: ICharSequenceVO?
        get() = messageVo?.let { ICharSequenceVO.Callback { context -> it.get(context) } }
}
