/*
 * Keeps at most one bonus details dialog and rebuilds it from each state the view model's delegate
 * sends. show picks a content creator for the state, dismisses the previous dialog and opens a new
 * one through the router. Loading changes nothing, so the dialog from the last state stays up
 * while loading. Collection follows the STARTED lifecycle state, and dismiss() closes and forgets
 * the current dialog.
 */
package com.solrerix.ui.bonuses.impl.delegate.bonusdetails

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView
import com.meldalor.navigation.api.IRouter
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.BonusDetailsState
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsVMDelegate
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsViewDelegate
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsViewFactory
import com.solrerix.ui.bonuses.widget.details.BonusInfoVO
import com.solrerix.ui.bonuses.widget.details.BonusInfoWidget
import com.solrerix.ui.core.common.vo.ISizeVO
import kotlinx.coroutines.launch

/**
 * Shows the bonus details that the view model's delegate sends while the screen is started: the
 * bonus in a dialog (its rules, activation and chat buttons go back to the delegate), or the error
 * in a message dialog. A newer state replaces the shown dialog.
 */
class BonusDetailsViewDelegate(
    lifecycleOwner: LifecycleOwner,
    private val viewModel: IBonusDetailsVMDelegate,
    private val router: IRouter,
) : IBonusDetailsViewDelegate {

    /**
     * The dialog opened by the last Content or Error state. It is null before the first such state
     * and after dismiss().
     */
    private var dialog: IDialog? = null

    init {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops when the owner falls below STARTED and restarts when the owner
                // starts again. A flow that replays its latest value therefore reopens the dialog
                // at that point.
                viewModel.bonusDetailsState.collect(::show)
            }
        }
    }

    private fun show(state: BonusDetailsState) {
        // Example: for Loading, then Content, then Error, Loading returns at once, Content opens
        // the bonus dialog, and Error dismisses it and opens the message dialog in its place.
        val creator: IDialogContentCreator<*> = when (state) {
            is BonusDetailsState.Loading -> return
            is BonusDetailsState.Content -> BonusInfoContentCreator(state.bonusInfo)
            is BonusDetailsState.Error -> SimpleMessageContentCreator(
                message = state.errorState.description,
                config = DialogContentConfig.Builder().apply {
                    setTitle(state.errorState.title)
                    addSimpleDismissButton()
                }.build(),
            )
        }
        // The old dialog is closed first, so two details dialogs never stack.
        dialog?.dismiss()
        dialog = router.obtainDialog(creator = creator).also { it.show() }
    }

    override fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private inner class BonusInfoContentCreator(private val bonusInfo: BonusInfoVO) :
        IDialogContentCreator<IDialogContentView> {

        /**
         * Each call builds a new BonusInfoWidget. The rules URL and reward ID from its clicks are
         * passed straight to the view model.
         */
        override fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): IDialogContentView {
            val widget = BonusInfoWidget(context).apply {
                setViewObject(bonusInfo)
                setOnFullRulesClickListener { viewModel.onFullRulesClicked(it) }
                setOnActivateButtonClickListener { viewModel.onActivateBonusClicked(it) }
                setOnOpenChatClickListener { viewModel.onOpenChatClicked() }
            }
            return object : IDialogContentView {
                override val view = widget
                override val contentBottomIndent: ISizeVO? = null
            }
        }

        /**
         * The content is fixed once built, so an update has nothing to redraw.
         */
        override fun onContentUpdated(dialog: IDialog) = Unit
    }

    /** Makes the delegate of a screen. */
    class Factory : IBonusDetailsViewFactory {
        override fun createBonusDetailsViewDelegate(
            lifecycleOwner: LifecycleOwner,
            viewModel: IBonusDetailsVMDelegate,
            router: IRouter,
        ): IBonusDetailsViewDelegate = BonusDetailsViewDelegate(lifecycleOwner, viewModel, router)
    }
}
