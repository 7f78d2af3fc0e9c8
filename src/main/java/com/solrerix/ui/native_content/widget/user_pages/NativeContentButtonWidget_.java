/*
 * An Epoxy model that builds a NativeContentButtonWidget in code and copies its view object,
 * horizontal padding and click listener onto the view when it is bound. Each setter calls
 * onMutation and returns this so calls can be chained. The view object is required: bit 0 of
 * assignedAttributes records that it was set, and addTo checks that bit. After any bind,
 * handlePostBind runs the bound listener, checks that nothing changed, and then calls
 * afterPropsSet. equals and hashCode compare the view object and padding by value but compare
 * listeners only by whether they are null.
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

/**
 * Generated Epoxy model for {@link NativeContentButtonWidget}.
 */
public class NativeContentButtonWidget_ extends EpoxyModel<NativeContentButtonWidget>
        implements GeneratedModel<NativeContentButtonWidget>, NativeContentButtonWidgetBuilder {
    /**
     * Tracks which attributes were set. Only index 0, for viewObject, is ever set or read here,
     * and reset clears it.
     */
    private final BitSet assignedAttributes = new BitSet(3);
    private OnModelBoundListener<NativeContentButtonWidget_, NativeContentButtonWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<NativeContentButtonWidget_, NativeContentButtonWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<NativeContentButtonWidget_, NativeContentButtonWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<NativeContentButtonWidget_, NativeContentButtonWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private NativeContentButtonVO viewObject;
    private int horizontalPadding;
    private Function1<? super String, Unit> onButtonClickListener;

    /**
     * The required-value check runs after the model has been added to the controller, so a missing
     * viewObject fails while the controller is building its models.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public NativeContentButtonWidget buildView(ViewGroup parent) {
        // No layout resource is inflated. The widget is constructed directly, with full parent
        // width and wrapped height. MarginLayoutParams is used so that margins can be applied
        // later.
        NativeContentButtonWidget v = new NativeContentButtonWidget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final NativeContentButtonWidget object,
            final int position) {
        // Epoxy's check that the model was not mutated between being added and being bound. It
        // relies on hashCode, so every field that hashCode covers is guarded.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * A full bind pushes all three properties, including a null click listener, so the view never
     * keeps values from an earlier model.
     */
    @Override
    public void bind(NativeContentButtonWidget object) {
        super.bind(object);
        object.setViewObject(viewObject);
        object.setHorizontalPadding(horizontalPadding);
        object.setOnButtonClickListener(onButtonClickListener);
    }

    /**
     * A partial bind for diffing. If the previous model is of another type, it falls back to the
     * full bind. Otherwise it calls a setter only when that value changed.
     */
    @Override
    public void bind(NativeContentButtonWidget object, EpoxyModel previousModel) {
        if (!(previousModel instanceof NativeContentButtonWidget_)) {
            bind(object);
            return;
        }
        NativeContentButtonWidget_ that = (NativeContentButtonWidget_) previousModel;
        super.bind(object);
        // This is a null-safe equality test. Two equal view objects skip setViewObject, and so
        // does a pair of nulls.
        if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
            object.setViewObject(viewObject);
        }
        // For example, a previous padding of 16 and a new padding of 16 skip the setter, while 16
        // and 24 push 24.
        if (horizontalPadding != that.horizontalPadding) {
            object.setHorizontalPadding(horizontalPadding);
        }
        // Only a change between null and non-null triggers the setter. When both listeners are
        // non-null, the view keeps the listener it already holds.
        if ((onButtonClickListener == null) != (that.onButtonClickListener == null)) {
            object.setOnButtonClickListener(onButtonClickListener);
        }
    }

    /**
     * Called after bind. The bound listener fires first, then the mutation check catches changes
     * made during bind or by that listener. afterPropsSet comes last, so the widget sees every
     * property at once.
     */
    @Override
    public void handlePostBind(final NativeContentButtonWidget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

        object.afterPropsSet();
    }

    @Override
    public NativeContentButtonWidget_ onBind(
            OnModelBoundListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * After the unbind listener fires, the click listener is cleared from the view, so a recycled
     * view holds no callback from this model.
     */
    @Override
    public void unbind(NativeContentButtonWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.setOnButtonClickListener(null);
    }

    @Override
    public NativeContentButtonWidget_ onUnbind(
            OnModelUnboundListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The registered listener sees each visibility state before the base model's handling runs.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, NativeContentButtonWidget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public NativeContentButtonWidget_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener) {
        // onMutation comes before every field write, so changes made after the model was added are
        // caught by Epoxy's validation.
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, NativeContentButtonWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public NativeContentButtonWidget_ onVisibilityChanged(
            OnModelVisibilityChangedListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * A null value throws before bit 0 is set, so a failed call leaves the model unchanged and
     * addTo still reports the value as missing.
     */
    @Override
    public NativeContentButtonWidget_ viewObject(NativeContentButtonVO viewObject) {
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes.set(0);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    public NativeContentButtonVO viewObject() {
        return viewObject;
    }

    /**
     * Optional. It stays 0 unless set, both from field initialization and after reset.
     */
    @Override
    public NativeContentButtonWidget_ horizontalPadding(int horizontalPadding) {
        onMutation();
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public int horizontalPadding() {
        return horizontalPadding;
    }

    /**
     * Optional. A null value is accepted and later passed to the view as is.
     */
    @Override
    public NativeContentButtonWidget_ onButtonClickListener(
            Function1<? super String, Unit> onButtonClickListener) {
        onMutation();
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    public Function1<? super String, Unit> onButtonClickListener() {
        return onButtonClickListener;
    }

    /**
     * Each id overload delegates to Epoxy's id handling and only narrows the return type, so
     * chaining keeps this model's setters.
     */
    @Override
    public NativeContentButtonWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public NativeContentButtonWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public NativeContentButtonWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public NativeContentButtonWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public NativeContentButtonWidget_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public NativeContentButtonWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * A layout resource cannot be used, because buildView always constructs the view in code.
     */
    @Override
    public NativeContentButtonWidget_ layout(int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public NativeContentButtonWidget_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public NativeContentButtonWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public NativeContentButtonWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NativeContentButtonWidget_ hide() {
        super.hide();
        return this;
    }

    /**
     * There is no default layout for the same reason: the view comes from buildView.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * By default the model fills a whole row. In a grid of 3 spans this returns 3, whatever the
     * position or item count.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * Returns the model to its unassigned state. Listeners, fields and the required-value bit are
     * cleared before the base model resets its own state.
     */
    @Override
    public NativeContentButtonWidget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes.clear();
        viewObject = null;
        horizontalPadding = 0;
        onButtonClickListener = null;
        super.reset();
        return this;
    }

    /**
     * The view object and padding are compared by value. The four lifecycle listeners and the
     * click listener count only as present or absent, so two models that differ only in which
     * non-null lambda they hold are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NativeContentButtonWidget_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        NativeContentButtonWidget_ that = (NativeContentButtonWidget_) o;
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
        if (horizontalPadding != that.horizontalPadding) {
            return false;
        }
        if ((onButtonClickListener == null) != (that.onButtonClickListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals. Each listener adds 1 or 0, and viewObject and padding add their values, so
     * the hash stays consistent with equals.
     */
    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (viewObject != null ? viewObject.hashCode() : 0);
        _result = 31 * _result + horizontalPadding;
        _result = 31 * _result + (onButtonClickListener != null ? 1 : 0);
        return _result;
    }

    /**
     * Listeners are left out; only the view object, the padding and the base model's description
     * appear.
     */
    @Override
    public String toString() {
        return "NativeContentButtonWidget_{"
                + "viewObject_NativeContentButtonVO=" + viewObject
                + ", horizontalPadding_Int=" + horizontalPadding + "}"
                + super.toString();
    }
}
