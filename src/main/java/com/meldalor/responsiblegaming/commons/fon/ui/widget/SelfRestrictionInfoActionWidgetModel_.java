/*
 * Describes one full-width SelfRestrictionInfoActionWidget row for an Epoxy list. A controller
 * fills the model through chained setters and adds it, and the recycler later asks the model to
 * build the view and bind the stored values onto it. The view object is required and is checked
 * when the model is added, while the action click listener is optional. Four lifecycle listeners
 * can be attached; they are called around bind, unbind and visibility changes. Equality and
 * hashing compare the view object by value but only whether each listener is set, and Epoxy's
 * change checks and diff-binding rest on that.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.ui.core.common.vo.IStringVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SelfRestrictionInfoActionWidgetModel_ extends EpoxyModel<SelfRestrictionInfoActionWidget> implements GeneratedModel<SelfRestrictionInfoActionWidget>, SelfRestrictionInfoActionWidgetModelBuilder {
    private OnModelBoundListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Records which required attributes were set. Bit 0 stands for viewObject; it is set by the
     * viewObject setter, read by addTo and cleared by reset.
     */
    private final BitSet assignedAttributes = new BitSet(2);
    private SelfRestrictionInfoVO viewObject;

    /**
     * May be null. The widget receives it on bind and gets null again on unbind.
     */
    private Function1<? super IStringVO, Unit> onActionClickListener;

    /**
     * Validation runs after the model is handed to the controller. A model added without a
     * viewObject therefore throws IllegalStateException during the controller's build, not later
     * at bind time.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);

        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    /**
     * Creates the widget in code from the parent's context, with width MATCH_PARENT and height
     * WRAP_CONTENT. Because no layout resource is used, layout() and getDefaultLayout() throw
     * instead.
     */
    @Override
    public SelfRestrictionInfoActionWidget buildView(ViewGroup parent) {
        SelfRestrictionInfoActionWidget v = new SelfRestrictionInfoActionWidget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Throws if any setter changed the model after it was added, which Epoxy detects by comparing
     * the model's current state with its state at add time.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, SelfRestrictionInfoActionWidget view,
            int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind with no previous model: both values are pushed unconditionally, and a null
     * listener is passed through as is.
     */
    @Override
    public void bind(SelfRestrictionInfoActionWidget view) {
        super.bind(view);
        view.setOnActionClickListener(onActionClickListener);
        view.setViewObject(viewObject);
    }

    /**
     * Partial bind used when Epoxy rebinds a view with an updated model; it pushes only what
     * differs from previousModel. Any other model type falls back to the full bind.
     */
    @Override
    public void bind(SelfRestrictionInfoActionWidget view, EpoxyModel previousModel) {
        if (!(previousModel instanceof SelfRestrictionInfoActionWidgetModel_)) {
            bind(view);
            return;
        }
        SelfRestrictionInfoActionWidgetModel_ that = (SelfRestrictionInfoActionWidgetModel_) previousModel;
        super.bind(view);
        // Mirrors equals: the listener is re-set only when exactly one side is null. For example,
        // old null and new set means the listener is set, but when both are non-null nothing is
        // pushed.
        if ((onActionClickListener == null) != (that.onActionClickListener == null)) {
            view.setOnActionClickListener(onActionClickListener);
        }
        // Null-safe value comparison. For example, if the old model had an equal
        // SelfRestrictionInfoVO, setViewObject is skipped; if this one is null and the old one is
        // not, null is not possible here because the setter rejects it.
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            view.setViewObject(viewObject);
        }
    }

    /**
     * Runs the bound listener first, so a listener that mutates this model is caught by the check
     * that follows.
     */
    @Override
    public void handlePostBind(SelfRestrictionInfoActionWidget view, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * onMutation makes the setter fail once the model is already added. Only the presence of the
     * listener, not its identity, counts in equals and hashCode.
     */
    @Override
    public SelfRestrictionInfoActionWidgetModel_ onBind(
            OnModelBoundListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Drops the click listener from the view so that a recycled view no longer calls back into
     * this model's handler. The view object stays on the view until the next bind.
     */
    @Override
    public void unbind(SelfRestrictionInfoActionWidget view) {
        super.unbind(view);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
        }
        view.setOnActionClickListener(null);
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ onUnbind(
            OnModelUnboundListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Notifies the attached listener before the base class handles the new visibility state.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, SelfRestrictionInfoActionWidget view) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Passes the visible percentages and pixel sizes unchanged to the listener, then to the base
     * class.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, SelfRestrictionInfoActionWidget view) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<SelfRestrictionInfoActionWidgetModel_, SelfRestrictionInfoActionWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The null check comes before the bit is set, so a rejected call leaves the attribute
     * unassigned and addTo will still fail.
     */
    @Override
    public SelfRestrictionInfoActionWidgetModel_ viewObject(SelfRestrictionInfoVO viewObject) {
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes.set(0);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    public SelfRestrictionInfoVO viewObject() {
        return viewObject;
    }

    /**
     * Accepts null, which clears the handler; no attribute bit is tracked for it because it is
     * optional.
     */
    @Override
    public SelfRestrictionInfoActionWidgetModel_ onActionClickListener(
            Function1<? super IStringVO, Unit> onActionClickListener) {
        onMutation();
        this.onActionClickListener = onActionClickListener;
        return this;
    }

    public Function1<? super IStringVO, Unit> onActionClickListener() {
        return onActionClickListener;
    }


    /**
     * This and the following id overloads only delegate to the base class and narrow the return
     * type so that calls can be chained.
     */
    @Override
    public SelfRestrictionInfoActionWidgetModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Always throws, because the view is built by buildView rather than inflated from a resource.
     */
    @Override
    public SelfRestrictionInfoActionWidgetModel_ layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ spanSizeOverride(
            SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    /**
     * show, show(boolean) and hide delegate visibility to the base class and return this model for
     * chaining.
     */
    @Override
    public SelfRestrictionInfoActionWidgetModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SelfRestrictionInfoActionWidgetModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns the model to its empty state, including the attribute bits. After reset, addTo
     * throws again until viewObject is set.
     */
    @Override
    public SelfRestrictionInfoActionWidgetModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes.clear();
        viewObject = null;

        onActionClickListener = null;

        super.reset();
        return this;
    }

    /**
     * Listeners are compared only by null or non-null, so recreating a lambda with the same
     * presence leaves two models equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SelfRestrictionInfoActionWidgetModel_)) return false;
        if (!super.equals(o)) return false;
        SelfRestrictionInfoActionWidgetModel_ that = (SelfRestrictionInfoActionWidgetModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            return false;
        }
        if ((onActionClickListener == null) != (that.onActionClickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Follows the same fields as equals. For example, with base hash h, no lifecycle listeners,
     * view object hash v and no click listener, the result is 31^6·h + 31·v, wrapping on int
     * overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
        result = 31 * result + (onActionClickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Prints only the view object, followed by the base model's own description.
     */
    @Override
    public String toString() {
        return "SelfRestrictionInfoActionWidgetModel_{" +
                "viewObject_SelfRestrictionInfoVO=" + viewObject +
                "}" + super.toString();
    }

    /**
     * Returns the total span count, so in a grid layout the row always occupies every column.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Returning 0 lets Epoxy assign the view type from the model class instead of from a layout
     * resource.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
}
