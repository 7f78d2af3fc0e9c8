/*
 * Renders a round drawer item from a DrawerRoundItemVO passed to acceptState. acceptState also
 * stores that object, so the click handler set up in init can pass it to the current listener.
 * setItemWidth lets a parent resize the inner container rather than this frame.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R
import com.google.android.material.textview.MaterialTextView

class DrawerRoundItemWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Starts as a no-op; passing null to setOnItemClickListener disables click delivery.
   */
  private var listener: ((DrawerRoundItemVO) -> Unit)? = {}

  private val containerView: ViewGroup
  private val iconView: ImageView
  private val titleView: MaterialTextView
  private val countView: MaterialTextView

  /**
   * Null until acceptState runs, so clicks before the first bind are ignored.
   */
  private var viewObject: DrawerRoundItemVO? = null

  init {
    LayoutInflater.from(context)
      .inflate(R.layout.v_drawer_round_item, this, true)

    containerView = findViewById(R.id.container)
    iconView = findViewById(R.id.icon)
    titleView = findViewById(R.id.title)
    countView = findViewById(R.id.count)
    setOnClickListener { viewObject?.let { listener?.invoke(it) } }
  }

  fun setItemWidth(widthToSet: Int) {
    // The cast requires the container's layout params to be FrameLayout.LayoutParams. Reassigning
    // the params makes the new width take effect.
    val params = containerView.layoutParams as LayoutParams
    params.width = widthToSet
    containerView.layoutParams = params
  }

  fun acceptState(viewObject: DrawerRoundItemVO) {
    this.viewObject = viewObject
    viewObject.icon.into(iconView)
    titleView.setText(viewObject.title)
    countView.setTextOrMakeGone(viewObject.count)
    // Selection is set on the container, not on this root view.
    containerView.isSelected = viewObject.isSelected
  }

  fun setOnItemClickListener(listener: ((DrawerRoundItemVO) -> Unit)?) {
    this.listener = listener
  }
}
