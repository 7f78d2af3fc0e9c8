/*
 * Collects written feedback on a help-center article, sends it through the view model and reacts
 * to the outcome. The payload comes in through the arguments bundle that instantiate fills. The
 * submit button becomes clickable only once the text is long enough. Clicking it locks the input
 * and calls the view model. The observed result either returns to the previous screen or shows an
 * error dialog. When the screen is left, a "review_sent" flag is reported to the back stack if the
 * view model says feedback went out.
 */
package com.meldalor.feature.helpcenter.impl.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableNoInputAreaLayout
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterArticleFeedbackSendingResultVO
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.feature.helpcenter.impl.data.HelpCenterArticleFeedbackPayload
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterArticleFeedbackViewModel
import com.meldalor.feature.helpcenter.impl.viewmodel.IHelpCenterArticleFeedbackViewModel
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class HelpCenterArticleFeedbackFragment : Hilt_HelpCenterArticleFeedbackFragment<IHelpCenterArticleFeedbackViewModel>() {

    companion object {

        /**
         * Use this instead of the constructor: it stores the payload under the "payload" key,
         * which the lazy payload getter reads back.
         */
        fun instantiate(payload: HelpCenterArticleFeedbackPayload): HelpCenterArticleFeedbackFragment {
            val fragment = HelpCenterArticleFeedbackFragment()
            val bundle = Bundle()
            bundle.putParcelable("payload", payload)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun toolbarParams(): ToolbarParams = ToolbarParams(getString(R.string.help_center_article_review_title))

    // Read from the arguments set in instantiate()
    val payload: HelpCenterArticleFeedbackPayload by lazy {
        requireNotNull(requireArguments().getParcelable<HelpCenterArticleFeedbackPayload>("payload"))
    }

    /**
     * These views are assigned in createUi, so reading them before the view is created throws.
     */
    private lateinit var messageIl: TextInputLayout
    private lateinit var messageEt: EditText
    private lateinit var submitLayout: SubmittableNoInputAreaLayout

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.f_help_center_article_feedback, container, false).apply {
            messageEt = findViewById(R.id.message_et)
            messageIl = findViewById(R.id.message_il)
            submitLayout = findViewById(R.id.feedback_submit_layout)

            messageEt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // do nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // do nothing
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Whitespace counts toward the length but blank text is rejected: "abc" (3)
                    // stays disabled, " a  " (4, not blank) enables, and "    " (4, blank) stays
                    // disabled.
                    submitLayout.requireButton().isEnabled = editable != null && !editable.isBlank() && editable.length >= 4
                }
            })
            submitLayout.requireButton().setOnClickListener {
                sendFeedback()
            }
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Tying the observer to viewLifecycleOwner detaches it when the view is destroyed, so
        // handleResult never touches views that are gone.
        viewModel.feedbackSendResult.observe(viewLifecycleOwner, ::handleResult)
    }

    private fun sendFeedback() {
        messageEt.hideKeyboard()

        // Progress is shown and the field locked while the request runs, so the text cannot change
        // mid-send; handleResult unlocks the field whatever the result.
        submitLayout.showProgress()
        messageEt.isEnabled = false
        viewModel.sendFeedback(messageEt.text.toString())
    }

    private fun handleResult(result: HelpCenterArticleFeedbackSendingResultVO) {
        messageEt.isEnabled = true

        // Success is matched by equality and Error by type, so Error can carry its own message for
        // the dialog.
        if (result == HelpCenterArticleFeedbackSendingResultVO.Success) {
            router.back(role)
        } else if (result is HelpCenterArticleFeedbackSendingResultVO.Error) {
            // The submit layout is restored before the dialog opens so the user can retry after
            // dismissing it.
            submitLayout.showDefaultState(true)
            router.obtainDialog(
                SimpleMessageContentCreator(
                    message = result.message,
                    config = DialogContentConfig {
                        setTitle(IStringVO.Resource(R.string.err))
                        addSimpleDismissButton()
                    }
                )
            ).show()
        }
    }

    override fun composeBackstackMessage(): Bundle? {
        // Comparing with true treats a null LiveData value as not sent, so no back-stack message
        // is produced.
        return if (viewModel.isFeedbackSent.value == true) {
            val bundle = Bundle()
            bundle.putBoolean("review_sent", true)
            bundle
        } else {
            null
        }
    }

    /**
     * The concrete class is given here while the fragment's type parameter is the interface.
     */
    override val viewModelClass: KClass<HelpCenterArticleFeedbackViewModel> get() = HelpCenterArticleFeedbackViewModel::class
}
