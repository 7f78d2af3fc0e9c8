package com.meldalor.core.impl.fon.ui.dialogcreator.content.creator

import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig

/** A dialog with no message: just the config's title and buttons. */
open class EmptyMessageContentCreator(config: DialogContentConfig) :
    SimpleMessageContentCreator(message = null, config = config)
