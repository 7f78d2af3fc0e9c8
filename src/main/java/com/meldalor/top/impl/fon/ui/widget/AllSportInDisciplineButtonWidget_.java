/*
 * Epoxy model that builds an AllSportInDisciplineButtonWidget in code at full width and, on bind,
 * pushes a view object and a click callback into it. Every setter calls onMutation before changing
 * a field, so a model already added to a controller cannot be altered without Epoxy noticing. The
 * view object is required: bit 0 of the BitSet records that it was set, and addTo fails if it was
 * not. equals and hashCode compare the view object by value but the listeners only by whether they
 * are null, and the diffing bind, which re-applies only changed properties, follows the same rule.
 * handlePostBind finishes each bind by calling afterPropSet on the view, and unbind clears the
 * click callback from it.
 */
package com.meldalor.top.impl.fon.ui.widget;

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

public class AllSportInDisciplineButtonWidget_ extends EpoxyModel<AllSportInDisciplineButtonWidget> implements GeneratedModel<AllSportInDisciplineButtonWidget>, AllSportInDisciplineButtonWidgetBuilder {
    private OnModelBoundListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Only bit 0 is read or set, marking that viewObject was given; the size is a capacity hint,
     * and reset clears the bit.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
    private AllSportInDisciplineButtonVO viewObject_AllSportInDisciplineButtonVO;
    /**
     * Starts as null, so a view bound from a model with no callback set receives null.
     */
    private Function1<? super AllSportInDisciplineButtonVO, Unit> onButtonClickListener_Function1 = (Function1<AllSportInDisciplineButtonVO, Unit>)null;

    @Override
    public void addTo(EpoxyController controller) {
        // The required-property check runs only after the model has been handed to the controller,
        // so a missing view object surfaces here as an IllegalStateException rather than later
        // during bind.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public AllSportInDisciplineButtonWidget buildView(ViewGroup parent) {
        // The view is created from the parent's context instead of inflated, which is why layout
        // and getDefaultLayout both throw.
        AllSportInDisciplineButtonWidget v = new AllSportInDisciplineButtonWidget(parent.getContext());
        // Width fills the parent and height wraps the content; the span size of totalSpanCount
        // below gives the same full-width result in a grid.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final AllSportInDisciplineButtonWidget object, final int position) {
        // Fails if the model's state differs from when it was added, catching mutations that
        // slipped past onMutation between add and bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(AllSportInDisciplineButtonWidget object) {
        super.bind(object);
        // Both properties are set unconditionally here; the two-argument bind below uses this path
        // whenever it cannot compare against a previous model.
        object.setViewObject(viewObject_AllSportInDisciplineButtonVO);
        object.setOnButtonClickListener(onButtonClickListener_Function1);
    }

    @Override
    public void bind(AllSportInDisciplineButtonWidget object, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so the full bind
        // runs instead.
        if (!(previousModel instanceof AllSportInDisciplineButtonWidget_)) {
            bind(object);
            return;
        }
        AllSportInDisciplineButtonWidget_ that = (AllSportInDisciplineButtonWidget_) previousModel;
        super.bind(object);
        // Re-applied only when not equal by equals; if both models hold null, or equal view
        // objects, the view is left untouched.
        if (viewObject_AllSportInDisciplineButtonVO != null ? !viewObject_AllSportInDisciplineButtonVO.equals(that.viewObject_AllSportInDisciplineButtonVO) : that.viewObject_AllSportInDisciplineButtonVO != null) {
            object.setViewObject(viewObject_AllSportInDisciplineButtonVO);
        }
        // Matches equals, which treats any two non-null listeners as equal, so only a change
        // between null and non-null re-sets the callback on the view.
        if ((onButtonClickListener_Function1 == null) != (that.onButtonClickListener_Function1 == null)) {
            object.setOnButtonClickListener(onButtonClickListener_Function1);
        }
    }

    @Override
    public void handlePostBind(final AllSportInDisciplineButtonWidget object, int position) {
        // The bound listener sees the model, the view and the adapter position before the
        // post-bind validation and afterPropSet run.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called last, once every property setter has run, so the view can act on its complete set
        // of properties.
        object.afterPropSet();
    }

