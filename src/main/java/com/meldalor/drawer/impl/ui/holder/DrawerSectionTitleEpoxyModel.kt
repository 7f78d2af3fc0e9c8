/*
 * Epoxy model for a drawer section heading. Epoxy inflates v_drawer_section_title and creates a
 * Holder for it. bind then passes viewObject to the holder, which writes its title into the
 * TextView.
 */
package com.meldalor.drawer.impl.ui.holder

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.ui.viewholder.base.KotlinEpoxyHolder
import com.meldalor.drawer.impl.R

abstract class DrawerSectionTitleEpoxyModel : EpoxyModelWithHolder<DrawerSectionTitleEpoxyModel.Holder>() {

  /**
   * Must be set before Epoxy calls bind; otherwise the lateinit read throws.
   */
  lateinit var viewObject: DrawerSectionTitleItemVO

  override fun bind(holder: Holder) = holder.bind(viewObject)

  override fun getDefaultLayout(): Int = R.layout.v_drawer_section_title

  class Holder : KotlinEpoxyHolder() {
    private val titleTv: TextView by bind(R.id.title_tv)

    fun bind(state: DrawerSectionTitleItemVO) {
      titleTv.setText(state.title)
    }
  }
}
