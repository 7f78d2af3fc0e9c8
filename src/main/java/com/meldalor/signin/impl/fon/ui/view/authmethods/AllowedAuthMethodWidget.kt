/*
 * Shows one sign-in method as a tappable row with a title and a description, inflated into this
 * FrameLayout. setViewObject fills both texts and remembers the method. A tap passes that method
 * to the listener given through setOnAuthMethodSelected, and does nothing until both have been
 * supplied.
 */
package com.meldalor.signin.impl.fon.ui.view.authmethods

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.signin.impl.fon.R
import com.google.android.material.textview.MaterialTextView

class AllowedAuthMethodWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This must stay above the findViewById properties. Kotlin runs initializers in declaration
     * order, and the child views only exist once the layout has been inflated with attachToRoot
     * set to true.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.v_allowed_auth_method_widget, this, true)
    }

    private val titleTextView: MaterialTextView =
            findViewById(R.id.v_allowed_auth_method_item_title_tv)
    private val descriptionTextView: MaterialTextView =
            findViewById(R.id.v_allowed_auth_method_item_description_tv)

    private var authMethod: AuthMethod? = null
    private var clickListener: ((AuthMethod) -> Unit)? = null

    init {
        setOnClickListener {
            authMethod?.let { clickListener?.invoke(it) }
        }
    }

    fun setViewObject(viewObject: AllowedAuthMethodVO) {
        titleTextView.setText(viewObject.title)
        descriptionTextView.setText(viewObject.description)
        authMethod = viewObject.authMethod
    }

    /**
     * Passing null stops taps from being reported. The listener may be set before or after
     * setViewObject.
     */
    fun setOnAuthMethodSelected(listener: ((AuthMethod) -> Unit)?) {
        clickListener = listener
    }
}
