/*
 * Shows a feedback form where the user enters a message and an email, sends both through the view
 * model and reports the outcome in a dialog. createUi inflates and binds the views, enables the
 * submit button only while the message is non-blank, and routes clicks to sendFeedback. setupUi
 * uses views that createUi binds, so createUi must run first; it picks the drawer item, builds the
 * footer delegate and observes the view model's email and send result. sendFeedback locks the
 * fields and shows progress until handleResult unlocks them and shows a success or error dialog.
 */
package com.meldalor.feature.feedback.impl.fon.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableNoInputAreaLayout
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.feedback.api.ui.FeedbackPayload
import com.meldalor.feature.feedback.commons.vo.FeedbackSendingResultVO
import com.meldalor.feature.feedback.impl.fon.R
import com.meldalor.feature.feedback.impl.fon.viewmodel.FeedbackViewModel
import com.meldalor.feature.feedback.impl.fon.viewmodel.IFeedbackViewModel
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FeedbackFragment : Hilt_FeedbackFragment<IFeedbackViewModel>() {
    val payload: FeedbackPayload by getPayload()
    /**
     * Bound in createUi; reading any of these views earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageEt: EditText
    private lateinit var messageIl: TextInputLayout
    private lateinit var emailEt: EditText
    private lateinit var emailIl: TextInputLayout
    private lateinit var submitLayout: SubmittableNoInputAreaLayout
    private lateinit var footerWidget: FooterWidget
    private lateinit var footerViewDelegate: IFooterViewDelegate

    @Inject
    lateinit var intentHandler: IIntentHandler

    companion object {
        /**
         * Stores the payload in the fragment's arguments under the key "payload", which Android
         * keeps when it recreates the fragment.
         */
        fun instantiate(payload: FeedbackPayload) = FeedbackFragment().apply {
            arguments = Bundle().apply {
                putParcelable("payload", payload)
            }
        }
    }

    override val viewModelClass = FeedbackViewModel::class

    override fun toolbarParams() = ToolbarParams(
        getString(R.string.feedback_title),
    )

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_feedback, container, false).apply {
            messageEt = findViewById(R.id.message_et)
            messageIl = findViewById(R.id.message_il)
            emailEt = findViewById(R.id.email_et)
            emailIl = findViewById(R.id.email_il)
            submitLayout = findViewById(R.id.feedback_submit_layout)
            footerWidget = findViewById(R.id.footer_widget)

            messageEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // Blank text counts as empty: "   " disables the button and "hi" enables it.
                    // Until the first edit, the button keeps the state the layout gives it.
                    submitLayout.requireButton().isEnabled = s != null && s.isNotBlank()
                }
            })
            messageEt.hint = IStringVO.Resource(R.string.field_feedback_message)
                .get(requireContext())
            submitLayout.requireButton().setOnClickListener {
                sendFeedback()
            }
        }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>).value =
            DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Feedback)
        // The footer is driven by the same view model and is tied to the view's lifecycle, not the
        // fragment's.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = footerWidget,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )
        viewModel.email.observe(viewLifecycleOwner) { userEmail ->
            if (emailEt.text.isEmpty()) {
                emailEt.setText(userEmail)
            }
        }
        // Results are delivered only while the view's lifecycle is active.
        viewModel.feedbackSendResult.observe(viewLifecycleOwner, ::handleResult)
    }

    private fun sendFeedback() {
        messageEt.hideKeyboard()
        submitLayout.showProgress()
        // Fields stay locked while the request is in flight, so the text sent below matches what
        // the user sees.
        messageEt.isEnabled = false
        emailEt.isEnabled = false
        viewModel.sendFeedback(messageEt.text.toString(), emailEt.text.toString())
    }

    private fun handleResult(result: FeedbackSendingResultVO) {
        // Both outcomes unlock the fields, whatever the result.
        messageEt.isEnabled = true
        emailEt.isEnabled = true
        when (result) {
            FeedbackSendingResultVO.Success -> {
                // Success clears the error state on the submit layout.
                submitLayout.showDefaultState(hasError = false)
                router.obtainDialog(
                    SimpleMessageContentCreator(
                        message = IStringVO.Resource(R.string.feedback_message_sent_content),
                        config =
                        DialogContentConfig.Builder().apply {
                            setTitle(IStringVO.Resource(R.string.feedback_message_sent_title))
                            addSimpleDismissButton()
                            // Clearing the message empties the field, so the text watcher disables
                            // the submit button again. The email is kept.
                            doOnClose = {
                                messageEt.setText("")
                            }
                        }.build(),
                    ),
                ).apply {
                    // Cancelling the dialog, by back press or outside tap, clears the message just
                    // as closing it does.
                    setOnCancelListener {
                        messageEt.setText("")
                    }
                }.show()
            }

            is FeedbackSendingResultVO.Error -> {
                // On error the message text is kept so the user can retry, and the dialog shows
                // the result's own message.
                submitLayout.showDefaultState(hasError = true)
                router.obtainDialog(
                    SimpleMessageContentCreator(
                        message = result.message,
                        config =
                        DialogContentConfig.Builder().apply {
                            setTitle(IStringVO.Resource(R.string.err))
                            addSimpleDismissButton()
                        }.build(),
                    ),
                ).show()
            }
        }
    }
}