    @Override
    @SuppressWarnings("unchecked")
    public AllSportInDisciplineButtonWidget_ onBind(
            OnModelBoundListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener) {
        // onMutation must run before the field changes; the other listener setters below follow
        // the same order.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void unbind(AllSportInDisciplineButtonWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clearing the callback means a view detached from this model no longer calls back into
        // it.
        object.setOnButtonClickListener((Function1<AllSportInDisciplineButtonVO, Unit>)null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AllSportInDisciplineButtonWidget_ onUnbind(
            OnModelUnboundListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVisibilityStateChanged(int visibilityState,
                                         AllSportInDisciplineButtonWidget object) {
        // The model's own listener runs before the base-class handling of the visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AllSportInDisciplineButtonWidget_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, AllSportInDisciplineButtonWidget object) {
        // Same order as for visibility state: listener first, then the base class.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    @SuppressWarnings("unchecked")
    public AllSportInDisciplineButtonWidget_ onVisibilityChanged(
            OnModelVisibilityChangedListener<AllSportInDisciplineButtonWidget_, AllSportInDisciplineButtonWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ viewObject(AllSportInDisciplineButtonVO viewObject) {
        // Null is rejected before the bit is set, so a failed call leaves the model as it was.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        // Setting bit 0 is what lets addTo accept the model.
        assignedAttributes_epoxyGeneratedModel.set(0);
        this.onMutation();
        this.viewObject_AllSportInDisciplineButtonVO = viewObject;
        return this;
    }

    /**
     * Returns null until viewObject has been given, or after reset.
     */
    public AllSportInDisciplineButtonVO viewObject() {
        return viewObject_AllSportInDisciplineButtonVO;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ onButtonClickListener(Function1<? super AllSportInDisciplineButtonVO, Unit> onButtonClickListener) {
        // No null check here, unlike viewObject; a null callback is allowed and is passed on to
        // the view as is.
        this.onMutation();
        this.onButtonClickListener_Function1 = onButtonClickListener;
        return this;
    }

    public Function1<? super AllSportInDisciplineButtonVO, Unit> onButtonClickListener() {
        return onButtonClickListener_Function1;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ id(CharSequence key1, CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ layout(int layoutRes) {
        // Rejects layout resources, since the view only ever comes from buildView.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public AllSportInDisciplineButtonWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public AllSportInDisciplineButtonWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public AllSportInDisciplineButtonWidget_ reset() {
        // Drops every listener, the required-property bit and both properties, so after reset the
        // model fails addTo again until viewObject is set.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject_AllSportInDisciplineButtonVO = null;
        onButtonClickListener_Function1 = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AllSportInDisciplineButtonWidget_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AllSportInDisciplineButtonWidget_ that = (AllSportInDisciplineButtonWidget_) o;
        // Listeners count only by presence: two models holding different non-null lambdas compare
        // equal here.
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
        // The view object decides equality by its own equals; two nulls count as equal.
        if (viewObject_AllSportInDisciplineButtonVO != null ? !viewObject_AllSportInDisciplineButtonVO.equals(that.viewObject_AllSportInDisciplineButtonVO) : that.viewObject_AllSportInDisciplineButtonVO != null) {
            return false;
        }
        if ((onButtonClickListener_Function1 == null) != (that.onButtonClickListener_Function1 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 if present and 0 if absent, mirroring equals; models differing only
        // in which non-null callback they hold therefore hash the same.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // Only the view object contributes its own hash, so a changed view object is what most
        // directly changes this value.
        result = 31 * result + (viewObject_AllSportInDisciplineButtonVO != null ? viewObject_AllSportInDisciplineButtonVO.hashCode() : 0);
        result = 31 * result + (onButtonClickListener_Function1 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view object is printed; listener state is omitted.
        return "AllSportInDisciplineButtonWidget_{" +
                "viewObject_AllSportInDisciplineButtonVO=" + viewObject_AllSportInDisciplineButtonVO +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always requests the whole row, e.g. 3 of 3 spans in a three-column grid.
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
