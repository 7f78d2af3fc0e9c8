package com.meldalor.restrictions.commons.ui

import com.meldalor.R
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.solrerix.ui.core.common.vo.IStringVO

/** The dialog telling the user that push notifications are off, with the config's title and buttons. */
class PushSettingsDialogContentCreator(
    dialogConfig: DialogContentConfig,
) : SimpleMessageContentCreator(IStringVO.Resource(R.string.push_disabled_dialog_message), config = dialogConfig)
