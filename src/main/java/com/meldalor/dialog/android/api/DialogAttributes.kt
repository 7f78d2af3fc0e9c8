/*
 * Holds the settings for one dialog: an optional title, one kind of content (a string, spannable
 * text or a custom view), buttons, whether the user can cancel it, and layout flags. The
 * constructor is private, so callers must use the companion factories. Each factory sets only the
 * fields that fit its kind of content and leaves every other field at the constructor default.
 * fromError is a shortcut built on withMessage.
 */
package com.meldalor.dialog.android.api

import android.text.SpannableString
import android.view.View
import java.io.Serializable

/**
 * Fields that a factory does not pass keep these defaults. For example, withMessage never sets
 * customView, so customView stays null and wrapToScrollView stays true.
 */
class DialogAttributes private constructor(
    val title: String? = null,
    val content: String? = null,
    val spannableContent: SpannableString? = null,
    val customView: View? = null,
    val width: Int? = null,
    val shouldLinkify: Boolean = true,
    val isCancelable: Boolean = false,
    val onCancel: (() -> Unit)? = null, // User cancels the dialog (back-press or outside touch)
    val onDismiss: (() -> Unit)? = null, // Dialog dismisses regardless of reason
    val buttons: List<Button> = emptyList(),
    val asPureHtml: Boolean = false,
    val wrapToScrollView: Boolean = true,
    val useDefaultPaddings: Boolean = true,
) : Serializable {

    /**
     * One dialog button: its label, an optional callback and an optional Style holding a color
     * value. Nothing in this class gives a default for a null handler or a null style.
     */
    class Button(
        val label: String,
        val handler: (() -> Unit)? = null,
        val style: Style? = null
    ) : Serializable {
        class Style(
            val color: Int
        ) : Serializable
    }

    companion object {
        /**
         * Only title, spannableContent, isCancelable and buttons can be set here. shouldLinkify
         * and wrapToScrollView stay true, and onCancel and onDismiss stay null.
         */
        fun withSpannableText(
            title: String? = null,
            spannableContent: SpannableString,
            isCancelable: Boolean = false,
            buttons: List<Button> = emptyList(),
        ): DialogAttributes {
            return DialogAttributes(
                title = title,
                spannableContent = spannableContent,
                isCancelable = isCancelable,
                buttons = buttons
            )
        }

        /**
         * content may be null. asPureHtml and shouldLinkify are passed through as given, and
         * customView and width stay null.
         */
        fun withMessage(
            title: String? = null,
            content: String? = null,
            shouldLinkify: Boolean = true,
            isCancelable: Boolean = false,
            asPureHtml: Boolean = false,
            buttons: List<Button> = emptyList()
        ): DialogAttributes {
            return DialogAttributes(
                title = title,
                content = content,
                shouldLinkify = shouldLinkify,
                isCancelable = isCancelable,
                asPureHtml = asPureHtml,
                buttons = buttons
            )
        }

        /**
         * This is the only factory that exposes width, wrapToScrollView, useDefaultPaddings,
         * onCancel and onDismiss.
         */
        fun withCustomView(
            title: String? = null,
            customView: View,
            width: Int? = null,
            isCancelable: Boolean = false,
            buttons: List<Button> = emptyList(),
            wrapToScrollView: Boolean = true,
            useDefaultPaddings: Boolean = true,
            onCancel: (() -> Unit)? = null,
            onDismiss: (() -> Unit)? = null,
        ): DialogAttributes {
            return DialogAttributes(
                title = title,
                customView = customView,
                width = width,
                isCancelable = isCancelable,
                buttons = buttons,
                wrapToScrollView = wrapToScrollView,
                useDefaultPaddings = useDefaultPaddings,
                onCancel = onCancel,
                onDismiss = onDismiss,
            )
        }

        /**
         * title and content must not be null here. Linkify is forced off and isCancelable stays
         * false, because withMessage gets no value for it.
         */
        fun fromError(title: String, content: String, buttons: List<Button> = emptyList()): DialogAttributes {
            return withMessage(
                title = title,
                content = content,
                shouldLinkify = false,
                buttons = buttons
            )
        }
    }
}
