/*
 * Shows one phone entry of the drawer as a tappable row that inflates its own layout and keeps
 * references to its title, subtitle, description and alert child views. A caller assigns
 * viewObject and the two click callbacks, then calls afterPropsSet to push the data into the
 * children. Calling afterPropsSet again with a new viewObject redraws the row, and the alert
 * widget is shown or hidden to match.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.core.uikit.widgets.alert.SmallAlertWidget
import com.meldalor.drawer.impl.R

class DrawerPhoneItemWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  var onItemClickListener: ((DrawerPhoneItemVO) -> Unit)? = null
  var onAlertClickListener: ((DrawerPhoneItemVO) -> Unit)? = null

  /**
   * Must be assigned before afterPropsSet, because reading an unset lateinit property throws. Both
   * click lambdas read it when the click happens, so they report the object that is current at
   * that moment.
   */
  lateinit var viewObject: DrawerPhoneItemVO

  private val titleTv: TextView
  private val subTitleTv: TextView
  private val descriptionTv: TextView
  private val smallAlertW: SmallAlertWidget

  init {
    inflate(context, R.layout.v_drawer_phone_item, this)
    setBackgroundResource(R.drawable.ripple_bg_color_bg_content_100)

    titleTv = findViewById(R.id.phone_title_tv)
    subTitleTv = findViewById(R.id.phone_subtitle_tv)
    descriptionTv = findViewById(R.id.phone_description_tv)
    smallAlertW = findViewById(R.id.phone_small_alert_widget)
  }

  fun afterPropsSet() {
    // The listener property is read at click time, so a callback assigned after this call still
    // fires.
    setOnClickListener { onItemClickListener?.invoke(viewObject) }
    titleTv.setText(viewObject.title)
    subTitleTv.setTextOrMakeGone(viewObject.subTitle)
    descriptionTv.setTextOrMakeGone(viewObject.description)

    // The alert is configured only when an alert object exists; otherwise it keeps its old content
    // and is hidden by the check below.
    viewObject.smallAlertVO?.let {
      smallAlertW.setViewObject(it)
      smallAlertW.setOnClickListener { onAlertClickListener?.invoke(viewObject) }
      smallAlertW.afterPropsSet()
    }

    // Visibility is written only when it differs from the wanted state, so a repeated
    // afterPropsSet with the same data changes nothing.
    if (viewObject.smallAlertVO != null) {
      if (!smallAlertW.isVisible) {
        smallAlertW.visibility = View.VISIBLE
      }
    } else if (!smallAlertW.isGone) {
      smallAlertW.visibility = View.GONE
    }
  }
}
