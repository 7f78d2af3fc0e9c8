/*
 * Epoxy model that creates a CouponItemErrorWidget in code and pushes an error state and an
 * item-removed callback into it. Callers set both values through chained setters, and each setter
 * marks one bit in a two-bit set. addTo refuses to add the model to a controller until both bits
 * are set. Binding copies the values into the view, while the diffing bind overload re-applies
 * only what differs from the previous model. Every setter and listener registration calls
 * onMutation before writing, and equals and hashCode compare listeners only by whether they are
 * present.
 */
package com.meldalor.coupon.impl.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.domain.CompositeQuoteID;
import com.meldalor.coupon.commons.ui.vo.CouponItemVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CouponItemErrorWidget_ extends EpoxyModel<CouponItemErrorWidget> implements GeneratedModel<CouponItemErrorWidget>, CouponItemErrorWidgetBuilder {
    private OnModelBoundListener<CouponItemErrorWidget_, CouponItemErrorWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CouponItemErrorWidget_, CouponItemErrorWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<CouponItemErrorWidget_, CouponItemErrorWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<CouponItemErrorWidget_, CouponItemErrorWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 records that acceptState was set and bit 1 that onItemRemovedListener was set; reset
     * clears both, so a reused model must be filled in again.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
    private CouponItemVO.Error acceptState_Error;
    /**
     * Compared only as null or non-null in equals, hashCode and the diffing bind, so replacing one
     * non-null callback with another never counts as a change.
     */
    private Function1<? super CompositeQuoteID, Unit> onItemRemovedListener_Function1;

    public CouponItemErrorWidget_() {
        super();
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        // Both checks run after super.addTo and addWithDebugValidation, so the exception comes out
        // of the add call itself; for example, a model with only acceptState set passes the first
        // check and fails the second.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for acceptState");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
            throw new IllegalStateException("A value is required for setOnItemRemovedListener");
        }
    }

    @Override
    public CouponItemErrorWidget buildView(ViewGroup parent) {
        CouponItemErrorWidget v = new CouponItemErrorWidget(parent.getContext());
        // Match-parent width and wrap-content height make each item span the list and size itself
        // to its content, and margin-capable params let margins be applied to it.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final CouponItemErrorWidget object, final int position) {
        // This check compares against the state captured when the model was added, which rests on
        // hashCode, so only the fields hashCode covers can trip it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(CouponItemErrorWidget object) {
        super.bind(object);
        // Both values are pushed unconditionally here, unlike the diffing overload below, which
        // skips unchanged ones.
        object.acceptState(acceptState_Error);
        object.setOnItemRemovedListener(onItemRemovedListener_Function1);
    }

    @Override
    public void bind(CouponItemErrorWidget object, EpoxyModel previousModel) {
        // A previous model of a different class cannot be compared field by field, so a full bind
        // is done instead.
        if (!(previousModel instanceof CouponItemErrorWidget_)) {
            bind(object);
            return;
        }
        CouponItemErrorWidget_ that = (CouponItemErrorWidget_) previousModel;
        super.bind(object);
        // Null-safe comparison: the state is re-applied only when it differs from the previous
        // model's, for example when the previous value was null and the current one is not.
        if ((acceptState_Error != null ? !acceptState_Error.equals(that.acceptState_Error) : that.acceptState_Error != null)) {
            object.acceptState(acceptState_Error);
        }
        // The listener is re-applied only when exactly one side is null; when both are non-null
        // the view keeps the callback it already holds.
        if ((onItemRemovedListener_Function1 == null) != (that.onItemRemovedListener_Function1 == null)) {
            object.setOnItemRemovedListener(onItemRemovedListener_Function1);
        }
    }

    @Override
    public void handlePostBind(CouponItemErrorWidget object, int position) {
        // The bound listener runs before the post-bind validation, so a listener that changes this
        // model makes that validation fail.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public CouponItemErrorWidget_ onBind(OnModelBoundListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener) {
        // onMutation runs before the field is written, so Epoxy can detect a change made after the
        // model was added; the same order holds in every setter below.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(CouponItemErrorWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public CouponItemErrorWidget_ onUnbind(OnModelUnboundListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, CouponItemErrorWidget object) {
        // The registered listener is notified before the superclass handler runs.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public CouponItemErrorWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, CouponItemErrorWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public CouponItemErrorWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<CouponItemErrorWidget_, CouponItemErrorWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public CouponItemErrorWidget_ acceptState(CouponItemVO.Error acceptState) {
        // Null is rejected before the bit is set, so a failed call leaves the required flag unset
        // and addTo will still refuse the model.
        if (acceptState == null) {
            throw new IllegalArgumentException("acceptState cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.acceptState_Error = acceptState;
        return this;
    }

    /**
     * Returns null until acceptState has been set, and again after reset.
     */
    public CouponItemVO.Error acceptState() {
        return acceptState_Error;
    }

    @Override
    public CouponItemErrorWidget_ onItemRemovedListener(Function1<? super CompositeQuoteID, Unit> onItemRemovedListener) {
        if (onItemRemovedListener == null) {
            throw new IllegalArgumentException("onItemRemovedListener cannot be null");
        }
        // Bit 1 is the flag addTo checks for this listener.
        assignedAttributes_epoxyGeneratedModel.set(1);
        onMutation();
        this.onItemRemovedListener_Function1 = onItemRemovedListener;
        return this;
    }

    /**
     * Returns null until a listener has been set, and again after reset.
     */
    public Function1<? super CompositeQuoteID, Unit> onItemRemovedListener() {
        return onItemRemovedListener_Function1;
    }

    @Override
    public CouponItemErrorWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ layout(int layoutRes) {
        // The view is built in code by buildView, so any layout resource is refused.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public CouponItemErrorWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public CouponItemErrorWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CouponItemErrorWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // No layout id exists for this model, so this throws instead of returning one.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public CouponItemErrorWidget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        // Clearing the bit set means addTo will again require both values before the model can be
        // added.
        assignedAttributes_epoxyGeneratedModel.clear();
        acceptState_Error = null;
        onItemRemovedListener_Function1 = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CouponItemErrorWidget_)) {
            return false;
        }
        // The superclass comparison runs first, so the checks below only separate models that it
        // already considers equal.
        if (!super.equals(o)) {
            return false;
        }
        CouponItemErrorWidget_ that = (CouponItemErrorWidget_) o;
        // Listeners count only by presence: two models with different non-null bound listeners are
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
        // acceptState is the only field compared by value, using its own equals.
        if ((acceptState_Error != null ? !acceptState_Error.equals(that.acceptState_Error) : that.acceptState_Error != null)) {
            return false;
        }
        if ((onItemRemovedListener_Function1 == null) != (that.onItemRemovedListener_Function1 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds 1 or 0 and only acceptState adds its own hash, so
        // models that are equal under equals hash alike. For example, two models that differ only
        // in which non-null listener they hold get the same result.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (acceptState_Error != null ? acceptState_Error.hashCode() : 0);
        _result = 31 * _result + (onItemRemovedListener_Function1 != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Only acceptState is printed; the listeners are left out.
        return "CouponItemErrorWidget_{" +
                "acceptState_Error=" + acceptState_Error +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always takes the full row regardless of position, for example 3 of 3 spans in a
        // three-column grid.
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        // Every instance reports the same view type, 0.
        return 0;
    }
}
