/*
 * Epoxy model view for one rules text entry. After props are set, it renders the HTML text and
 * applies the text appearance. It also sets a whole-view tap for the optional URL and indents the
 * start by the level.
 */
package com.solrerix.ui.native_content.widget.rules

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.setHtmlText
import com.google.android.material.textview.MaterialTextView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class NativeRulesTextWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    var viewObject: NativeRulesTextVO? = null
        private set
    private var onLinkClickListener: ((String) -> Unit)? = null

    @ModelProp
    fun setViewObject(viewObject: NativeRulesTextVO) {
        this.viewObject = viewObject
    }

    @CallbackProp
    fun setOnLinkClickListener(onLinkClickListener: ((String) -> Unit)? = null) {
        this.onLinkClickListener = onLinkClickListener
    }

    @AfterPropsSet
    fun afterPropsSet() {
        val viewObject = viewObject ?: return

        // Links inside the text go to whatever listener is set when the link is clicked, not when
        // the text is bound.
        setHtmlText(viewObject.text, { link -> onLinkClickListener?.invoke(link) })
        TextViewCompat.setTextAppearance(this, viewObject.styleRes)
        isClickable = true
        isFocusable = true
        // Clears any listener from a previous bind, so a reused view without a URL never fires an
        // old one.
        setOnClickListener(null)
        viewObject.url?.also { setOnClickListener { view -> onLinkClickListener?.invoke(it) } }
        // Start padding grows 16dp per level, e.g. level 2 gives 32dp; the other sides keep their
        // current values.
        setPadding(
            dip(viewObject.level * 16),
            paddingTop,
            paddingRight,
            paddingBottom
        )
    }

}
