/*
 * Collects a dialog's content settings (an optional title, dismiss and cancel callbacks, buttons
 * and a bottom indent) in a mutable Builder and freezes them into an immutable
 * DialogContentConfig. Callers fill the Builder, usually inside the companion build block, and
 * then call build once, which resolves missing callbacks and orders the buttons.
 */
package com.meldalor.core.impl.fon.ui.dialogcreator.config

import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.R
import com.meldalor.dialog.android.api.IDialog
import java.util.LinkedList

class DialogContentConfig private constructor(
    val title: IStringVO?,
    val doOnDismiss: (IDialog) -> Unit,
    val doOnCancel: (IDialog) -> Unit,
    val buttons: List<Button>,
    val bottomIndent: ISizeVO = ISizeVO.Dip(16)
) {

    class Builder {

        /**
         * Renames the generated JVM setter so it does not clash with the explicit setTitle below,
         * which would otherwise have the same JVM signature.
         */
        @set:JvmName("assignTitle")
        var title: IStringVO? = null

        fun setTitle(title: IStringVO?) {
            this.title = title
        }
        var doOnDismiss: ((IDialog) -> Unit)? = null
        @set:JvmName("assignDoOnCancel")
        var doOnCancel: ((IDialog) -> Unit)? = null

        fun setDoOnCancel(doOnCancel: (IDialog) -> Unit) {
            this.doOnCancel = doOnCancel
        }
        /**
         * Shared fallback that build uses for whichever of doOnDismiss and doOnCancel is left
         * null.
         */
        var doOnClose: ((IDialog) -> Unit)? = null
        @set:JvmName("assignBottomIndent")
        var bottomIndent: ISizeVO = ISizeVO.Dip(16)

        fun setBottomIndent(bottomIndent: ISizeVO) {
            this.bottomIndent = bottomIndent
        }

        private val buttons = LinkedList<Button>()

        fun build(): DialogContentConfig {
            // Example: with only doOnClose set, both dismiss and cancel run it; with nothing set,
            // both become no-op lambdas.
            val doOnDismiss = doOnDismiss ?: doOnClose ?: {}
            val doOnCancel = doOnCancel ?: doOnClose ?: {}
            // false sorts before true, so secondary buttons come first and primary ones last; the
            // sort is stable, so each group keeps its insertion order, e.g. P1, S1, P2 becomes S1,
            // P1, P2.
            val buttons = buttons.sortedBy { it.isPrimary }
            return DialogContentConfig(title, doOnDismiss, doOnCancel, buttons, bottomIndent)
        }

        fun addPrimaryButton(
            text: IStringVO,
            tabletOnly: Boolean = false,
            tag: String? = null,
            dismissOnClick: Boolean = true,
            onClick: ((IDialog) -> Unit)? = null
        ) {
            buttons.add(
                Button(
                    isPrimary = true,
                    text = text,
                    tabletOnly = tabletOnly,
                    tag = tag,
                    dismissOnClick = dismissOnClick,
                    onClick = onClick
                )
            )
        }

        fun addSecondaryButton(
            text: IStringVO,
            tabletOnly: Boolean = false,
            tag: String? = null,
            dismissOnClick: Boolean = true,
            onClick: ((IDialog) -> Unit)? = null
        ) {
            buttons.add(
                Button(
                    isPrimary = false,
                    text = text,
                    tabletOnly = tabletOnly,
                    tag = tag,
                    dismissOnClick = dismissOnClick,
                    onClick = onClick
                )
            )
        }

        /**
         * A secondary button that always dismisses on click, labelled with the general close
         * string unless text is given.
         */
        fun addSimpleDismissButton(
            text: IStringVO = IStringVO.Resource(R.string.general_close),
            tag: String? = null,
            tabletOnly: Boolean = false,
            onClick: ((IDialog) -> Unit)? = null
        ) {
            addSecondaryButton(
                text = text,
                tabletOnly = tabletOnly,
                tag = tag,
                dismissOnClick = true,
                onClick = onClick
            )
        }
    }

    class Button(
        val isPrimary: Boolean,
        val text: IStringVO,
        val tabletOnly: Boolean,
        val tag: String?,
        val dismissOnClick: Boolean,
        val onClick: ((IDialog) -> Unit)?
    )

    companion object {
        /**
         * Runs initBlock on a fresh Builder and returns the built config; because the function is
         * inline, the block is inlined at the call site rather than allocated as a lambda.
         */
        inline fun build(initBlock: Builder.() -> Unit): DialogContentConfig {
            val builder = Builder()
            builder.initBlock()
            return builder.build()
        }
    }
}
