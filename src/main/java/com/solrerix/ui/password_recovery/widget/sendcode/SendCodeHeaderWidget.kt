package com.solrerix.ui.password_recovery.widget.sendcode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.solrerix.ui.core.common.ext.setText

/**
 * The header of the code step: the title, and under it the login the code was sent to (hidden
 * when the header has none).
 */
internal class SendCodeHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleTv = MaterialTextView(context)
    private val loginTv = MaterialTextView(context)

    init {
        orientation = VERTICAL
        addView(titleTv)
        addView(loginTv)
    }

    fun setViewObject(viewObject: SendCodeHeaderVO) {
        titleTv.setText(viewObject.title)
        val login = viewObject.login
        if (login == null) {
            loginTv.visibility = View.GONE
        } else {
            loginTv.visibility = View.VISIBLE
            loginTv.setText(login)
        }
    }
}
