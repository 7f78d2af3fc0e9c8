/*
 * Shows two columns of tappable link texts from a FooterLinksVO, rebuilding each column in full on
 * every setViewObject. updateLinks clears a column, then either hides it for a null or empty list
 * or fills it with one styled text view per link and shows it. Each text view's click sends its
 * link URL to the listener field, which is read at click time, so the listener may be set before
 * or after binding.
 */
package com.meldalor.core.uikit.widgets.footer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.uikit.widgets.R as RComponents
import com.meldalor.core.uikit.widgets.footer.FooterLinksVO.Link
import com.google.android.material.textview.MaterialTextView

class FooterLinksWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val container: LinearLayout
    private val links1Container: LinearLayout
    private val links2Container: LinearLayout

    private var viewObject: FooterLinksVO? = null

    private var listener: ((url: String) -> Unit)? = null

    init {
        inflate(context, RComponents.layout.v_footer_links, this)

        container = findViewById(RComponents.id.container)
        links1Container = findViewById(RComponents.id.links1_container)
        links2Container = findViewById(RComponents.id.links2_container)
    }

    fun setViewObject(viewObject: FooterLinksVO) {
        this.viewObject = viewObject

        updateLinks(links1Container, viewObject.column1Links)

        updateLinks(links2Container, viewObject.column2Links)
    }

    fun setOnLinkClickListener(listener: ((url: String) -> Unit)?) {
        this.listener = listener
    }

    private fun updateLinks(linksContainer: LinearLayout, links: List<Link>?) {
        // Clearing first means a rebind replaces the old links rather than appending to them.
        linksContainer.removeAllViews()

        if (links.isNullOrEmpty()) {
            if (!linksContainer.isGone) linksContainer.visibility = View.GONE
        } else {
            links.forEach { link ->
                val textView = createTextView(link)
                linksContainer.addView(textView)
            }

            if (!linksContainer.isVisible) linksContainer.visibility = View.VISIBLE
        }
    }

    private fun createTextView(link: Link): MaterialTextView {
        val textView = MaterialTextView(context)

        TextViewCompat.setTextAppearance(
            textView,
            RComponents.style.Widget_Betting_Text_Medium_10_ColorGrey_900_60
        )

        textView.setText(link.text)

        // Both dimensions wrap their content, so each link takes only the size of its text in the
        // column.
        textView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        textView.setOnClickListener {
            // Sends the URL of the link captured for this view; with no listener set, nothing
            // happens.
            listener?.invoke(link.url)
        }

        return textView
    }

}
