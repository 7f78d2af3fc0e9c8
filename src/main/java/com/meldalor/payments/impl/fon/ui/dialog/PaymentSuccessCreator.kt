package com.meldalor.payments.impl.fon.ui.dialog

import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.MessageContentCreator
import com.meldalor.navigation.api.IRouter
import com.meldalor.payments.impl.fon.R
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The dialog of a completed payment request: the top text, one line per result field
 * ("caption: value") and the bottom text, as HTML (the server's notices carry line breaks).
 */
class PaymentSuccessCreator(
    private val state: PaymentDialogHelper.State.Success,
    config: DialogContentConfig,
) : MessageContentCreator(config) {

    override val supportsHtmlInMessage: Boolean = true

    override val message: ICharSequenceVO?
        get() {
            val lines = listOfNotNull(state.topText?.takeIf { it.isNotBlank() }) +
                state.fields.orEmpty().mapNotNull { field ->
                    val caption = field.caption ?: field.title ?: field.name
                    val value = field.value ?: field.text
                    when {
                        value.isNullOrBlank() -> caption?.takeIf { it.isNotBlank() }
                        caption.isNullOrBlank() -> value
                        else -> "$caption: $value"
                    }
                } +
                listOfNotNull(state.bottomText?.takeIf { it.isNotBlank() })
            return if (lines.isEmpty()) null else lines.joinToString("<br/>").let { text -> ICharSequenceVO.Callback { text } }
        }

    companion object {
        /** The state's title and a primary button that closes the dialog, on the builder the helper prepared. */
        fun prepareConfig(
            state: PaymentDialogHelper.State.Success,
            router: IRouter,
            builder: DialogContentConfig.Builder,
        ): DialogContentConfig = builder.apply {
            setTitle(state.title)
            addPrimaryButton(IStringVO.Resource(R.string.general_continue))
        }.build()
    }
}
