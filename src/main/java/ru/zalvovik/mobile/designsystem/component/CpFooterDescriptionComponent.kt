package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ru.zalvovik.mobile.designsystem.R

/**
 * The small print under a form. Part of it can be made a link.
 */
class CpFooterDescriptionComponent(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    init {
        setTextAppearance(R.style.CpTextAppearance_Secondary)
        context.obtainStyledAttributes(attrs, R.styleable.CpFooterDescriptionComponent).apply {
            getString(R.styleable.CpFooterDescriptionComponent_cp_footer_description_text)?.let { text = it }
            recycle()
        }
    }

    /**
     * Makes the first occurrence of the string [stringResID] in the text a link that calls
     * [onClick]; the text is left as it is when it does not contain that part.
     */
    fun setPartialTextClickable(@StringRes stringResID: Int, onClick: () -> Unit) {
        val part = context.getString(stringResID)
        val full = text.toString()
        val start = full.indexOf(part)
        if (start < 0) return
        val spannable = SpannableString(full)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                }
            },
            start,
            start + part.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        text = spannable
        setLinkTextColor(ContextCompat.getColor(context, R.color.cp_text_accent))
        movementMethod = LinkMovementMethod.getInstance()
    }
}
