/*
 * Builds a bottom sheet dialog that opens fully expanded, with rounded top corners, a transparent
 * window background and resizing when the keyboard shows. The fragment creates the dialog in
 * onCreateDialog and keeps it in bottomSheetDialog for subclasses. The dialog sets up its window
 * and background in onCreate and configures the sheet behavior each time a content view is set. A
 * behavior callback cancels the dialog when the sheet collapses or hides, and reapplies the
 * rounded background when it expands.
 */
package com.meldalor.core.impl.fon.ui.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.view.doOnPreDraw
import com.solrerix.ui.core.common.ext.dip
import com.meldalor.core.impl.fon.R
import com.meldalor.navigation.api.IRouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import javax.inject.Inject

abstract class BaseBareBottomSheetDialogFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var router: IRouter

    override fun getTheme(): Int =
        R.style.BottomSheetDialogTheme

    /**
     * Assigned only in onCreateDialog, so reading it before the dialog exists throws.
     */
    protected lateinit var bottomSheetDialog: BaseBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): BaseBottomSheetDialog {
        bottomSheetDialog = BaseBottomSheetDialog(requireContext(), theme)
        return bottomSheetDialog
    }

    class BaseBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

        /**
         * Only the two top corners are rounded, with the size dip(context, 8) as a float; the
         * bottom corners stay square.
         */
        private val roundedDrawable = MaterialShapeDrawable().apply {
            shapeAppearanceModel = ShapeAppearanceModel.Builder()
                .setTopLeftCorner(0, dip(context, 8).toFloat())
                .setTopRightCorner(0, dip(context, 8).toFloat())
                .build()
        }

        private fun findDialogContainer() =
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setupWindow()
            setupBackground()
        }

        override fun setContentView(view: View) {
            super.setContentView(view)
            setupBehavior()
        }

        /**
         * Sets the sheet container to newHeight and expands it; if the container view is not
         * found, nothing changes.
         */
        fun setupCustomHeight(newHeight: Int) {
            findDialogContainer()?.let {
                val layoutParams = it.layoutParams
                layoutParams.height = newHeight
                it.layoutParams = layoutParams
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        private fun setupWindow() {
            window?.apply {
                setGravity(Gravity.BOTTOM)

                // Resize the window when the keyboard is shown.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        private fun setupBackground() {
            findDialogContainer()?.let {
                // The background is assigned just before the container's next draw rather than at
                // once.
                it.doOnPreDraw { container ->
                    container.background = roundedDrawable
                }
            }
        }

        private fun setupBehavior() {
            behavior.apply {
                skipCollapsed = true
                // A zero peek height leaves nothing of the sheet visible in the collapsed state,
                // and the callback below cancels the dialog in that state anyway.
                peekHeight = 0
                state = BottomSheetBehavior.STATE_EXPANDED
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                                // Dragging the sheet down or hiding it therefore cancels the whole
                                // dialog instead of leaving it on screen empty.
                                cancel()
                            }
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                setupBackground()
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                })
            }
        }
    }

}
