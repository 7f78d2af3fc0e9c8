/*
 * Builds the body and buttons of an in-app popup dialog from its view object: one dismiss button
 * that can be locked for a while, plus an optional timed auto-dismiss. getButtons creates the
 * dismiss button and tags it. bindWith then finds that button by its tag in the buttons container.
 * It disables the button, starts a countdown that re-enables it, and schedules an automatic
 * dismiss that also cancels the countdown. If the tagged button is not already in the container
 * passed to bindWith, no lock is applied, although the auto-dismiss still runs.
 */
package com.meldalor.feature.inappmessaging.impl.ui.dialogcreator

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.solrerix.ui.core.common.ext.runOnUiThread
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppPopUpMessageDialogWidget
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import com.google.android.material.button.MaterialButton
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class InAppMessagePopupDialogCreator(
    private val message: InAppMessagePopupVO.Dialog
) : DialogContentHolder.BaseContentCreator<InAppMessagePopupDialogCreator.ContentView>() {

    override fun getTitle(isTablet: Boolean) = message.title

    override fun getButtons(dialog: IDialog, context: Context, isTablet: Boolean): List<View> {
        val dismissButton = createDismissButton(context, dialog, isTablet, message.dismissButton)
        // listOfNotNull drops a null button, so the returned list can be empty.
        return listOfNotNull(dismissButton)
    }

    private fun createDismissButton(
        context: Context,
        dialog: IDialog,
        isTablet: Boolean,
        dismissButton: InAppMessage.Dialog.ButtonVO?
    ): Button? {
        val dismissButtonHandler: () -> Unit = { dialog.dismiss() }
        // The isPrimary flag chooses primary or secondary styling. With no dismissButton, a
        // secondary button captioned with the general close string is used instead. Every variant
        // carries BUTTON_TAG and dismisses the dialog when clicked.
        return if (dismissButton != null) {
            if (dismissButton.isPrimary) createPrimaryButton(
                context,
                isTablet,
                dismissButton.caption,
                BUTTON_TAG,
                dismissButtonHandler
            ) else createSecondaryButton(
                context,
                isTablet,
                dismissButton.caption,
                BUTTON_TAG,
                dismissButtonHandler
            )
        } else createSecondaryButton(
            context,
            isTablet,
            IStringVO.Resource(R.string.general_close),
            BUTTON_TAG,
            dismissButtonHandler
        )
    }

    override fun createContentView(
        dialog: IDialog,
        context: Context,
        isTablet: Boolean
    ): ContentView = ContentView(dialog, context, message)

    class ContentView(
        val dialog: IDialog,
        private val context: Context,
        private val message: InAppMessagePopupVO.Dialog
    ) : DialogContentHolder.BaseContentView() {

        // The widget is created, and the message state applied, as soon as ContentView is
        // constructed, before bindWith runs.
        val widget = InAppPopUpMessageDialogWidget(context)
            .also { it.acceptState(message) }

        override val view: View
            get() = widget

        override fun bindWith(
            titleTv: TextView,
            buttonsContainer: ViewGroup,
            contentContainer: ViewGroup
        ) {
            val manualDismissCountdownTimer = createManualDismissCountdownTimer(buttonsContainer)
            manualDismissCountdownTimer?.start()
            scheduleAutodismiss(manualDismissCountdownTimer)
        }

        private fun createManualDismissCountdownTimer(
            buttonsContainer: ViewGroup
        ): CountDownTimer? {
            val dismissButton = buttonsContainer.findViewWithTag<MaterialButton>(BUTTON_TAG)
                ?: return null

            // A null lockTimerMillis leaves the button enabled and returns no timer. For example,
            // 5000 disables the button at 0.4 alpha. The 1000 ms ticks do nothing, and onFinish
            // restores it after about five seconds.
            val dismissLockTimer = message.lockTimerMillis
            if (dismissLockTimer != null) {
                with(dismissButton) {
                    isEnabled = false
                    alpha = BUTTON_LOCKED_ALPHA
                }
                // Unlocks the dismiss button once the lock time has passed
                return object : CountDownTimer(dismissLockTimer, 1000L) {
                    override fun onTick(millisUntilFinished: Long) = Unit

                    override fun onFinish() {
                        with(dismissButton) {
                            isEnabled = true
                            alpha = 1f
                        }
                    }
                }
            }
            return null
        }

        private fun scheduleAutodismiss(countDownTimer: CountDownTimer?) {
            // The delayed task still runs after shutdown(), because a scheduled executor keeps
            // already-delayed tasks by default. shutdown() lets its single thread end once the
            // task is done.
            message.autoDismissTimerMillis?.let { autoDismissTimer ->
                val executor = Executors.newScheduledThreadPool(1)
                executor.schedule(
                    Runnable {
                        // The task switches to the UI thread before touching views. Cancelling the
                        // unlock timer stops onFinish from changing a dismissed dialog's button.
                        // For example, a 3000 ms auto-dismiss with a 5000 ms lock closes the
                        // dialog at three seconds.
                        context.runOnUiThread {
                            countDownTimer?.cancel()
                            dialog.dismiss()
                        }
                    },
                    autoDismissTimer, TimeUnit.MILLISECONDS
                )
                executor.shutdown()
            }
        }
    }

    private companion object {
        /**
         * This tag links the button made in createDismissButton to the lookup in
         * createManualDismissCountdownTimer.
         */
        const val BUTTON_TAG = "dismiss_btn"
        const val BUTTON_LOCKED_ALPHA = 0.4f
    }
}
