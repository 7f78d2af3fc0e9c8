/*
 * Builds the chat list's Epoxy rows. Each builder function creates a model, presets its text where
 * the row has a fixed one, runs the caller's init block and adds the result to the controller.
 * Every row model extends ChatRowModel, whose equals and hashCode combine Epoxy's own comparison
 * with a content value. Epoxy diffs models with equals, so a row is rebound when its content
 * changes. Both kinds of message bubble share one layout and bindMessage. Notes, date bars, the
 * typing line and the scroll-down button share a one-line TextView layout. Setters return the
 * model, so they chain inside init blocks.
 */
package com.meldalor.feature.chat.impl.ui.view

import android.graphics.Color
import android.text.Spanned
import android.text.style.URLSpan
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.meldalor.feature.chat.impl.R
import com.meldalor.feature.chat.impl.ui.callback.IFeedbackOnButtonClickListener
import com.meldalor.feature.chat.impl.ui.widget.ChatFeedbackWidget

/** The chat list's rows, built as [ChatFragment] names them. */
internal inline fun EpoxyController.agentChatMessage(init: AgentChatMessageModel.() -> Unit) =
    add(AgentChatMessageModel().apply(init))

internal inline fun EpoxyController.userChatMessage(init: UserChatMessageModel.() -> Unit) =
    add(UserChatMessageModel().apply(init))

/**
 * The typing text is preset before init runs, so an init that sets its own message replaces it.
 */
internal inline fun EpoxyController.userChatProcessing(init: ChatNoteModel.() -> Unit) =
    add(ChatNoteModel().apply { message(R.string.chat_operator_typing) }.apply(init))

internal inline fun EpoxyController.chatBarItem(init: DateBarModel.() -> Unit) = add(DateBarModel().apply(init))

internal inline fun EpoxyController.notificationChatItem(init: ChatNoteModel.() -> Unit) =
    add(ChatNoteModel().apply(init))

internal inline fun EpoxyController.sendFeedbackNotificationChatItem(init: ChatNoteModel.() -> Unit) =
    add(ChatNoteModel().apply(init))

/**
 * The scroll-down text is preset in the same order, and init then adds the click handler or
 * replaces the text.
 */
internal inline fun EpoxyController.scrollDownButton(init: ChatNoteModel.() -> Unit) =
    add(ChatNoteModel().apply { message(R.string.chat_scroll_down) }.apply(init))

internal inline fun EpoxyController.problemState(init: ProblemStateWidget_.() -> Unit) =
    add(ProblemStateWidget_().apply(init))

internal inline fun EpoxyController.loader(init: LoadingEpoxyModel_.() -> Unit) = add(LoadingEpoxyModel_().apply(init))

/**
 * Hands Epoxy the retry handler, which receives the clicked problem state's view object.
 */
internal fun ProblemStateWidget_.onRetry(listener: (ProblemStateVO) -> Unit) = onButtonClickListener(listener)

/** The rows built so far, for the scroll-down button. */
internal val EpoxyController.models: List<EpoxyModel<*>>
    get() = adapter.copyOfModels

/** A chat row whose content decides whether it is drawn again. */
internal abstract class ChatRowModel<V : View> : EpoxyModel<V>() {
    /**
     * Compared in equals and hashCode, so anything bind draws must be part of it, or a change to
     * it leaves the row as it was drawn. Click listeners are not part of it.
     */
    protected abstract val content: Any?

    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is ChatRowModel<*> && content == other.content

    /**
     * A null content hashes as 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + content.hashCode()
}

/** A message bubble: the operator's on the left, the client's on the right. */
internal abstract class ChatMessageModel : ChatRowModel<LinearLayout>() {
    override fun getDefaultLayout(): Int = R.layout.v_chat_message

