/*
 * An Epoxy model that creates a WorldCupPlayOffColumnWidget in code, holds the three values the
 * widget needs (a clock, a column view object and an event-click callback) and copies them onto
 * the widget when bound. The setters record in a bit set which required values were given, and
 * addTo refuses to add the model to a controller until both the clock and the view object are set.
 * Binding runs handlePreBind, then bind, then handlePostBind, which calls the widget's
 * afterPropsSet only after every setter has run. equals and hashCode compare the view object by
 * value but the clock and all callbacks only by whether they are set, and this decides what a
 * diffing rebind pushes to the view.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.clock.api.IClock;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupPlayOffColumnWidget_ extends EpoxyModel<WorldCupPlayOffColumnWidget> implements GeneratedModel<WorldCupPlayOffColumnWidget>, WorldCupPlayOffColumnWidgetBuilder {
    private OnModelBoundListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 marks the clock as set and bit 1 the view object; the click callback is optional and
     * has no bit. reset clears every bit.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
    private IClock clock;
    private WorldCupPlayOffColumnVO viewObject;
    private Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener_Function1;

    @Override
    public void addTo(EpoxyController controller) {
        // The base registration and debug validation run before the required-value checks, so the
        // exceptions below are thrown after those calls.
        super.addTo(controller);
        addWithDebugValidation(controller);
        // The view object is checked first, so a model with neither value set reports the missing
        // setViewObject.
        if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setClock");
        }
    }

    @Override
    public WorldCupPlayOffColumnWidget buildView(ViewGroup parent) {
        WorldCupPlayOffColumnWidget v = new WorldCupPlayOffColumnWidget(parent.getContext());
        // Wrap-content in both directions, using margin-capable params so a parent layout can read
        // margins from them.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, WorldCupPlayOffColumnWidget object, int position) {
        // Fails fast if the model was altered between being added and being bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(WorldCupPlayOffColumnWidget object) {
        super.bind(object);
        // Full bind pushes all three values every time, the null click callback included.
        object.setViewObject(viewObject);
        object.setOnEventClickListener(onEventClickListener_Function1);
        object.setClock(clock);
    }

    @Override
    public void bind(WorldCupPlayOffColumnWidget object, EpoxyModel previousModel) {
        // Without a previous model of this class there is nothing to diff against, so every value
        // is set.
        if (!(previousModel instanceof WorldCupPlayOffColumnWidget_)) {
            bind(object);
            return;
        }
        WorldCupPlayOffColumnWidget_ that = (WorldCupPlayOffColumnWidget_) previousModel;
        super.bind(object);
        // The view object is compared by equals: a new but equal instance skips setViewObject,
        // while a differing one replaces it.
        if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
            object.setViewObject(viewObject);
        }
        // Only a switch between set and unset calls the setter; replacing one non-null callback
        // with another non-null callback leaves the one already on the view.
        if ((onEventClickListener_Function1 == null) != (that.onEventClickListener_Function1 == null)) {
            object.setOnEventClickListener(onEventClickListener_Function1);
        }
        // The clock follows the same presence-only rule as the callback.
        if ((clock == null) != (that.clock == null)) {
            object.setClock(clock);
        }
    }

    @Override
    public void handlePostBind(WorldCupPlayOffColumnWidget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Checked after the bound listener has run, so a listener that mutates the model is
        // reported.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs last, so the widget sees every value from bind before it reacts to them.
        object.afterPropsSet();
    }

    @Override
    public WorldCupPlayOffColumnWidget_ onBind(OnModelBoundListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener) {
        // onMutation is called before the field changes, letting the base class reject edits to a
        // model that is already added.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(WorldCupPlayOffColumnWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clears the callback so a recycled widget does not keep invoking this model's lambda.
        object.setOnEventClickListener(null);
    }

    @Override
    public WorldCupPlayOffColumnWidget_ onUnbind(OnModelUnboundListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, WorldCupPlayOffColumnWidget object) {
        // The user listener is told before the base class handles the new state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public WorldCupPlayOffColumnWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, WorldCupPlayOffColumnWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public WorldCupPlayOffColumnWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupPlayOffColumnWidget_, WorldCupPlayOffColumnWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ clock(IClock clock) {
        // Null is rejected before bit 0 is set, so the bit only ever marks a real clock.
        if (clock == null) {
            throw new IllegalArgumentException("clock cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.clock = clock;
        return this;
    }

    public IClock clock() {
        return clock;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ viewObject(WorldCupPlayOffColumnVO viewObject) {
        // As with the clock, a null view object throws and leaves bit 1 untouched.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(1);
        onMutation();
        this.viewObject = viewObject;
        return this;
    }

    public WorldCupPlayOffColumnVO viewObject() {
        return viewObject;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener) {
        // Accepts null and sets no bit, so the callback is never required by addTo.
        onMutation();
        this.onEventClickListener_Function1 = onEventClickListener;
        return this;
    }

    public Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener() {
        return onEventClickListener_Function1;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ id(CharSequence key, long key2) {
        super.id(key, key2);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ layout(int layoutRes) {
        // Views come from buildView, so any layout resource is refused.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public WorldCupPlayOffColumnWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always takes the whole row of a grid, whatever the span count or position.
        return totalSpanCount;
    }

    @Override
    public WorldCupPlayOffColumnWidget_ reset() {
        // Every listener, value and set-bit is cleared, so addTo will fail again until clock and
        // viewObject are supplied anew.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        clock = null;
        viewObject = null;
        onEventClickListener_Function1 = null;
        super.reset();
        return this;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WorldCupPlayOffColumnWidget_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        WorldCupPlayOffColumnWidget_ that = (WorldCupPlayOffColumnWidget_) o;
        // Listeners count as equal whenever both are set or both are unset, regardless of which
        // instance.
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
        // Two models with different non-null clocks are equal here, so a diff sees no change for a
        // clock swap alone.
        if ((clock == null) != (that.clock == null)) {
            return false;
        }
        if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
            return false;
        }
        return (onEventClickListener_Function1 == null) == (that.onEventClickListener_Function1 == null);
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Mirrors equals: each listener, the clock and the callback add 1 if set and 0 if not, so
        // two models differing only in which clock instance they hold hash the same, while the
        // view object contributes its own hashCode.
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (clock != null ? 1 : 0);
        _result = 31 * _result + (viewObject != null ? viewObject.hashCode() : 0);
        _result = 31 * _result + (onEventClickListener_Function1 == null ? 0 : 1);
        return _result;
    }

    @Override
    public String toString() {
        // Only the clock and view object are printed; listeners and the click callback are left
        // out, followed by the base model's text.
        return "WorldCupPlayOffColumnWidget_{" +
                "clock_IClock=" + clock +
                ", viewObject_WorldCupPlayOffColumnVO=" + viewObject +
                "}" + super.toString();
    }
}
