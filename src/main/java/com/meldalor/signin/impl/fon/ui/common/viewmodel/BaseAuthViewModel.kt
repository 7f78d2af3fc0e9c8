/*
 * Shared view-model base for the sign-in screens: it turns sign-in failures and content-backed
 * help text into LiveData events, and forwards retry, close and link clicks to the auth process
 * navigator as SignInProcessState changes. The protected helpers sendRejectionMessage and
 * handleSignInProcessError publish with postValue, so they can be called off the main thread. The
 * assistance text is read from the content repository and rendered from Markdown to HTML here.
 * AssistanceMessage then turns it into clickable text, and its link callback routes back through
 * onInstructionUrlClick.
 */
package com.meldalor.signin.impl.fon.ui.common.viewmodel

import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.signin.impl.fon.R
import com.meldalor.signin.impl.fon.ui.common.mapper.AuthProcessRejectedToMessageMapper
import com.meldalor.signin.impl.fon.ui.common.vo.AssistanceMessage
import com.meldalor.signin.impl.fon.ui.common.vo.RejectionMessage
import com.meldalor.signin.impl.fon.ui.navigation.IAuthProcessNavigator
import com.meldalor.signin.impl.fon.ui.navigation.SignInProcessState
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

open class BaseAuthViewModel(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val authProcessRejectedToMessageMapper: AuthProcessRejectedToMessageMapper,
    private val appFeatures: IAppFeatures,
    private val contentRepository: IContentRepositoryRx,
    private val authProcessNavigator: IAuthProcessNavigator,
    private val urlFormatter: IUrlFormatter,
) : BaseViewModel(scopesProvider, schedulersProvider), IBaseAuthViewModel {

    override val isProgressVisible = SingleLiveEvent<Boolean>()
    override val error = SingleLiveEvent<IErrorData>()
    override val rejectionError = SingleLiveEvent<RejectionMessage>()
    override val assistanceMessage = SingleLiveEvent<AssistanceMessage>()
    override val hideAssistanceMessage = SingleLiveEvent<Unit>()

    companion object {
        // Error code that handleSignInProcessError treats as a lost sign-in process rather than a
        // generic error.
        private const val ERROR_PROCESS_NOT_FOUND = 16
    }

    override fun onRetrySignInProcess() {
        authProcessNavigator.setState(SignInProcessState.SignIn)
    }

    override fun onRetryAfterError() {}

    protected fun sendRejectionMessage(authProcessRejected: AuthProcess.Rejected) {
        authProcessRejectedToMessageMapper.map(authProcessRejected).let {
            rejectionError.postValue(it)
        }
    }

    /**
     * Does nothing when no instructions are available. The value is set directly, so this must run
     * on the main thread. Each link click first opens the URL and then fires hideAssistanceMessage
     * so the view can dismiss the message.
     */
    override fun onShowAssistanceClick() {
        getInstructions()?.let { instructions ->
            assistanceMessage.value = AssistanceMessage(
                instructions = instructions,
                onUrlClickListener = { url ->
                    onInstructionUrlClick(url)
                    hideAssistanceMessage.call()
                }
            )
        }
    }

    override fun onCloseClick() {
        authProcessNavigator.setState(SignInProcessState.Closing)
    }

    /**
     * Only an ErrorData.Message whose code equals ERROR_PROCESS_NOT_FOUND becomes a
     * RejectionMessage offering retry and close. Any other error, whether it has another code or
     * is another IErrorData type, is posted unchanged to error.
     */
    protected fun handleSignInProcessError(errorData: IErrorData) {
        val isSignInProcessError =
                errorData is ErrorData.Message
                && errorData.errorCode == ERROR_PROCESS_NOT_FOUND

        if (isSignInProcessError) {
            val rejectionMessage = RejectionMessage(
                IStringVO.Resource(R.string.err_auth),
                IStringVO.Resource(R.string.signin_error_process_not_found),
                RejectionMessage.Type.RETRY_AND_CLOSE
            )
            rejectionError.postValue(rejectionMessage)
        } else {
            error.postValue(errorData)
        }
    }

    /**
     * Resolves the link against the configured site base URL. When the formatter returns null, the
     * click is ignored and no navigation happens.
     */
    private fun onInstructionUrlClick(url: String) {
        urlFormatter.format(appFeatures.siteBaseUrl, url)?.let { urlData ->
            authProcessNavigator.setState(SignInProcessState.OpenUrl(urlData))
        }
    }

    /**
     * Null when the content entry is missing or has no string value, which makes
     * onShowAssistanceClick a no-op.
     */
    private fun getInstructions(): String? {
        return contentRepository.getPreparedEntryByAlias(
            "authorization.instructions",
            "Content.Setting",
        )
            ?.getOptionalString()
            ?.let { renderInstructionsMarkdownToHtml(it) }
    }

    private fun renderInstructionsMarkdownToHtml(instructions: String): String {
        // Добавляем <br> между абзацами.
        val cleanText = instructions.replace("\n\n", "\n\n<br>\n\n")
        // A new parser and renderer are built on each call. For example, "A\n\nB" becomes
        // "A\n\n<br>\n\nB", and the lone <br> line passes through as raw HTML between the two
        // rendered paragraphs.
        val document = Parser.builder().build().parse(cleanText)
        return HtmlRenderer.builder().build().render(document)
    }
}
