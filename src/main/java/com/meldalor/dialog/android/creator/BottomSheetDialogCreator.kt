/*
 * Builds Material bottom-sheet dialogs that show content from an IDialogContentCreator, and reuses
 * a dialog that is already showing when the caller allows it. The creator keeps one showingDialog
 * reference shared by its inner dialogs. show sets the reference, and dismiss and cancel clear it.
 * obtainDialog either puts new content into that dialog or builds a new CustomBottomSheetDialog.
 * Each dialog wraps a BottomSheetDialog that opens expanded with rounded top corners. When the
 * sheet container grows, the dialog animates the growth by sliding it up from an offset.
 */
package com.meldalor.dialog.android.creator

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.dialog.android.DialogContentHolder
import com.meldalor.dialog.android.R
import com.meldalor.dialog.android.api.DialogType
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogCreator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

class BottomSheetDialogCreator(
    private val context: Context,
    private val isTablet: Boolean,
) : IDialogCreator {

    /**
     * This is the only dialog that obtainDialog can reuse. Each dialog clears it only if it still
     * points to that dialog, so a newer dialog is never unregistered by an older one.
     */
    private var showingDialog: CustomBottomSheetDialog? = null

    override fun obtainDialog(
        dialogCreator: IDialogContentCreator<*>,
        dialogTag: Any?,
        replaceShowingDialogCondition: (IDialog) -> Boolean
    ): IDialog {
        // Reuse needs a dialog to be showing and the condition to return true; the content is then
        // replaced in place. Otherwise a new dialog is built. The tag is overwritten on both
        // paths.
        val dialog = showingDialog?.takeIf { replaceShowingDialogCondition(it) }?.also {
            it.setContent(dialogCreator)
        } ?: createDialog(dialogCreator)
        dialog.tag = dialogTag
        return dialog
    }

    private fun createDialog(dialogCreator: IDialogContentCreator<*>): CustomBottomSheetDialog {
        return CustomBottomSheetDialog().apply {
            this.setContent(dialogCreator)
        }
    }

    /**
     * This is an inner class so it can read context and isTablet and update the creator's
     * showingDialog.
     */
    inner class CustomBottomSheetDialog : IDialog {

        private val dialogView = DialogContentHolder(context, isTablet)

        // Must be declared before bottomSheet, whose initializer assigns it
        private var container: FrameLayout? = null

        /**
         * This setup runs once, while the dialog is being constructed.
         */
        val bottomSheet: BottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme).apply {
            setCancelable(true)
            setContentView(dialogView)
            window?.setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )

            val bgColor = MaterialShapeDrawable().apply {
                shapeAppearanceModel = ShapeAppearanceModel.Builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, ISizeVO.Dip(8).get(context).toFloat())
                    .setTopRightCorner(CornerFamily.ROUNDED, ISizeVO.Dip(8).get(context).toFloat())
                    .build()
            }
            // Looked up after setContentView. If it is null, all height tracking and animation
            // below is skipped.
            container = findViewById(com.google.android.material.R.id.design_bottom_sheet)
            // The rounded background is applied before the first draw and again in onStateChanged.
            container?.doOnPreDraw {
                it.background = bgColor
            }
            // With hideable on and collapsed skipped, dragging the sheet down hides it instead of
            // stopping halfway. The sheet starts expanded.
            behavior.isHideable = true
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Keep the rounded background after the behavior changes state
                    bottomSheet.background = bgColor
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
            // These listeners keep showingDialog in sync. setOnDismissListener and
            // setOnCancelListener replace them, but still call the same notify methods.
            setOnDismissListener {
                this@CustomBottomSheetDialog.notifyOnDismiss()
            }
            setOnCancelListener {
                this@CustomBottomSheetDialog.notifyOnCancel()
            }
        }
        private var bottomSheetAnimator: Animator? = null
        /**
         * This is read during construction, before layout, when a view's height is still 0. Both
         * readers treat 0 as unknown through takeIf.
         */
        private var lastKnownHeight: Int? = container?.height

        override var tag: Any? = null

        /**
         * Any running animation is cancelled first. If the container is already taller than the
         * last known height, the growth is animated. For example, if the last known height is 400
         * and the container is 600, the sheet slides from 200 px down to 0.
         */
        fun setContent(
            dialogCreator: IDialogContentCreator<*>,
        ) {
            container?.let { container ->
                bottomSheetAnimator?.cancel()
                bottomSheetAnimator = null

                // Mapping 0 to null means the first measurement does not trigger an animation.
                val oldHeight = lastKnownHeight.takeIf { it != 0 }
                val newHeight = container.height

                if (oldHeight != null && oldHeight < newHeight) {
                    updateState(oldHeight, newHeight)
                }
                dialogView.setOnSizeChangedCallback(::onDialogViewSizeChanged)
            }

            dialogView.setContentCreator(
                dialog = this@CustomBottomSheetDialog,
                type = DialogType.Specified.Type.BOTTOM_SHEET,
                contentCreator = dialogCreator,
            )
        }

        /**
         * width is ignored. The new height is saved before animating, so the next change is
         * compared against it; the animator then keeps updating lastKnownHeight while it runs.
         */
        fun onDialogViewSizeChanged(width: Int, height: Int) {
            container?.let { container ->
                val oldHeight = lastKnownHeight.takeIf { it != 0 }
                val newHeight = container.height
                lastKnownHeight = newHeight

                updateState(oldHeight, newHeight)
            }
        }

        /**
         * Only growth animates; a shrink or no change does nothing. For example, with old 300 and
         * new 500, the translation of 200 is set before the next draw so the top edge stays where
         * it was. It then eases to 0 over 250 ms.
         */
        private fun updateState(oldHeight: Int?, newHeight: Int) {
            val container = container ?: return
            val oldHeight = oldHeight ?: return

            val currentTranslationY = (newHeight - oldHeight).toFloat()

            if (currentTranslationY > 0f) {
                container
                    .doOnPreDraw {
                        container.translationY = currentTranslationY
                    }

                bottomSheetAnimator?.cancel()
                val animator = ValueAnimator.ofFloat(currentTranslationY, 0f).apply {
                    addUpdateListener {
                        container.translationY = this.animatedValue as Float
                        // The visible height is tracked during the animation. A change that
                        // interrupts it is then measured from where the sheet actually appears,
                        // e.g. 400 when halfway through the example.
                        lastKnownHeight = newHeight - (this.animatedValue as Float).toInt()
                    }
                    duration = 250
                }
                bottomSheetAnimator = animator
                animator.start()
            }
        }

        /**
         * The dialog is registered before showing, so a later obtainDialog can reuse it.
         */
        override fun show() {
            showingDialog = this
            bottomSheet.show()
        }

        override fun hide() {
            bottomSheet.hide()
        }

        override fun dismiss() {
            bottomSheet.dismiss()
            if (showingDialog === this) showingDialog = null
        }

        override fun setCancelable(isCancelable: Boolean) {
            bottomSheet.setCancelable(isCancelable)
        }

        /**
         * This replaces the listener set in the constructor. notifyOnDismiss is called first so
         * showingDialog is still cleared.
         */
        override fun setOnDismissListener(onDismiss: () -> Unit) {
            bottomSheet.setOnDismissListener {
                this@CustomBottomSheetDialog.notifyOnDismiss()
                onDismiss.invoke()
            }
        }

        override fun setOnCancelListener(onCancel: () -> Unit) {
            bottomSheet.setOnCancelListener {
                this@CustomBottomSheetDialog.notifyOnCancel()
                onCancel.invoke()
            }
        }

        /**
         * Gives direct access to the wrapped Material dialog.
         */
        override fun getBottomSheetView(): BottomSheetDialog = bottomSheet

        /**
         * Called on any dismissal, including dismiss() itself. That makes the check in dismiss()
         * redundant but harmless.
         */
        private fun notifyOnDismiss() {
            if (showingDialog === this) showingDialog = null
        }

        private fun notifyOnCancel() {
            if (showingDialog === this) showingDialog = null
        }
    }
}
