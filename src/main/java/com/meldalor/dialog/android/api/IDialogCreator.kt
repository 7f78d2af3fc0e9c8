package com.meldalor.dialog.android.api

/**
 * Gives a dialog for the content: the dialog on screen when the condition accepts it (its
 * content is replaced), otherwise a new one.
 */
interface IDialogCreator {
    fun obtainDialog(
        dialogCreator: IDialogContentCreator<*>,
        dialogTag: Any? = null,
        replaceShowingDialogCondition: (IDialog) -> Boolean = { true }
    ): IDialog
}
