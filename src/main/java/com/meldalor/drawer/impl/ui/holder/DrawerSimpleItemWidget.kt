/*
 * Shows a DrawerSimpleItemVO as a clickable row and passes the bound value to the listener on
 * click. The click handler only forwards a stored viewObject, so clicks do nothing until
 * acceptState has run or while the listener is null.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.drawer.impl.R

class DrawerSimpleItemWidget @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	var viewObject: DrawerSimpleItemVO? = null
		private set

	private val itemContainerView: ViewGroup
	private val textView: TextView
	private val countView: TextView

	/**
	 * Starts as a no-op lambda rather than null; passing null to setOnItemClickListener turns
	 * click reporting off.
	 */
	private var listener: ((DrawerSimpleItemVO) -> Unit)? = {}

	fun setOnItemClickListener(listener: ((DrawerSimpleItemVO) -> Unit)?) {
		this.listener = listener
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.v_drawer_simple_item, this, true)
		itemContainerView = findViewById(R.id.item_container)
		textView = findViewById(R.id.text)
		countView = findViewById(R.id.count)
		setOnClickListener {
			listener?.let { listener ->
				viewObject?.let(listener)
			}
		}
	}

	fun acceptState(viewObject: DrawerSimpleItemVO) {
		this.viewObject = viewObject
		// The row background is picked from the row's position in its group together with whether
		// it is selected.
		itemContainerView.setBackgroundResource(viewObject.positionInGroup.getBackground(viewObject.isSelected))
		textView.text = viewObject.text.get(context)
		// A null count reaches setTextOrMakeGone as null instead of as text.
		countView.setTextOrMakeGone(viewObject.count?.toString())
	}
}
