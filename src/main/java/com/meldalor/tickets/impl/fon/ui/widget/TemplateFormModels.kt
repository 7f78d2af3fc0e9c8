/*
 * Builds Epoxy list rows for a ticket template form without layout files: a shared base model
 * creates each view in code, stores the row's state and folds that state into equality. Each
 * concrete model adds one handler, stored on the model and passed to the view together with the
 * state every time the model is bound. acceptState must be called before the model is added or
 * compared, since its state has no default.
 */
package com.meldalor.tickets.impl.fon.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.tickets.commons.ui.vo.TemplateFieldVO
import com.meldalor.tickets.commons.ui.vo.TemplateItemVO

/**
 * An Epoxy model over a template screen's view built in code: its state is given to the view on
 * each bind and takes part in diffing (a changed state rebinds); listeners are set on bind.
 */
abstract class TemplateWidgetModel<V : View, S : Any, M : TemplateWidgetModel<V, S, M>> : EpoxyModel<V>() {
    /**
     * A lateinit field: reading it before acceptState, as bind, equals and hashCode all do, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var state: S

    protected abstract fun createView(context: Context): V

    /**
     * No layout resource; buildView below supplies the view instead.
     */
    override fun getDefaultLayout(): Int = 0

    /**
     * A view made in code has no layout params, so it is given full width and a height that wraps
     * its content.
     */
    override fun buildView(parent: ViewGroup): View = createView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Narrows the return type to the concrete model so id(...) can start a chain; the cast holds
     * because M names the subclass itself.
     */
    @Suppress("UNCHECKED_CAST")
    override fun id(key: CharSequence?): M = super.id(key) as M

    @Suppress("UNCHECKED_CAST")
    fun acceptState(state: S): M {
        // onMutation comes first so Epoxy can reject a change to a model that was already added to
        // a controller.
        onMutation()
        this.state = state
        return this as M
    }

    /**
     * Listeners are left out, so two models that differ only in their handler compare equal and
     * Epoxy does not rebind for that change alone.
     */
    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is TemplateWidgetModel<*, *, *> && other.state == state

    override fun hashCode(): Int = 31 * super.hashCode() + state.hashCode()
}

class TemplateItemWidget_ : TemplateWidgetModel<TemplateItemWidget, TemplateItemVO, TemplateItemWidget_>() {
    private var onTemplateItemClickListener: ((String) -> Unit)? = null

    /**
     * Each handler setter also calls onMutation; a null handler is passed on to the view unchanged
     * on bind.
     */
    fun onTemplateItemClickListener(listener: ((String) -> Unit)?) = apply {
        onMutation()
        onTemplateItemClickListener = listener
    }

    override fun createView(context: Context) = TemplateItemWidget(context)

    override fun bind(view: TemplateItemWidget) {
        view.acceptState(state)
        view.setOnTemplateItemClickListener(onTemplateItemClickListener)
    }
}

class TemplateFieldPromoWidget_ :
    TemplateWidgetModel<TemplateFieldPromoWidget, TemplateFieldVO.Promo, TemplateFieldPromoWidget_>() {
    private var onPickPromoClickListener: ((String) -> Unit)? = null

    fun onPickPromoClickListener(listener: ((String) -> Unit)?) = apply {
        onMutation()
        onPickPromoClickListener = listener
    }

    override fun createView(context: Context) = TemplateFieldPromoWidget(context)

    override fun bind(view: TemplateFieldPromoWidget) {
        view.acceptState(state)
        view.setOnPickPromoClickListener(onPickPromoClickListener)
    }
}

class TemplateFieldClubWidget_ :
    TemplateWidgetModel<TemplateFieldClubWidget, TemplateFieldVO.Club, TemplateFieldClubWidget_>() {
    private var onPickClubClickListener: ((String) -> Unit)? = null

    fun onPickClubClickListener(listener: ((String) -> Unit)?) = apply {
        onMutation()
        onPickClubClickListener = listener
    }

    override fun createView(context: Context) = TemplateFieldClubWidget(context)

    override fun bind(view: TemplateFieldClubWidget) {
        view.acceptState(state)
        view.setOnPickClubClickListener(onPickClubClickListener)
    }
}

class TemplateFieldOperationWidget_ :
    TemplateWidgetModel<TemplateFieldOperationWidget, TemplateFieldVO.Operation, TemplateFieldOperationWidget_>() {
    private var onPickOperationClickListener: ((String) -> Unit)? = null

    fun onPickOperationClickListener(listener: ((String) -> Unit)?) = apply {
        onMutation()
        onPickOperationClickListener = listener
    }

    override fun createView(context: Context) = TemplateFieldOperationWidget(context)

    override fun bind(view: TemplateFieldOperationWidget) {
        view.acceptState(state)
        view.setOnPickOperationClickListener(onPickOperationClickListener)
    }
}

class TemplateFieldAdditionalInfoWidget_ : TemplateWidgetModel<TemplateFieldAdditionalInfoWidget,
    TemplateFieldVO.AdditionalInfo, TemplateFieldAdditionalInfoWidget_>() {
    /**
     * This listener takes two Strings, unlike the one-String handlers of the other models.
     */
    private var onTextChangedListener: ((String, String) -> Unit)? = null

    fun onTextChangedListener(listener: ((String, String) -> Unit)?) = apply {
        onMutation()
        onTextChangedListener = listener
    }

    override fun createView(context: Context) = TemplateFieldAdditionalInfoWidget(context)

    override fun bind(view: TemplateFieldAdditionalInfoWidget) {
        view.acceptState(state)
        view.setOnTextChangedListener(onTextChangedListener)
    }
}
