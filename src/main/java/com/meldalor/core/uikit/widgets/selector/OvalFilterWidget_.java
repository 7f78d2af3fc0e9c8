/*
 * Describes one filter item in an Epoxy list: the model builds an OvalFilterWidget in code, holds
 * its required view object and an optional click callback, and pushes both onto the view when
 * bound. A controller chains the setters and then calls addTo, which fails unless the view object
 * was set. Every setter calls onMutation first, and the pre-bind and post-bind hooks check that
 * the model's state has not changed since it was added. When rebinding over a previous model of
 * this class, only changed values are pushed. Equality and hashing treat each listener only as
 * present or absent.
 */
package com.meldalor.core.uikit.widgets.selector;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy Controller Model class for
 *
 * @see OvalFilterWidget
 */
public class OvalFilterWidget_ extends EpoxyModel<OvalFilterWidget> implements GeneratedModel<OvalFilterWidget>, OvalFilterWidgetBuilder {
    private OnModelBoundListener<OvalFilterWidget_, OvalFilterWidget> onModelBoundListener;
    private OnModelUnboundListener<OvalFilterWidget_, OvalFilterWidget> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<OvalFilterWidget_, OvalFilterWidget> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<OvalFilterWidget_, OvalFilterWidget> onModelVisibilityChangedListener;
    /**
     * Bit 0 records that viewObject was set; it is the only bit read or set here, and only reset
     * clears it.
     */
    private final BitSet assignedAttributes = new BitSet(2);
    private OvalFilterVO viewObject;
    /**
     * Optional; stays null unless onFilterClickListener is called, and unbind also clears it on
     * the view.
     */
    private Function1<Object, Unit> onFilterClickListener = null;

    @Override
    @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
    public void addTo(EpoxyController controller) {
        // The required-attribute check runs after the model is added, so a model whose viewObject
        // was never set ends in an IllegalStateException.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public OvalFilterWidget buildView(ViewGroup parent) {
        OvalFilterWidget view = new OvalFilterWidget(parent.getContext());
        // The view sizes itself to its content in both directions, since there is no layout
        // resource to supply parameters.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full count makes the item fill a whole grid row; with 4 spans it takes all
        // 4, whatever its position.
        return totalSpanCount;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder eh, OvalFilterWidget view, int position) {
        // Catches setter calls made after addTo but before binding, by comparing against the state
        // captured when the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(OvalFilterWidget view) {
        super.bind(view);
        // A full bind pushes both values without comparing, which suits a fresh or recycled view
        // of unknown state.
        view.setOnFilterClickListener(onFilterClickListener);


        view.setViewObject(viewObject);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public void bind(OvalFilterWidget view, EpoxyModel previousModel) {
        // A null previous model, or one of another class, gives nothing to diff against, so this
        // falls back to the full bind.
        if (!(previousModel instanceof OvalFilterWidget_)) {
            bind(view);
            return;
        }
        OvalFilterWidget_ that = (OvalFilterWidget_) previousModel;
        super.bind(view);
        // The listener is replaced only when its nullness differs; if the old model had lambda A
        // and this one has a non-null B, the view keeps A.
        if ((onFilterClickListener == null) != (that.onFilterClickListener == null))
            view.setOnFilterClickListener(onFilterClickListener);

        // Null-safe comparison: two equal view objects skip the setter, and a null previous value
        // with a non-null current one triggers it.
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            view.setViewObject(viewObject);
        }
    }

