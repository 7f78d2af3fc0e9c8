/*
 * Builds the simple message dialog shown after deposit limits change. With a start time, the
 * message includes that time formatted with the year; with a null start time, it shows the general
 * updated text.
 */
package com.meldalor.process.android.depositlimits.ui.dialog

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.process.android.R

/** The deposit limits were changed: from when the new ones hold (when known); closing it runs [onHide]. */
class LimitsUpdatedDialogCreator(
    startTime: Long?,
    dateFormatter: IDateFormatFactory,
    onHide: () -> Unit,
) : SimpleMessageContentCreator(
    message = startTime?.let { IStringVO.Resource(R.string.deposit_limits_updated_from, dateFormatter.dateTimeWithYear.format(it)) }
        ?: IStringVO.Resource(R.string.deposit_limits_updated),
    config = DialogContentConfig.build {
        title = IStringVO.Resource(R.string.section_deposit_limits)
        // The caller's onHide runs from the dialog's close callback, so the caller learns when the
        // dialog is closed.
        doOnClose = { onHide() }
        // The dismiss button is the dialog's only action.
        addSimpleDismissButton()
    },
)
