/*
 * Shows a sign-in prompt in an Epoxy list by reusing the problem-state layout. bind turns the
 * model's title into a problem state with no description and a visible sign-in button, and passes
 * a click handler that calls onAuthCallback.
 */
package com.meldalor.core.impl.fon.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.impl.fon.R
import com.meldalor.core.impl.fon.ui.widget.ErrorWidget

abstract class AuthRequiredEpoxyModel : EpoxyModelWithHolder<AuthRequiredEpoxyModel.Holder>() {

    /**
     * Both attributes are lateinit, so they must be set on the model before Epoxy binds it, or
     * bind throws.
     */
    @EpoxyAttribute
    lateinit var viewObject: AuthRequiredVO

    @EpoxyAttribute
    lateinit var onAuthCallback: () -> Unit

    override fun getDefaultLayout(): Int = R.layout.vh_problem_state

    override fun bind(holder: Holder) {
        val state = ProblemStateVO(
            title = viewObject.title,
            description = null,
            isButtonVisible = true,
            buttonText = IStringVO.Companion.Resource(R.string.action_sign_in),
        )
        holder.errorWidget.acceptState(state) {
            onAuthCallback()
        }
    }

    class Holder : KotlinEpoxyHolder() {
        val errorWidget: ErrorWidget by bind(R.id.error_widget)
    }

}