    /**
     * START gravity puts the operator's bubble on the left and END puts the client's on the right.
     * The text is parsed as legacy HTML, so markup links become URLSpans that firstUrl can find.
     * Error messages turn red.
     */
    protected fun bindMessage(view: LinearLayout, text: String, time: String, isAgent: Boolean, isError: Boolean) {
        view.gravity = if (isAgent) Gravity.START else Gravity.END
        val textView = view.findViewById<TextView>(R.id.chat_message_text)
        textView.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView.setTextColor(if (isError) Color.RED else Color.BLACK)
        view.findViewById<TextView>(R.id.chat_message_time).text = time
    }
}

internal class AgentChatMessageModel : ChatMessageModel() {
    private var message: AgentChatMessage? = null
    private var isError = false
    private var clickListener: ((String) -> Unit)? = null
    private var feedbackClickListener: IFeedbackOnButtonClickListener? = null
    /**
     * The message is paired with isError, so switching a message to the error style redraws the
     * row.
     */
    override val content get() = message to isError

    fun message(message: AgentChatMessage) = apply { this.message = message }
    fun isError(isError: Boolean) = apply { this.isError = isError }
    fun clickListener(listener: (String) -> Unit) = apply { clickListener = listener }
    fun feedbackClickListener(listener: IFeedbackOnButtonClickListener) = apply { feedbackClickListener = listener }

    override fun bind(view: LinearLayout) {
        // Without a message nothing is bound, and the reused view keeps whatever it showed before.
        val message = message ?: return
        bindMessage(view, message.text, message.time, true, isError)
        val textView = view.findViewById<TextView>(R.id.chat_message_text)
        // The URL is read from the parsed text, so a markup link is found as a span before the
        // plain-text web pattern is tried.
        val url = firstUrl(textView.text)
        // Only a message with a link is clickable, and the click passes that link. Otherwise the
        // listener is cleared, because the view may last have shown a linked message.
        textView.setOnClickListener(url?.let { { _: View -> clickListener?.invoke(it) } })
        val feedbackWidget = view.findViewById<ChatFeedbackWidget>(R.id.chat_message_feedback)
        // The rating row is shown only when the message carries feedback. The listener is set even
        // when it is null, which replaces one left by a reused view.
        feedbackWidget.visibility = if (message.feedback != null) View.VISIBLE else View.GONE
        message.feedback?.let { feedbackWidget.setViewObject(it) }
        feedbackWidget.setOnButtonClickListener(feedbackClickListener)
    }

    /** The message's first link: a link of its markup, else a web address in its text. */
    private fun firstUrl(text: CharSequence): String? =
        (text as? Spanned)?.getSpans(0, text.length, URLSpan::class.java)?.firstOrNull()?.url
            ?: Patterns.WEB_URL.matcher(text).takeIf { it.find() }?.group()
}

internal class UserChatMessageModel : ChatMessageModel() {
    private var message: UsersChatMessage? = null
    override val content get() = message

    fun message(message: UsersChatMessage) = apply { this.message = message }

    override fun bind(view: LinearLayout) {
        val message = message ?: return
        bindMessage(view, message.text, message.time, false, false)
        // The layout is shared with operator bubbles, so a reused view's link listener and rating
        // row are cleared here.
        view.findViewById<TextView>(R.id.chat_message_text).setOnClickListener(null)
        view.findViewById<View>(R.id.chat_message_feedback).visibility = View.GONE
    }
}

/** A one-line note across the chat: a system message, a rating's thanks, the typing operator, the scroll-down button. */
internal open class ChatNoteModel : ChatRowModel<TextView>() {
    private var text: String? = null
    private var textRes: Int = 0
    private var onClick: (() -> Unit)? = null
    /**
     * Both the string and the resource id count toward content; the click handler does not.
     */
    override val content get() = text to textRes

    override fun getDefaultLayout(): Int = R.layout.v_chat_note

    fun message(text: String) = apply { this.text = text }
    fun message(textRes: Int) = apply { this.textRes = textRes }
    fun onClick(listener: () -> Unit) = apply { onClick = listener }

    override fun bind(view: TextView) {
        // A set string wins over the resource id. The typing and scroll-down notes preset a
        // resource, and date bars set a string.
        view.text = text ?: view.context.getString(textRes)
        // Without a handler the listener becomes null, so a reused view stops reacting to clicks.
        view.setOnClickListener(onClick?.let { { _: View -> it() } })
    }
}

internal class DateBarModel : ChatNoteModel() {
    /**
     * A date bar is a note whose string is the already formatted day.
     */
    fun message(item: DateBarChatItem) = message(item.date)
}
