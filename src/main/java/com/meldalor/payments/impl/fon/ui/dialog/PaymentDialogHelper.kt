/*
 * Turns a payment operation outcome into the dialog content creator that displays it. A shared
 * config builder first receives the close action and any caller customization. Each State branch
 * then adds its own title and buttons: errors and messages become simple message content, and
 * successes go to PaymentSuccessCreator with a config prepared from the same builder.
 */
package com.meldalor.payments.impl.fon.ui.dialog

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.navigation.api.IRouter

object PaymentDialogHelper {

    /**
     * Message requires both a title and button text, while Error and Success accept a null title.
     */
    sealed class State {
        abstract val title: IStringVO?

        data class Message(
            override val title: IStringVO,
            val messageText: IStringVO?,
            val buttonText: IStringVO
        ) : State()

        data class Error(
            val errorText: IStringVO?,
            override val title: IStringVO?,
            val buttonText: IStringVO? = null
        ) : State()

        data class Success(
            val topText: String?,
            val fields: List<Field>?,
            val bottomText: String?,
            override val title: IStringVO?
        ) : State()
    }

    /**
     * @param [state] result of operation
     * @param [doOnDialogClosed] action performed when the dialog is closed
     * @param [applyToBuilder] lambda that could be applied to the config builder
     */
    fun dialogContentCreator(
        state: State,
        router: IRouter,
        doOnDialogClosed: (IDialog) -> Unit = IDialog::dismiss,
        applyToBuilder: (DialogContentConfig.Builder.() -> Unit)? = null,
    ): DialogContentHolder.BaseContentCreator<*> {

        val dialogContentConfigBuilder = DialogContentConfig.Builder()
        // By default closing just dismisses the dialog; callers can pass their own handling
        // instead.
        dialogContentConfigBuilder.doOnClose = doOnDialogClosed

        // Caller customizations run first, and the branch below then sets the title and buttons on
        // top of them.
        applyToBuilder?.invoke(dialogContentConfigBuilder)

        return when (state) {
            is State.Error -> {
                val errorText = state.errorText
                dialogContentConfigBuilder.apply {
                    setTitle(state.title)
                    addSimpleDismissButton()
                }
                val contentConfig = dialogContentConfigBuilder.build()
                // Error and Message produce the same kind of creator and differ only in how the
                // title and button are configured.
                SimpleMessageContentCreator(errorText, false, contentConfig)
            }
            is State.Message -> {
                val messageText = state.messageText
                dialogContentConfigBuilder.apply {
                    setTitle(state.title)
                    addPrimaryButton(state.buttonText)
                }
                val contentConfig = dialogContentConfigBuilder.build()
                SimpleMessageContentCreator(
                    messageText,
                    false,
                    contentConfig
                )
            }
            is State.Success -> {
                // The success branch does not build the config here; it hands the builder to
                // prepareConfig, which decides the success-specific setup.
                PaymentSuccessCreator(
                    state,
                    PaymentSuccessCreator.prepareConfig(
                        state, router, dialogContentConfigBuilder
                    )
                )
            }
        }
    }

}
