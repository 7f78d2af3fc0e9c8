/*
 * An Epoxy list model for one RightDividerButtonWidget. It holds a single required
 * RightDividerButtonVO, builds the widget in code, and pushes the view object into it on bind,
 * skipping the push on a diff bind when the value has not changed. Optional bound, unbound and
 * visibility listeners are stored and called from the matching lifecycle callbacks. Setters call
 * onMutation before changing state and return this for chaining. equals and hashCode cover the
 * view object and whether each listener is present, so Epoxy can diff models and detect changes
 * made after adding.
 */
package com.meldalor.core.uikit.widgets.buttons;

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

/**
 * Generated file. Do not modify! */
public class RightDividerButtonWidget_ extends EpoxyModel<com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> implements GeneratedModel<com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget>, RightDividerButtonWidgetBuilder {
    /**
     * Listener slots default to null, meaning no callback. Only whether each is null affects
     * equals and hashCode, not which instance is held.
     */
    private OnModelBoundListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Bit 0 records that viewObject(...) has been called. addTo needs this bit, and reset clears
     * it.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);
    /**
     * Written only by viewObject(...), which rejects null, so this is non-null while bit 0 is set.
     * It is null again after reset.
     */
    private RightDividerButtonVO viewObject_RightDividerButtonVO;

    public RightDividerButtonWidget_() {
        super();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base addTo runs first and then the debug validation, so the model is registered
        // before the required-attribute check below.
        super.addTo(controller);
        addWithDebugValidation(controller);
        // A model added without viewObject(...) fails here with IllegalStateException instead of
        // binding a widget with no data.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget buildView(ViewGroup parent) {
        // The view is built from the parent's context with no layout resource. Its layout params
        // wrap content in both directions.
        RightDividerButtonWidget v = new RightDividerButtonWidget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,final com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget object, final int position) {
        // Compares the model's current state with the state recorded when it was added. A setter
        // called in between makes this fail before any binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public void bind(com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget object) {
        super.bind(object);
        // A full bind always pushes the view object, even if the widget already shows the same
        // value.
        object.setViewObject(viewObject_RightDividerButtonVO);
    }

    @Override
    public void bind(com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget object, EpoxyModel previousModel) {
        // With no comparable previous model (another model type or null), the diff is skipped and
        // a full bind runs.
        if (!(previousModel instanceof RightDividerButtonWidget_)) {
            bind(object);
            return;
        }
        RightDividerButtonWidget_ that = (RightDividerButtonWidget_) previousModel;
        super.bind(object);
        // Null-safe inequality test. Both null skips the push. Current non-null and previous null
        // gives equals(null), which is false, so it pushes. Current null and previous non-null
        // also pushes.
        if (viewObject_RightDividerButtonVO != null ? !viewObject_RightDividerButtonVO.equals(that.viewObject_RightDividerButtonVO) : that.viewObject_RightDividerButtonVO != null) {
            object.setViewObject(viewObject_RightDividerButtonVO);
        }
    }

    @Override
    public void handlePostBind(final com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget object, int position) {
        // The listener runs before the second validation, so a listener that changes this model is
        // caught by the check that follows.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public RightDividerButtonWidget_ onBind(OnModelBoundListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> listener) {
        // onMutation runs before the field changes, so a model that may no longer be changed can
        // object before any state is altered.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget object) {
        // The base unbind runs before the user's unbound listener is notified.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public RightDividerButtonWidget_ onUnbind(OnModelUnboundListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget object) {
        // The user listener is notified before the base class handles the visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public RightDividerButtonWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget object) {
        // Percentages and pixel sizes are passed through unchanged, in the same order the listener
        // receives them.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public RightDividerButtonWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<RightDividerButtonWidget_, com.meldalor.core.uikit.widgets.buttons.RightDividerButtonWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always takes the whole row. In a grid with 3 spans this returns 3, whatever the position
        // or item count.
        return totalSpanCount;
    }

    public RightDividerButtonVO viewObject() {
        return viewObject_RightDividerButtonVO;
    }

    @Override
    public RightDividerButtonWidget_ viewObject(RightDividerButtonVO viewObject) {
        // The null check comes before the bit is set, so a rejected call leaves the model
        // unchanged.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        // Marking the attribute as assigned satisfies the check in addTo.
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewObject_RightDividerButtonVO = viewObject;
        return this;
    }

    @Override
    public RightDividerButtonWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ layout(int layoutRes) {
        // A layout resource cannot be used because buildView creates the widget in code. Any call
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic " +
                "views.");
    }

    @Override
    public RightDividerButtonWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public RightDividerButtonWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public RightDividerButtonWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // There is no default layout for the same reason, so asking for one throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public RightDividerButtonWidget_ reset() {
        // Every listener, the assigned bit and the view object are cleared before the base reset.
        // Afterwards the model must get a new view object before addTo will accept it.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject_RightDividerButtonVO = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RightDividerButtonWidget_)) return false;
        // Base-class state such as id and shown flag must match before this model's fields are
        // compared.
        if (!super.equals(o)) return false;

        RightDividerButtonWidget_ that = (RightDividerButtonWidget_) o;

        // Listeners match when both are null or both are set. Swapping one non-null listener for
        // another does not make the models unequal, so that change alone does not trigger a
        // rebind.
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
        // Uses the same null-safe comparison as the diff bind, so models that compare equal also
        // skip the view-object push.
        if (viewObject_RightDividerButtonVO != null ? !viewObject_RightDividerButtonVO.equals(that.viewObject_RightDividerButtonVO) : that.viewObject_RightDividerButtonVO != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 when set and 0 when absent, matching equals. For example, a bound
        // listener alone adds 1 at that step before the next multiply by 31.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // A null view object contributes 0, so models built without one hash alike at this step.
        result = 31 * result + (viewObject_RightDividerButtonVO != null ? viewObject_RightDividerButtonVO.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view object is printed here. The base class text, with id and other shared
        // state, is appended after it.
        return "RightDividerButtonWidget_{" +
                "viewObject_RightDividerButtonVO=" + viewObject_RightDividerButtonVO +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        // Fixed at 0 rather than taken from a layout resource, which this model does not have.
        return 0;
    }
}
