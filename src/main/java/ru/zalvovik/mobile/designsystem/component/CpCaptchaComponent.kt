package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import ru.zalvovik.mobile.designsystem.R

/**
 * A captcha: its picture (a file), a link for another picture and the field for its text. Text set
 * by code does not notify the text listener.
 */
class CpCaptchaComponent(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val refresh = TextView(context)
    private val input = EditText(context)

    private var onCaptchaChanged: (String) -> Unit = {}
    private var settingText = false

    /** The file of the picture shown last. */
    var captcha: String? = null
        private set

    init {
        orientation = VERTICAL
        image.contentDescription = context.getString(R.string.cp_captcha_image)
        refresh.setText(R.string.cp_captcha_refresh)
        input.setHint(R.string.cp_captcha_hint)
        input.isSingleLine = true
        addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(refresh, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.doAfterTextChanged { editable ->
            if (!settingText) onCaptchaChanged(editable?.toString().orEmpty())
        }
    }

    /** Shows the picture saved in [path]; a picture that cannot be decoded leaves the place empty. */
    fun setCaptcha(path: String) {
        captcha = path
        image.setImageBitmap(BitmapFactory.decodeFile(path))
    }

    fun setCaptchaText(text: String) {
        // Leaves the field alone when it already shows the text, so the caret does not jump.
        if (input.text?.toString() == text) return
        settingText = true
        input.setText(text)
        input.setSelection(input.length())
        settingText = false
    }

    /** Only one listener is kept; it gets the text after each edit by the user. */
    fun setOnCaptchaChangedListener(listener: (String) -> Unit) {
        onCaptchaChanged = listener
    }

    fun setOnRefreshClickListener(listener: () -> Unit) {
        refresh.setOnClickListener { listener() }
    }
}
