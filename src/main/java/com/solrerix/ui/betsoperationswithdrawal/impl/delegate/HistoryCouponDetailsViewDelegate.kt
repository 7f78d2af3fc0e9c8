/*
 * Keeps at most one details dialog and draws the latest HistoryCouponDetailsState into it. The
 * first state opens the dialog through the router. DetailsContentCreator inflates the content
 * later, stores the binding and replays the saved state; after that, states go straight onto the
 * binding. Dismissing the dialog clears the dialog, the binding and the state and tells the view
 * model, so the next state opens a new dialog. Collection follows the STARTED lifecycle state, and
 * the blocking loader drives the same progress bar as the Loading state.
 */
package com.solrerix.ui.betsoperationswithdrawal.impl.delegate

import android.content.Context
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.dialog.android.api.IDialogContentView
import com.meldalor.navigation.api.IRouter
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.HistoryCouponDetailsState
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsVMDelegate
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsViewDelegate
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsViewFactory
import com.solrerix.ui.betsoperationswithdrawal.impl.R
import com.solrerix.ui.betsoperationswithdrawal.impl.databinding.VHistoryCouponDetailsBinding
import com.solrerix.ui.betsoperationswithdrawal.widget.HistoryDetailsHeaderVO
import com.solrerix.ui.core.common.data.ErrorState
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import kotlinx.coroutines.launch

/**
 * Shows the history coupon details that the view model's delegate sends while the screen is
 * started, in one dialog (`v_history_coupon_details`): the loader, the coupon (its clicks go back to
 * the delegate) or the error; the loader also while the delegate looks up a tapped event. A failed
 * action on the coupon shows its message dialog. Closing the details tells the delegate.
 */
class HistoryCouponDetailsViewDelegate(
    lifecycleOwner: LifecycleOwner,
    private val viewModel: IHistoryCouponDetailsVMDelegate,
    private val router: IRouter,
) : IHistoryCouponDetailsViewDelegate {

    /**
     * Non-null from obtainDialog until the dismiss listener runs.
     */
    private var dialog: IDialog? = null
    /**
     * Non-null only between content inflation and dismissal. show() uses it to decide whether it
     * can draw yet.
     */
    private var binding: VHistoryCouponDetailsBinding? = null
    /**
     * The latest state received, kept so the content creator can draw it once the binding exists.
     */
    private var state: HistoryCouponDetailsState? = null

    init {
        lifecycleOwner.lifecycleScope.launch {
            // The loader and error flows run in child coroutines because collecting the details
            // flow suspends for as long as the block runs. All three stop when the owner falls
            // below STARTED.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Before the content exists the binding is null, and the loader change is dropped.
                launch { viewModel.showBlockingLoader.collect { binding?.progressBarFpb?.isVisible = it } }
                launch { viewModel.error.collect(::showError) }
                viewModel.historyDetailsState.collect(::show)
            }
        }
    }

    private fun show(state: HistoryCouponDetailsState) {
        this.state = state
        // Example: the first Loading finds no binding and no dialog, so it stores the state, opens
        // the dialog and returns. When the content is made, the creator calls show(Loading) again,
        // now with the binding set. A Content state that arrives before that only replaces the
        // stored state.
        val shown = binding
        if (shown == null) {
            // The dialog shows the latest state once its content is made.
            if (dialog == null) dialog = router.obtainDialog(creator = DetailsContentCreator()).also {
                // Runs on any close, including dismiss(). With the binding cleared, a later state
                // opens a new dialog instead of drawing into views that are gone.
                it.setOnDismissListener {
                    binding = null
                    dialog = null
                    this.state = null
                    viewModel.onDismiss()
                }
                it.show()
            }
            return
        }
        // Exactly one of the three views is visible for any state, so the Loading branch below has
        // nothing left to set.
        shown.progressBarFpb.isVisible = state is HistoryCouponDetailsState.Loading
        shown.errorMessageTv.isVisible = state is HistoryCouponDetailsState.Error
        shown.couponHistoryWidget.isVisible = state is HistoryCouponDetailsState.Content
        // The error text is resolved with the dialog content's context.
        when (state) {
            is HistoryCouponDetailsState.Content -> shown.couponHistoryWidget.setViewObject(state.coupon)
            is HistoryCouponDetailsState.Error -> shown.errorMessageTv.text = state.message[shown.root.context]
            HistoryCouponDetailsState.Loading -> Unit
        }
    }

    /**
     * Opens a separate message dialog with the error's title and a dismiss button for each error.
     * It is not kept in dialog, so dismiss() does not close it.
     */
    private fun showError(error: ErrorState) {
        router.obtainDialog(
            creator = SimpleMessageContentCreator(
                message = error.description,
                config = DialogContentConfig.Builder().apply {
                    setTitle(error.title)
                    addSimpleDismissButton()
                }.build(),
            )
        ).show()
    }

    /**
     * Only the tracked details dialog is closed here; the fields are cleared by its dismiss
     * listener.
     */
    override fun dismiss() {
        dialog?.dismiss()
    }

    private inner class DetailsContentCreator :
        IDialogContentCreator<IDialogContentView> {

        /**
         * A new binding is inflated each time the content is made. The coupon's UI events go to
         * the view model.
         */
        override fun getContentView(dialog: IDialog, context: Context, isTablet: Boolean): IDialogContentView {
            val details = VHistoryCouponDetailsBinding.inflate(LayoutInflater.from(context))
            details.headerWidget.setViewObject(HistoryDetailsHeaderVO(IStringVO.Resource(R.string.history_coupon_details_title)))
            details.couponHistoryWidget.onUiEventListener = viewModel::handleHistoryDetailsEvent
            // The binding is set before the replay, so show() draws into these views instead of
            // opening another dialog.
            binding = details
            state?.let(::show)
            return object : IDialogContentView {
                override val view = details.root
                override val contentBottomIndent: ISizeVO? = null
            }
        }

        override fun onContentUpdated(dialog: IDialog) = Unit
    }

    /** Makes the delegate of a screen. */
    class Factory : IHistoryCouponDetailsViewFactory {
        override fun createViewDelegate(
            viewLifecycleOwner: LifecycleOwner,
            viewModel: IHistoryCouponDetailsVMDelegate,
            clock: IClock,
            router: IRouter,
        ): IHistoryCouponDetailsViewDelegate = HistoryCouponDetailsViewDelegate(viewLifecycleOwner, viewModel, router)
    }
}
