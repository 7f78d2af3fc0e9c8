/*
 * Describes one full-width list row that shows a LineTableSubEventWidget through Epoxy. The row
 * holds a required view object and two optional click callbacks, builds its widget in code rather
 * than from a layout, and pushes its values into the widget when bound. A controller calls the
 * fluent setters and then addTo, which rejects the model unless viewObject was set. Binding
 * against a previous model of the same type re-sets only what differs, and unbind removes both
 * callbacks from the widget. equals and hashCode compare the view object by value, but compare
 * callbacks and lifecycle listeners only by whether they are null.
 */
package com.meldalor.line.impl.fon.ui.holder.table;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.sportbook.api.quote.domain.Quote;
import com.meldalor.line.impl.fon.ui.vo.table.LineTableSubEventVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class LineTableSubEventWidget_ extends EpoxyModel<LineTableSubEventWidget> implements GeneratedModel<LineTableSubEventWidget>, LineTableSubEventWidgetBuilder {
    private OnModelBoundListener<LineTableSubEventWidget_, LineTableSubEventWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<LineTableSubEventWidget_, LineTableSubEventWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<LineTableSubEventWidget_, LineTableSubEventWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<LineTableSubEventWidget_, LineTableSubEventWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 records that viewObject(...) was given a value; addTo reads it and reset clears it.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
    private LineTableSubEventVO viewObject;
    private Function2<? super Integer, ? super Integer, Unit> eventClickListener;
    private Function1<? super Quote, Unit> quoteClickListener;

    /**
     * Both callbacks start null, so a model built without them binds a widget with no click
     * handling.
     */
    public LineTableSubEventWidget_() {
        eventClickListener = null;
        quoteClickListener = null;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        // The base class adds the model to the controller first, and the required-value check runs
        // afterwards. A model built without viewObject(...) therefore fails during the
        // controller's build with an IllegalStateException, instead of later binding a null view
        // object.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);

        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public LineTableSubEventWidget buildView(ViewGroup parent) {
        LineTableSubEventWidget v = new LineTableSubEventWidget(parent.getContext());
        // Width is MATCH_PARENT and height is WRAP_CONTENT, so the widget fills the row across and
        // sizes itself vertically to its content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, LineTableSubEventWidget view, final int position) {
        // Compares the model's current state with the state recorded when it was added. A setter
        // called between addTo and binding is reported here rather than showing stale data.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(LineTableSubEventWidget object) {
        // The base bind runs first, and then all three values are pushed unconditionally. This is
        // the path taken for a fresh view or a view last used by a different model type.
        super.bind(object);
        object.setViewObject(viewObject);
        object.setEventClickListener(eventClickListener);
        object.setQuoteClickListener(quoteClickListener);
    }

    @Override
    public void bind(LineTableSubEventWidget object, EpoxyModel previousModel) {
        if (!(previousModel instanceof LineTableSubEventWidget_)) {
            bind(object);
            return;
        }
        LineTableSubEventWidget_ that = (LineTableSubEventWidget_) previousModel;
        super.bind(object);
        // This is a null-safe equality check. If both view objects are null, or both are equal,
        // nothing is set. If the current one differs from the previous one, or the previous one
        // was null, setViewObject is called.
        if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
            object.setViewObject(viewObject);
        }
        // Callbacks are compared only by whether they are null, the same way equals compares them.
        // So this call happens only when one side has a callback and the other has none.
        if (((eventClickListener == null) != (that.eventClickListener == null))) {
            object.setEventClickListener(eventClickListener);
        }
        if (((quoteClickListener == null) != (that.quoteClickListener == null))) {
            object.setQuoteClickListener(quoteClickListener);
        }
    }

    @Override
    public void handlePostBind(LineTableSubEventWidget object, int position) {
        // The bound listener runs first, then the state check, and afterPropsSet runs last. The
        // widget therefore sees afterPropsSet only once every property, whether from a full or a
        // partial bind, is already in place.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.afterPropsSet();
    }

    @Override
    public LineTableSubEventWidget_ onBind(OnModelBoundListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener) {
        // onMutation is called before each change so that the base model can reject changes made
        // after the model was handed to a controller.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(LineTableSubEventWidget object) {
        // Only the callbacks are cleared here; the view object stays on the widget. This keeps a
        // recycled widget from calling back into the model that has just been unbound.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.setEventClickListener(null);
        object.setQuoteClickListener(null);
    }

    @Override
    public LineTableSubEventWidget_ onUnbind(OnModelUnboundListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, LineTableSubEventWidget object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public LineTableSubEventWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, LineTableSubEventWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public LineTableSubEventWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<LineTableSubEventWidget_, LineTableSubEventWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public LineTableSubEventWidget_ viewObject(LineTableSubEventVO viewObject) {
        // Null is rejected before bit 0 is set, so addTo cannot pass with a null view object.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    public LineTableSubEventVO viewObject() {
        return viewObject;
    }

    @Override
    public LineTableSubEventWidget_ eventClickListener(Function2<? super Integer, ? super Integer, Unit> eventClickListener) {
        onMutation();
        this.eventClickListener = eventClickListener;
        return this;
    }

    public Function2<? super Integer, ? super Integer, Unit> eventClickListener() {
        return eventClickListener;
    }

    @Override
    public LineTableSubEventWidget_ quoteClickListener(
            Function1<? super Quote, Unit> quoteClickListener) {
        onMutation();
        this.quoteClickListener = quoteClickListener;
        return this;
    }

    public Function1<? super Quote, Unit> quoteClickListener() {
        return quoteClickListener;
    }

    /**
     * Each id overload delegates to the base class and returns this so that setter calls can be
     * chained. The id is what lets Epoxy match this row across rebuilds.
     */
    @Override
    public LineTableSubEventWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public LineTableSubEventWidget_ id(Number... _epoxyIdHashCodeNumbers) {
        super.id(_epoxyIdHashCodeNumbers);
        return this;
    }

    @Override
    public LineTableSubEventWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public LineTableSubEventWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public LineTableSubEventWidget_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public LineTableSubEventWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    /**
     * The widget is only ever created by buildView, so a layout resource can be neither set nor
     * read.
     */
    @Override
    public LineTableSubEventWidget_ layout(int _epoxyLayoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public LineTableSubEventWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public LineTableSubEventWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public LineTableSubEventWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public LineTableSubEventWidget_ hide() {
        super.hide();
        return this;
    }

    /**
     * Same reason as layout(int): there is no resource-based layout for this row.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public LineTableSubEventWidget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject = null;
        eventClickListener = null;
        quoteClickListener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineTableSubEventWidget_)) return false;
        if (!super.equals(o)) return false;

        LineTableSubEventWidget_ that = (LineTableSubEventWidget_) o;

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
        if ((eventClickListener == null) != (that.eventClickListener == null)) {
            return false;
        }
        return (quoteClickListener == null) == (that.quoteClickListener == null);
    }

    @Override
    public int hashCode() {
        // Each listener adds only 0 or 1, which keeps hashCode consistent with equals. If the base
        // hash is h and every field is null, the result is h multiplied by 31 seven times.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
        result = 31 * result + (eventClickListener != null ? 1 : 0);
        result = 31 * result + (quoteClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view object is printed, followed by the base class's own description.
        return "LineTableSubEventWidget_{" +
                "viewObject_LineTableSubEventVO=" + viewObject +
                "}" + super.toString();
    }
}
