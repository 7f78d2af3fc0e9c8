package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig

/**
 * A dialog whose message is already styled text (spans kept), or HTML when [supportsHtml], with
 * the config's title and buttons.
 */
open class SimpleSpannedContentCreator(
    override val message: ICharSequenceVO,
    supportsHtml: Boolean = false,
    dialogContentConfig: DialogContentConfig,
) : MessageContentCreator(dialogContentConfig) {

    override val supportsHtmlInMessage: Boolean = supportsHtml
}
