/*
 * Describes a RecyclerView item that builds a SimpleSettingsItemWidget in code and passes it a
 * view object and an optional click callback. A controller calls addTo, which requires that a view
 * object has been set. The widget is then created in buildView. In handlePreBind the model is
 * checked for changes since it was added, bind applies the properties, and handlePostBind runs the
 * bound listener and finally afterPropsSet on the widget. Equality and hashing compare the view
 * object by value but the listeners and click callback only by whether they are set, and the
 * two-argument bind uses the same rules to skip setters whose values match the previous model.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.navigation.api.screen.BaseScreenPayload;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SimpleSettingsItemWidget_ extends EpoxyModel<SimpleSettingsItemWidget> implements GeneratedModel<SimpleSettingsItemWidget>, SimpleSettingsItemWidgetBuilder {
    private OnModelBoundListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 is set by viewObject(...) and checked in addTo, and reset() clears it; no shown code
     * reads bit 1.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
    private SimpleSettingsItemVO viewObject_SimpleSettingsItemVO = null;
    /**
     * A null value means no callback; unbind also clears the widget's listener, and the next bind
     * sets it again.
     */
    private Function1<? super BaseScreenPayload, Unit> clickListener_Function1 = null;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // The required-attribute check runs after the model has been handed to the controller. A
        // model without a view object therefore fails here with IllegalStateException, not later
        // at bind time.
        addWithDebugValidation(epoxyController);
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public SimpleSettingsItemWidget buildView(ViewGroup parent) {
        // The widget is created from the parent's context. Its layout params fill the parent's
        // width and wrap its height, since no layout resource supplies them.
        SimpleSettingsItemWidget v = new SimpleSettingsItemWidget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final SimpleSettingsItemWidget object, final int position) {
        // This compares the model's state with its state when it was added, so a setter called
        // after addTo is reported with this message before any view property is touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(SimpleSettingsItemWidget object) {
        super.bind(object);
        // The callback is applied before the view object, in the same order as in the two-argument
        // bind.
        object.setClickListener(clickListener_Function1);
        object.setViewObject(viewObject_SimpleSettingsItemVO);
    }

    @Override
    public void bind(SimpleSettingsItemWidget object, EpoxyModel previousModel) {
        // With no previous model of this type there is nothing to compare against, so every
        // property is set through the plain bind.
        if (!(previousModel instanceof SimpleSettingsItemWidget_)) {
            bind(object);
            return;
        }
        SimpleSettingsItemWidget_ that = (SimpleSettingsItemWidget_) previousModel;
        super.bind(object);
        // Callbacks are compared only by whether they are null, matching equals and hashCode.
        // setClickListener is called only when one side is null and the other is not.
        if ((clickListener_Function1 == null) != (that.clickListener_Function1 == null)) {
            object.setClickListener(clickListener_Function1);
        }
        // This is a null-safe equals check. If both view objects are null, or they are equal, the
        // widget is left alone; otherwise setViewObject receives the current value.
        if ((viewObject_SimpleSettingsItemVO != null ? !viewObject_SimpleSettingsItemVO.equals(that.viewObject_SimpleSettingsItemVO) : that.viewObject_SimpleSettingsItemVO != null)) {
            object.setViewObject(viewObject_SimpleSettingsItemVO);
        }
    }

    @Override
    public void handlePostBind(SimpleSettingsItemWidget object, int position) {
        // The listener receives this model, the bound widget and the adapter position, and runs
        // before the mutation check below.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // This catches a setter on this model being called from inside bind or from the bound
        // listener.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // This is called last, after the click callback and view object have been set.
        object.afterPropsSet();
    }

    @Override
    public SimpleSettingsItemWidget_ onBind(OnModelBoundListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener) {
        // onMutation runs before the field changes so that a change to a model already added to a
        // controller is caught. Each listener setter and property setter below follows the same
        // pattern.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override 
    public void unbind(SimpleSettingsItemWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clearing the callback on unbind means a recycled widget keeps no reference to this
        // model's callback.
        object.setClickListener(null);
    }

    @Override
    public SimpleSettingsItemWidget_ onUnbind(OnModelUnboundListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SimpleSettingsItemWidget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        // The registered listener is called before the base class handles the visibility state.
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public SimpleSettingsItemWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, SimpleSettingsItemWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public SimpleSettingsItemWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<SimpleSettingsItemWidget_, SimpleSettingsItemWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ viewObject(SimpleSettingsItemVO viewObject) {
        // A null argument is rejected before bit 0 is set, so a failed call leaves the model still
        // counted as missing its view object.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewObject_SimpleSettingsItemVO = viewObject;
        return this;
    }

    public SimpleSettingsItemVO viewObject() {
        return viewObject_SimpleSettingsItemVO;
    }

    @Override
    public SimpleSettingsItemWidget_ clickListener(Function1<? super BaseScreenPayload, Unit> clickListener) {
        onMutation();
        this.clickListener_Function1 = clickListener;
        return this;
    }

    public Function1<? super BaseScreenPayload, Unit> clickListener() {
        return clickListener_Function1;
    }

    /**
     * Each id overload delegates to the base class and returns this model so calls can be chained.
     */
    @Override
    public SimpleSettingsItemWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ id(CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ layout(int layoutRes) {
        // The widget is always built in code by buildView, so a layout resource id is rejected.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public SimpleSettingsItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SimpleSettingsItemWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // This model has no default layout; its view comes from buildView.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The item spans the full grid width. For example, with 3 total spans and any position,
        // the result is 3, so the item takes a whole row.
        return totalSpanCount;
    }

    @Override
    public SimpleSettingsItemWidget_ reset() {
        // Everything returns to its initial state, including bit 0, so viewObject(...) must be
        // called again before the next addTo.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject_SimpleSettingsItemVO = null;
        clickListener_Function1 = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Models of any other class are never equal; the base-class comparison runs before the
        // field checks.
        if (!(o instanceof SimpleSettingsItemWidget_)) return false;
        if (!super.equals(o)) return false;
        SimpleSettingsItemWidget_ that = (SimpleSettingsItemWidget_) o;
        // The four lifecycle listeners count only by whether they are set, so two models with
        // different non-null listeners still compare equal.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if (viewObject_SimpleSettingsItemVO != null ? !viewObject_SimpleSettingsItemVO.equals(that.viewObject_SimpleSettingsItemVO) : that.viewObject_SimpleSettingsItemVO != null) {
            return false;
        }
        if ((clickListener_Function1 == null) != (that.clickListener_Function1 == null))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 0 or 1 after the running value is multiplied by 31. For example, a
        // base hash of 0 with only the bound listener set gives 31 × 0 + 1 = 1 after this line.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // Only the view object contributes its own hashCode, which matches how equals compares it
        // by value.
        result = 31 * result + (viewObject_SimpleSettingsItemVO != null ? viewObject_SimpleSettingsItemVO.hashCode() : 0);
        result = 31 * result + (clickListener_Function1 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view object is printed here, followed by the base class's text; the listeners
        // and callback are left out.
        return "SimpleSettingsItemWidget_{" +
                "viewObject_SimpleSettingsItemVO=" + viewObject_SimpleSettingsItemVO +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        // A fixed 0 is returned instead of a layout id, because this model has no layout resource.
        return 0;
    }
}