    @Override
    public void handlePostBind(OvalFilterWidget view, int position) {
        // The bound listener runs before the check below, so a listener that changes this model
        // during the bind also fails validation.
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Register a listener that will be called when this model is bound to a view.
     */
    @Override
    public OvalFilterWidget_ onBind(OnModelBoundListener<OvalFilterWidget_, OvalFilterWidget> listener) {
        // onMutation runs before the field changes, so Epoxy can flag a change to a model that was
        // already added.
        onMutation();
        this.onModelBoundListener = listener;
        return this;
    }

    @Override
    public void unbind(OvalFilterWidget view) {
        super.unbind(view);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, view);
        }
        // Dropping the click callback keeps a recycled view from invoking this model's callback
        // after it is bound to another model.
        view.setOnFilterClickListener(null);
    }

    /**
     * Register a listener that will be called when this model is unbound from a view.
     */
    @Override
    public OvalFilterWidget_ onUnbind(OnModelUnboundListener<OvalFilterWidget_, OvalFilterWidget> listener) {
        onMutation();
        this.onModelUnboundListener = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, OvalFilterWidget view) {
        if (onModelVisibilityStateChangedListener != null) {
            // The registered listener sees the change before the base class handles it.
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    /**
     * Register a listener that will be called when this model is visible or invisible to the user.
     */
    @Override
    public OvalFilterWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OvalFilterWidget_, OvalFilterWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, OvalFilterWidget view) {
        if (onModelVisibilityChangedListener != null) {
            // Forwards the visible percentages and pixel sizes unchanged, listener first and then
            // the base class.
            onModelVisibilityChangedListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    /**
     * Register a listener that will be called when this model is visible or invisible to the user.
     */
    @Override
    public OvalFilterWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<OvalFilterWidget_, OvalFilterWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener = listener;
        return this;
    }

    /**
     * @param viewObject Required attribute.
     */
    @Override
    @SuppressWarnings("unchecked")
    public OvalFilterWidget_ viewObject(OvalFilterVO viewObject) {
        // The null check comes before the bit is set, so a rejected call leaves the attribute
        // marked unassigned and addTo still fails.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        this.assignedAttributes.set(0);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    public OvalFilterVO viewObject() {
        return viewObject;
    }

    /**
     * Click callback
     *
     * @param onFilterClickListener Nullable
     */
    @Override
    @SuppressWarnings("unchecked")
    public OvalFilterWidget_ onFilterClickListener(Function1<Object, Unit> onFilterClickListener) {
        // Null is accepted here and clears the callback on the next full bind.
        onMutation();
        this.onFilterClickListener = onFilterClickListener;
        return this;
    }

    /**
     * Click callback
     *
     */
    public Function1<Object, Unit> onFilterClickListener() {
        return onFilterClickListener;
    }

    @Override
    public OvalFilterWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public OvalFilterWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public OvalFilterWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public OvalFilterWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public OvalFilterWidget_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public OvalFilterWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * The view is built in buildView rather than inflated, so any layout resource is refused.
     */
    @Override
    public OvalFilterWidget_ layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public OvalFilterWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public OvalFilterWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public OvalFilterWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public OvalFilterWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    protected int getDefaultLayout() {
        // No layout resource exists for this model, so asking for a default layout throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public OvalFilterWidget_ reset() {
        // Clears every field and the assignment bit, so viewObject must be set again before the
        // model can be added.
        onModelBoundListener = null;
        onModelUnboundListener = null;
        onModelVisibilityStateChangedListener = null;
        onModelVisibilityChangedListener = null;
        assignedAttributes.clear();
        viewObject = null;
        onFilterClickListener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OvalFilterWidget_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        OvalFilterWidget_ that = (OvalFilterWidget_) o;
        // Listeners count only by presence: two models with different non-null bound listeners
        // still compare equal here.
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        // viewObject is the only attribute compared by value, using its own equals.
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            return false;
        }
        if ((onFilterClickListener == null) != (that.onFilterClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 or 0, matching equals so that equal models hash the same; for
        // example, a model with only a bound listener adds 1 at this step, one without adds 0.
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        // A null viewObject contributes 0, the same as the null case in equals.
        result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
        result = 31 * result + (onFilterClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the view object, then the base class's own description.
        return "OvalFilterWidget_{viewObject_OvalFilterVO=" + viewObject + "}" + super.toString();
    }
}
