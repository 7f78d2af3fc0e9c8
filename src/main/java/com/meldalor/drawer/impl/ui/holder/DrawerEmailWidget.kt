/*
 * A vertical drawer row that inflates its email layout into itself and shows an optional
 * notification banner above a title, subtitle and description. acceptState stores the latest view
 * object and binds it. The three click handlers read that stored object when the tap happens, not
 * when they are registered. So the listener setters may be called before or after binding, and
 * taps before the first acceptState do nothing.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R
import com.google.android.material.textview.MaterialTextView

internal class DrawerEmailWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onItemClickListener: ((DrawerEmailItemVO) -> Unit)? = null
    private var onNotificationActionClickListener: ((DrawerEmailItemVO) -> Unit)? = null
    private var onCloseClickListener: ((DrawerEmailNotificationType) -> Unit)? = null

    private val notificationContainer: ViewGroup
    private val notificationCloseButton: ImageView
    private val notificationText: MaterialTextView
    private val notificationAction: MaterialTextView
    private val valueContainer: ViewGroup
    private val title: MaterialTextView
    private val subTitle: MaterialTextView
    private val description: MaterialTextView

    /**
     * Last bound state; it stays null until acceptState runs, so every tap before that is ignored.
     */
    private var viewObject: DrawerEmailItemVO? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v_drawer_email_item, this, true)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)

        // find views
        notificationContainer = findViewById(R.id.notification_container)
        notificationCloseButton = findViewById(R.id.close_button)
        notificationText = findViewById(R.id.text)
        notificationAction = findViewById(R.id.action)
        valueContainer = findViewById(R.id.value_container)
        title = findViewById(R.id.title_tv)
        subTitle = findViewById(R.id.subtitle_tv)
        description = findViewById(R.id.description_tv)

        // setup listeners
        notificationCloseButton.setOnClickListener {
            // Close reports only the notification type, and only when the current state has a
            // notification whose type is non-null.
            viewObject?.notificationVO?.type?.let { onCloseClickListener?.invoke(it) }
        }
        notificationAction.setOnClickListener {
            // The action and row callbacks receive the whole current view object, so the caller
            // can tell which item was tapped.
            viewObject?.let { onNotificationActionClickListener?.invoke(it) }
        }
        valueContainer.setOnClickListener {
            viewObject?.let { onItemClickListener?.invoke(it) }
        }
    }

    /**
     * Both notification branches set the container's visibility, so a reused widget never keeps a
     * banner from an earlier state.
     */
    fun acceptState(viewObject: DrawerEmailItemVO) {
        this.viewObject = viewObject

        // bind data
        viewObject.notificationVO?.let { notification ->
            notificationContainer.isVisible = true
            // The notification text is resolved against this view's context and rendered as HTML,
            // unlike the plain-text fields below.
            notificationText.setHtmlText(notification.text.get(context))
            notificationAction.setTextOrMakeGone(notification.action)
        } ?: run {
            notificationContainer.isGone = true
        }

        // The title always goes through setText, while subtitle and description use
        // setTextOrMakeGone.
        title.setText(viewObject.title)
        subTitle.setTextOrMakeGone(viewObject.subTitle)
        description.setTextOrMakeGone(viewObject.description)
    }

    fun setOnCloseClickListener(listener: ((DrawerEmailNotificationType) -> Unit)?) {
        onCloseClickListener = listener
    }

    fun setOnItemClickListener(listener: ((DrawerEmailItemVO) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnNotificationActionClickListener(listener: ((DrawerEmailItemVO) -> Unit)?) {
        onNotificationActionClickListener = listener
    }
}
