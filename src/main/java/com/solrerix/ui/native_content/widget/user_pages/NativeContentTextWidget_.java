/*
 * An Epoxy model that creates a full-width NativeContentTextWidget in code and pushes three
 * properties into it: a required view object, a horizontal padding that defaults to 0, and an
 * optional link-click callback. Callers set properties through chainable setters, and each setter
 * calls onMutation so Epoxy can catch changes made after the model was added. addTo rejects a
 * model whose view object was never set. Binding copies the properties onto the view, and the
 * overload that receives the previous model reapplies only the properties that differ.
 * handlePostBind then calls afterPropsSet. equals and hashCode compare listeners only by whether
 * they are set.
 */
package com.solrerix.ui.native_content.widget.user_pages;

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

public class NativeContentTextWidget_ extends EpoxyModel<NativeContentTextWidget> implements GeneratedModel<NativeContentTextWidget>, NativeContentTextWidgetBuilder {

    private OnModelBoundListener<NativeContentTextWidget_, NativeContentTextWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<NativeContentTextWidget_, NativeContentTextWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<NativeContentTextWidget_, NativeContentTextWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<NativeContentTextWidget_, NativeContentTextWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Only bit 0 is used here; viewObject(...) sets it, addTo requires it, and reset clears it.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
    private NativeContentTextVO viewObject_NativeContentTextVO;
    private int horizontalPadding_Int = 0;
    /**
     * Compared only by null versus non-null in equals, hashCode and the diffing bind, so replacing
     * one non-null callback with another is not treated as a change.
     */
    private Function1<? super String,Unit> onLinkClickListener;
    
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // The check runs after the model has been added, so a missing view object fails while the
        // controller builds its models, before any view is bound.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public NativeContentTextWidget buildView(ViewGroup parent) {
        NativeContentTextWidget coreView = new NativeContentTextWidget(parent.getContext());
        // The view is made to fill the parent's width and wrap its content's height; margin params
        // let the parent apply margins.
        ViewGroup.MarginLayoutParams coreLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coreView.setLayoutParams(coreLayoutParams);
        return coreView;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final NativeContentTextWidget object, final int position) {
        // Epoxy compares the model's current state with the state recorded when it was added and
        // throws with this message if a setter was called in between.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(NativeContentTextWidget object) {
        super.bind(object);
        // The listener is set before the view object, so it is already in place when the view
        // object is applied.
        object.setOnLinkClickListener(onLinkClickListener);
        object.setViewObject(viewObject_NativeContentTextVO);
        object.setHorizontalPadding(horizontalPadding_Int);
    }

    @Override
    public void bind(NativeContentTextWidget object, EpoxyModel previousModel) {
        // Any other previous model, including one of a different class, gets a full bind because
        // there are no matching fields to compare.
        if (!(previousModel instanceof NativeContentTextWidget_)) {
            bind(object);
            return;
        }
        NativeContentTextWidget_ that = (NativeContentTextWidget_) previousModel;
        super.bind(object);
        // The listener is rebound only when it appears or disappears; if both models hold non-null
        // callbacks, the view keeps the one it already has.
        if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) {
            object.setOnLinkClickListener(onLinkClickListener);
        }
        // A null-safe equality check: the view object is reapplied when exactly one side is null
        // or the two are not equal.
        if (viewObject_NativeContentTextVO != null ? !viewObject_NativeContentTextVO.equals(that.viewObject_NativeContentTextVO) : that.viewObject_NativeContentTextVO != null) {
            object.setViewObject(viewObject_NativeContentTextVO);
        }
        // Example: if the previous padding was 0 and this model has 16, only
        // setHorizontalPadding(16) runs on this path.
        if (horizontalPadding_Int != that.horizontalPadding_Int) {
            object.setHorizontalPadding(horizontalPadding_Int);
        }
    }

    @Override
    public void handlePostBind(final NativeContentTextWidget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // This runs after the bound listener, so it also catches a model that the listener mutated
        // during the bind.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs after every setter and after the bound listener, so the view sees all the
        // properties together.
        object.afterPropsSet();
    }

    @Override
    public NativeContentTextWidget_ onBind(OnModelBoundListener<NativeContentTextWidget_, NativeContentTextWidget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(NativeContentTextWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clears the link callback so a recycled view no longer holds or invokes this model's
        // listener.
        object.setOnLinkClickListener(null);
    }

    @Override
    public NativeContentTextWidget_ onUnbind(OnModelUnboundListener<NativeContentTextWidget_, NativeContentTextWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            NativeContentTextWidget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public NativeContentTextWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NativeContentTextWidget_, NativeContentTextWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, NativeContentTextWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public NativeContentTextWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<NativeContentTextWidget_, NativeContentTextWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public NativeContentTextWidget_ viewObject(NativeContentTextVO viewObject) {
        // Rejected here because addTo requires this attribute and bind passes it to the view
        // unchecked.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        // The bit is set before onMutation, so a rejected mutation still leaves the attribute
        // marked as assigned.
        assignedAttributes_epoxyGeneratedModel.set(0);
        // onMutation lets Epoxy refuse or detect the change if this model is already part of a
        // built model list.
        onMutation();
        this.viewObject_NativeContentTextVO = viewObject;
        return this;
    }

    public NativeContentTextVO viewObject() {
        return viewObject_NativeContentTextVO;
    }

    @Override
    public NativeContentTextWidget_ horizontalPadding(int horizontalPadding) {
        // No bit is recorded, because padding has a usable default of 0 and is never required.
        onMutation();
        this.horizontalPadding_Int = horizontalPadding;
        return this;
    }

    public int horizontalPadding() {
        return horizontalPadding_Int;
    }

    @Override
    public NativeContentTextWidget_ onLinkClickListener(
            Function1<? super String,Unit> onLinkClickListener) {
        onMutation();
        this.onLinkClickListener = onLinkClickListener;
        return this;
    }

    public Function1<? super String,Unit> onLinkClickListener() {
        return onLinkClickListener;
    }

    @Override
    public NativeContentTextWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public NativeContentTextWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public NativeContentTextWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public NativeContentTextWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public NativeContentTextWidget_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public NativeContentTextWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public NativeContentTextWidget_ layout(int layoutRes) {
        // The view comes from buildView, so a layout resource cannot be used.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public NativeContentTextWidget_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public NativeContentTextWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public NativeContentTextWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NativeContentTextWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // Unreachable in normal use because layout(...) and buildView mean no layout resource is
        // ever inflated.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public NativeContentTextWidget_ reset() {
        // Returns every property to its initial value, so after a reset addTo will throw until
        // viewObject(...) is called again.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject_NativeContentTextVO = null;
        horizontalPadding_Int = 0;
        onLinkClickListener = null;
        super.reset();
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The model always takes every span, so it fills a full row in a grid layout.
        return totalSpanCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NativeContentTextWidget_)) return false;
        // The base class compares shared model state, such as the id, before the fields are
        // checked.
        if (!super.equals(o)) return false;
        NativeContentTextWidget_ that = (NativeContentTextWidget_) o;
        // Listeners are compared by presence only, the same way the diffing bind treats them.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
        if (viewObject_NativeContentTextVO != null ? !viewObject_NativeContentTextVO.equals(that.viewObject_NativeContentTextVO) : that.viewObject_NativeContentTextVO != null) return false;
        if (horizontalPadding_Int != that.horizontalPadding_Int) return false;
        if ((onLinkClickListener == null) != (that.onLinkClickListener == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds only 1 or 0. Example: with the base hash h and only the bound
        // listener set, the first step gives 31*h + 1.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewObject_NativeContentTextVO != null ? viewObject_NativeContentTextVO.hashCode() : 0);
        // The padding is added unchanged. Example: a padding of 16 adds 16 here, and that amount
        // is then multiplied by 31 at the next step.
        result = 31 * result + horizontalPadding_Int;
        result = 31 * result + (onLinkClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view object and padding are shown; listeners and callbacks are left out.
        return "NativeContentTextWidget_{" +
                "viewObject_NativeContentTextVO=" + viewObject_NativeContentTextVO +
                ", horizontalPadding_Int=" + horizontalPadding_Int +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        return 0;
    }
}
