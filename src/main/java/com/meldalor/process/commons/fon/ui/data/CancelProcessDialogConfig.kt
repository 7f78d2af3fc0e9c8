package com.meldalor.process.commons.fon.ui.data

import com.solrerix.ui.core.common.vo.IStringVO

/** The texts of a process page's "leave the process?" dialog: title, message and the confirming button. */
class CancelProcessDialogConfig(
    val title: IStringVO,
    val text: IStringVO,
    val positive: IStringVO
)
