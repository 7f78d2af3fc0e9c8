/*
 * An Epoxy model for the drawer's logout button row; Epoxy generates the concrete subclass from
 * the annotations. On bind it connects the button's click to onLogoutClickListener.
 */
package com.meldalor.drawer.impl.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.drawer.impl.R
import com.google.android.material.button.MaterialButton

@EpoxyModelClass
abstract class DrawerUserLogoutEpoxyModel : EpoxyModelWithHolder<DrawerUserLogoutEpoxyModel.Holder>() {

	@EpoxyAttribute
	lateinit var viewObject: DrawerUserLogoutVO

	@EpoxyAttribute
	lateinit var onLogoutClickListener: () -> Unit

	override fun getDefaultLayout(): Int = R.layout.vh_drawer_user_logout

	/**
	 * The click handler is set on every bind, which replaces any handler left on this recycled
	 * holder's button by an earlier model.
	 */
	override fun bind(holder: Holder) = with(holder) {
		widget.setOnClickListener {
			onLogoutClickListener.invoke()
		}
	}

	class Holder : KotlinEpoxyHolder() {
		val widget by bind<MaterialButton>(R.id.widget)
	}
}
