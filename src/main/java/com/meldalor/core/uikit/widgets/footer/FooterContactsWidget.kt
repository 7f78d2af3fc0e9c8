/*
 * Fills an inflated footer layout from a FooterContactsVO: a title, phone and email buttons, and a
 * markdown info text. setViewObject binds the texts and renders the info with links in the accent
 * color, passing the object's domain and origin base URLs to the renderer. Clicks leave as URL
 * strings through three callbacks. The phone and email callbacks read the bound object at click
 * time, and link clicks in the info text go through the listener field.
 */
package com.meldalor.core.uikit.widgets.footer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig
import com.welmedor.markuprenderer.commons.ui.data.MarkupTextRendererConfig.TextAppearances
import com.welmedor.markuprenderer.commons.ui.ext.setMarkdownText
import com.meldalor.core.uikit.widgets.R as RComponents
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

class FooterContactsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val container: LinearLayout
    private val titleTv: MaterialTextView
    private val phoneBtn: MaterialButton
    private val emailBtn: MaterialButton
    private val infoTv: MaterialTextView

    private var viewObject: FooterContactsVO? = null

    /**
     * All five text appearance slots of the renderer use the same grey 10 style.
     */
    private val textAppearance = TextAppearances(
        RComponents.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        RComponents.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        RComponents.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        RComponents.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
        RComponents.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60,
    )

    private var listener: ((url: String) -> Unit)? = null

    init {
        inflate(context, RComponents.layout.v_footer_contacts, this)

        container = findViewById(RComponents.id.container)
        titleTv = findViewById(RComponents.id.title_tv)
        phoneBtn = findViewById(RComponents.id.phone_btn)
        emailBtn = findViewById(RComponents.id.email_btn)
        infoTv = findViewById(RComponents.id.info_tv)
    }

    fun setViewObject(viewObject: FooterContactsVO) {
        this.viewObject = viewObject

        titleTv.setText(viewObject.title)
        phoneBtn.setText(viewObject.phone)
        emailBtn.setText(viewObject.email)

        // The info text is resolved with the view's context before rendering.
        val info = viewObject.contactsInfo.get(context)

        val domainBaseUrl = viewObject.domainBaseUrl
        val originBaseUrl = viewObject.originBaseUrl
        val linkColor = context.getColorAttr(RComponents.attr.color_accent_key_100)
        val config = MarkupTextRendererConfig(
            linkColor,
            false,
            textAppearance
        )

        infoTv.setMarkdownText(
            info,
            domainBaseUrl,
            originBaseUrl,
            { url -> listener?.invoke(url) },
            config
        )
    }

    fun setOnPhoneButtonClickListener(listener: ((url: String) -> Unit)?) {
        // The listener is captured now, while the bound object is read on click. A click before
        // setViewObject does nothing, and a null listener still installs a handler that does
        // nothing.
        phoneBtn.setOnClickListener {
            viewObject?.also {
                listener?.invoke(it.phoneUrl)
            }
        }
    }

    fun setOnEmailButtonClickListener(listener: ((url: String) -> Unit)?) {
        emailBtn.setOnClickListener {
            viewObject?.also {
                listener?.invoke(it.emailUrl)
            }
        }
    }

    fun setOnLinkClickListener(listener: ((url: String) -> Unit)?) {
        this.listener = listener
    }

}
