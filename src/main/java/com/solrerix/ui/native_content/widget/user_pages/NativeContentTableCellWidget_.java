/*
 * Describes one full-width table cell in an Epoxy RecyclerView list and pushes its data onto a
 * NativeContentTableCellWidget view. Callers set a required NativeContentTableCellVO and an
 * optional INativeContentBuilder through chainable setters, then add the model to an
 * EpoxyController. addTo rejects a model without a view object. Binding copies both values to the
 * view, calls the bound listener and then afterPropsSet. Unbinding clears only the builder
 * reference on the view. equals and hashCode compare the view object by value but the builder and
 * listeners only by whether they are set.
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

public class NativeContentTableCellWidget_ extends EpoxyModel<NativeContentTableCellWidget> implements GeneratedModel<NativeContentTableCellWidget>, NativeContentTableCellWidgetBuilder {
    private OnModelBoundListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 records that viewObject(...) was called, and addTo checks it. Setters, reset and addTo
     * here touch no other bit.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
    private NativeContentTableCellVO viewObject_NativeContentTableCellVO;
    private INativeContentBuilder nativeContentBuilder_INativeContentBuilder = null;

    /**
     * Runs the base add and debug validation first, then fails with IllegalStateException if
     * viewObject(...) was never called since construction or the last reset.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    /**
     * The view is built in code with no layout resource, so layout(int) and getDefaultLayout
     * throw. Both dimensions are WRAP_CONTENT, and MarginLayoutParams leaves room for margins.
     */
    @Override
    public NativeContentTableCellWidget buildView(ViewGroup parent) {
        NativeContentTableCellWidget v_ = new NativeContentTableCellWidget(parent.getContext());
        v_.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v_;
    }

    /**
     * Fails the bind if the model's state changed after it was added to the controller, which
     * catches mutation of a model already in use.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final NativeContentTableCellWidget view, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind sets both properties on the view. No null check is needed for the view object
     * because its setter rejects null.
     */
    @Override
    public void bind(NativeContentTableCellWidget object) {
        super.bind(object);
        object.setViewObject(viewObject_NativeContentTableCellVO);
        object.setNativeContentBuilder(nativeContentBuilder_INativeContentBuilder);
    }

    /**
     * Partial rebind when Epoxy has the model the view last showed. Any other model type falls
     * back to a full bind. The view object is reset only when it is not equal by equals(). The
     * builder is reset only when it flips between null and non-null. For example, if builder A is
     * replaced by a different non-null builder B, the view keeps A.
     */
    @Override
    public void bind(NativeContentTableCellWidget object, EpoxyModel previousModel) {
        if (!(previousModel instanceof NativeContentTableCellWidget_)) {
            bind(object);
            return;
        }
        NativeContentTableCellWidget_ that = (NativeContentTableCellWidget_) previousModel;
        super.bind(object);
        if (viewObject_NativeContentTableCellVO != null ? !viewObject_NativeContentTableCellVO.equals(that.viewObject_NativeContentTableCellVO) : that.viewObject_NativeContentTableCellVO != null) {
            object.setViewObject(viewObject_NativeContentTableCellVO);
        }
        if ((nativeContentBuilder_INativeContentBuilder == null) != (that.nativeContentBuilder_INativeContentBuilder == null)) {
            object.setNativeContentBuilder(nativeContentBuilder_INativeContentBuilder);
        }
    }

    /**
     * The bound listener runs first and the state check second. afterPropsSet runs last, so the
     * view sees every property already set.
     */
    @Override
    public void handlePostBind(final NativeContentTableCellWidget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.afterPropsSet();
    }

    /**
     * onMutation() comes before the assignment so the base class can reject the change on a model
     * that has already been added.
     */
    @Override
    public NativeContentTableCellWidget_ onBind(OnModelBoundListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Only the builder reference is cleared on the view, and only after the unbound listener has
     * run. The view object stays on the view until the next bind.
     */
    @Override
    public void unbind(NativeContentTableCellWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.setNativeContentBuilder((INativeContentBuilder)null);
    }

    @Override
    public NativeContentTableCellWidget_ onUnbind(OnModelUnboundListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The listener is told before the base class handles the new visibility state.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, final NativeContentTableCellWidget view) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public NativeContentTableCellWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final NativeContentTableCellWidget view) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public NativeContentTableCellWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The cell always takes the whole row of a grid. With a 3-span layout, for example, it returns
     * 3 regardless of position.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Current data to display.
     */
    @Override
    public NativeContentTableCellWidget_ viewObject(NativeContentTableCellVO viewObject) {
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewObject_NativeContentTableCellVO = viewObject;
        return this;
    }

    public NativeContentTableCellVO viewObject() {
        return viewObject_NativeContentTableCellVO;
    }

    @Override
    public NativeContentTableCellWidget_ nativeContentBuilder(INativeContentBuilder nativeContentBuilder) {
        onMutation();
        this.nativeContentBuilder_INativeContentBuilder = nativeContentBuilder;
        return this;
    }

    public INativeContentBuilder nativeContentBuilder() {
        return nativeContentBuilder_INativeContentBuilder;
    }

    /**
     * Each id overload forwards to the base class and returns this typed model so calls can keep
     * chaining.
     */
    @Override
    public NativeContentTableCellWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public NativeContentTableCellWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NativeContentTableCellWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns a fixed view type of 0 for this model.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * Clears every listener, both values and the assignment bits. Until viewObject(...) is called
     * again, addTo will throw.
     */
    @Override
    public NativeContentTableCellWidget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject_NativeContentTableCellVO = null;
        nativeContentBuilder_INativeContentBuilder = null;
        super.reset();
        return this;
    }

    /**
     * Listeners and the builder count only as set or unset, while the view object is compared with
     * equals. Two models with equal view objects and different non-null builders are therefore
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NativeContentTableCellWidget_)) return false;
        if (!super.equals(o)) return false;
        NativeContentTableCellWidget_ that = (NativeContentTableCellWidget_) o;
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
        if (viewObject_NativeContentTableCellVO != null ? !viewObject_NativeContentTableCellVO.equals(that.viewObject_NativeContentTableCellVO) : that.viewObject_NativeContentTableCellVO != null) {
            return false;
        }
        if ((nativeContentBuilder_INativeContentBuilder == null) != (that.nativeContentBuilder_INativeContentBuilder == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals. Each listener and the builder add 1 or 0, and the view object adds its own
     * hash, so equal models hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewObject_NativeContentTableCellVO != null ? viewObject_NativeContentTableCellVO.hashCode() : 0);
        result = 31 * result + (nativeContentBuilder_INativeContentBuilder != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NativeContentTableCellWidget_{" +
                "viewObject_NativeContentTableCellVO=" + viewObject_NativeContentTableCellVO +
                ", nativeContentBuilder_INativeContentBuilder=" + nativeContentBuilder_INativeContentBuilder +
                "}" + super.toString();
    }
}
