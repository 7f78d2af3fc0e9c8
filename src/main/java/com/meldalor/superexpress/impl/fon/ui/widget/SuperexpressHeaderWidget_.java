/*
 * Builds a SuperexpressHeaderWidget in code for an Epoxy-driven RecyclerView and applies a
 * required view object and an optional info-click callback to it. Builder setters report each
 * change through onMutation, and a BitSet records whether the view object was given; addTo checks
 * that record. A bind passes through handlePreBind, then bind, then handlePostBind, which calls
 * afterPropsSet once every property is on the widget. equals and hashCode compare the view object
 * by value but compare callbacks only by whether they are present, so these methods treat two
 * models that differ only in which lambda they hold as equal.
 */
package com.meldalor.superexpress.impl.fon.ui.widget;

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

public class SuperexpressHeaderWidget_ extends EpoxyModel<SuperexpressHeaderWidget>
        implements GeneratedModel<SuperexpressHeaderWidget>, SuperexpressHeaderWidgetBuilder {
    private OnModelBoundListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelBoundListener;

    private OnModelUnboundListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelUnboundListener;

    private OnModelVisibilityStateChangedListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelVisibilityStateChangedListener;

    private OnModelVisibilityChangedListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelVisibilityChangedListener;

    /**
     * Bit 0 is set by viewObject(...) and cleared by reset(); addTo reads it to enforce that the
     * view object was supplied.
     */
    private final BitSet assignedAttributes = new BitSet(2);

    private SuperexpressHeaderVO viewObject;

    private Function1<? super String, Unit> onInfoClickListener;

    public SuperexpressHeaderWidget_() {
    }

    /**
     * The required-value check runs after the model has been handed to the controller, so a
     * missing view object surfaces as an IllegalStateException while the controller is building
     * its models.
     */
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    @Override
    public SuperexpressHeaderWidget buildView(ViewGroup parent) {
        SuperexpressHeaderWidget superexpressHeaderWidget = new SuperexpressHeaderWidget(parent.getContext());
        // The width matches the parent and the height wraps the content; the params are set here
        // because there is no layout resource to carry them.
        superexpressHeaderWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return superexpressHeaderWidget;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, SuperexpressHeaderWidget object, int position) {
        // This throws if a setter ran between addTo and this bind. Those changes are tracked
        // through the onMutation calls in every setter.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(SuperexpressHeaderWidget object) {
        super.bind(object);
        // The view object is applied before the click callback. A full bind pushes both values
        // unconditionally, even when they are null.
        object.setViewObject(viewObject);
        object.setOnInfoClickListener(onInfoClickListener);
    }

    /**
     * Rebinds only the properties that differ from the previously bound model.
     */
    @Override
    public void bind(SuperexpressHeaderWidget object, EpoxyModel previousModel) {
        // A previous model of another class shares nothing to diff against, so every property is
        // applied afresh.
        if (!(previousModel instanceof SuperexpressHeaderWidget_)) {
            bind(object);
            return;
        }
        SuperexpressHeaderWidget_ that = (SuperexpressHeaderWidget_) previousModel;
        super.bind(object);
        // This is a null-safe inequality. It rebinds when exactly one side is null, or when both
        // are non-null and not equal.
        if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
            object.setViewObject(viewObject);
        }
        // The callback is reapplied only when it changes between null and non-null, matching how
        // equals compares it. Replacing one non-null lambda with another does not reach the view
        // on this path.
        if ((onInfoClickListener == null) != (that.onInfoClickListener == null)) {
            object.setOnInfoClickListener(onInfoClickListener);
        }
    }

    @Override
    public void handlePostBind(SuperexpressHeaderWidget object, int position) {
        // The user's bound listener runs before the post-bind state check. A change that the
        // listener makes to the model therefore triggers the check's exception.
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // afterPropsSet is called last, so the widget sees the view object and callback together
        // rather than one at a time.
        object.afterPropsSet();
    }

    /**
     * Registers a listener that is called after the model is bound to a view.
     */
    public SuperexpressHeaderWidget_ onBind(OnModelBoundListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener = onModelBoundListener;
        return this;
    }

    @Override
    public void unbind(SuperexpressHeaderWidget object) {
        super.unbind(object);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
        // Only the click callback is cleared, so a recycled widget no longer calls back into this
        // model. The view object stays on the widget until the next bind replaces it.
        object.setOnInfoClickListener(null);
    }

    /**
     * Registers a listener that is called when this model is unbound from a view.
     */
    public SuperexpressHeaderWidget_ onUnbind(OnModelUnboundListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener = onModelUnboundListener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SuperexpressHeaderWidget object) {
        if (onModelVisibilityStateChangedListener != null) {
            // The registered listener is notified before the base class handles the visibility
            // state.
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * Registers a listener that is called when the visibility state of this model's view changes.
     */
    public SuperexpressHeaderWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleTop, int visibleBottom, SuperexpressHeaderWidget object) {
        if (onModelVisibilityChangedListener != null) {
            onModelVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
    }

    /**
     * Registers a listener that is called when the visible portion of this model's view changes.
     */
    public SuperexpressHeaderWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<SuperexpressHeaderWidget_, SuperexpressHeaderWidget> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener = onModelVisibilityChangedListener;
        return this;
    }

    public SuperexpressHeaderWidget_ viewObject(SuperexpressHeaderVO viewObject) {
        // A null is rejected before the assigned bit is set or onMutation runs. A failed call
        // therefore leaves the model exactly as it was.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes.set(0);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    public SuperexpressHeaderVO viewObject() {
        return viewObject;
    }

    /**
     * The callback may be null and sets no bit, so it is optional. addTo never requires it.
     */
    @Override
    public SuperexpressHeaderWidget_ onInfoClickListener(
            Function1<? super String, Unit> onClick) {
        onMutation();
        this.onInfoClickListener = onClick;
        return this;
    }

    /**
     * This returns the stored callback as it is, which is null when none was set or after reset.
     */
    public Function1<? super String, Unit> onInfoClickListener() {
        return onInfoClickListener;
    }

    @Override
    public SuperexpressHeaderWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ id(CharSequence key1, CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ layout(int layoutRes) {
        // This model has no layout resource because buildView constructs the widget directly, so
        // any attempt to set one is refused.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public SuperexpressHeaderWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public SuperexpressHeaderWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // This throws for the same reason as layout(int). It is paired with the override of
        // getViewType, which never consults a layout.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public SuperexpressHeaderWidget_ reset() {
        // Every field is cleared, including the listeners and the assigned bit. A reset model must
        // be given a view object again before addTo will accept it.
        onModelBoundListener = null;
        onModelUnboundListener = null;
        onModelVisibilityStateChangedListener = null;
        onModelVisibilityChangedListener = null;
        assignedAttributes.clear();
        viewObject = null;
        onInfoClickListener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SuperexpressHeaderWidget_)) {
            return false;
        }
        // The base class fields, such as the id and the shown flag, must match before this class's
        // own fields are compared.
        if (!super.equals(o)) {
            return false;
        }
        SuperexpressHeaderWidget_ that = (SuperexpressHeaderWidget_) o;
        // Each listener is compared only by presence, so two models with different non-null
        // listeners still count as equal.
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
        if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
            return false;
        }
        if ((onInfoClickListener == null) != (that.onInfoClickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener contributes 1 when set and 0 when not, in line with equals. For example,
        // two otherwise identical models that differ only in whether onInfoClickListener is set
        // end with results that differ by exactly 1.
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        // The view object contributes its own hash, so unequal view objects usually yield
        // different results, which matches the value comparison in equals.
        result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
        result = 31 * result + (onInfoClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the view object is printed here; the listeners are left out, and the base class's
        // text follows the closing brace.
        return "SuperexpressHeaderWidget_{" +
                "viewObject_SuperexpressHeaderVO=" + viewObject +
                "}" + super.toString();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The header always takes the full row. In a grid of 3 spans it spans all 3, whatever its
        // position or the number of items.
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        // A constant view type is returned instead of one derived from a layout, since
        // getDefaultLayout throws.
        return 0;
    }
}
