/*
 * Builds a dialog that asks for a digital authentication code: a title, a pin entry area set up
 * from a CodeConfirmState, a close button and a continue button. Close calls onDismiss directly.
 * Continue is created with no click handler; the ContentView later finds it by its "confirmBtn"
 * tag in bindWith and wires it to pass the entered code to onDigitalCodeConfirmed.
 */
package com.meldalor.signin.impl.fon.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.commons.ui.widget.digitalcode.CodeConfirmState
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeTitleWidget
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeWrapper
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.signin.impl.fon.R

internal class DigitalCodeCreator(
    private val state: CodeConfirmState,
    private val onDigitalCodeConfirmed: (code: String) -> Unit,
    private val onDismiss: () -> Unit
) : DialogContentHolder.BaseContentCreator<DigitalCodeCreator.ContentView>() {

    override fun getTitle(isTablet: Boolean): IStringVO? =
        IStringVO.Resource(R.string.err_auth_auth_code_required)

    override fun createContentView(dialog: IDialog, context: Context, isTablet: Boolean): ContentView =
        ContentView(context, state, onDigitalCodeConfirmed)

    /**
     * Close comes first and continue second; listOfNotNull drops either one if its factory returns
     * null.
     */
    override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> =
        listOfNotNull(
            createSecondaryButton(
                context = context,
                isTablet = isTablet,
                title = IStringVO.Resource(R.string.general_close),
                onClick = onDismiss,
            ),
            createPrimaryButton(
                context = context,
                isTablet = isTablet,
                title = IStringVO.Resource(R.string.general_continue),
                tag = "confirmBtn"
            )
        )


    class ContentView(
        context: Context,
        state: CodeConfirmState,
        private val onDigitalCodeConfirmed: (String) -> Unit
    ) : DialogContentHolder.ContentViewWithButtons() {

        override val view: View
        private val titleWidget: DigitalCodeTitleWidget
        private val pinWidget: PinWidget
        private val digitalCodeWrapper: DigitalCodeWrapper

        init {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // any parent here.
            view = LayoutInflater.from(context).inflate(R.layout.v_digital_code_dialog, null)

            titleWidget = view.findViewById(R.id.title)
            pinWidget = view.findViewById(R.id.pin)
            // The wrapper joins the title and pin widgets so a single state drives both.
            digitalCodeWrapper = DigitalCodeWrapper(titleWidget, pinWidget, null)
            // The state is applied only once, at construction.
            digitalCodeWrapper.acceptState(state)
        }

        override fun bindWith(titleTv: TextView, buttonsContainer: ViewGroup, contentContainer: ViewGroup) {
            // The safe call means that if no view has the tag, no listener is set and confirmation
            // never fires.
            buttonsContainer.findViewWithTag<View?>("confirmBtn")
                ?.setOnClickListener {
                    // The code is read when the button is tapped, so it holds the digits entered
                    // at that moment.
                    onDigitalCodeConfirmed(digitalCodeWrapper.getDigitalCode())
                }
        }
    }
}
