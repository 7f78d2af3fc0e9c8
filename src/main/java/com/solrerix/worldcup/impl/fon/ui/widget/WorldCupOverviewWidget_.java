/*
 * Holds the data and click callbacks for a WorldCupOverviewWidget that is built in code, and
 * pushes them onto that view when Epoxy binds it. The viewObject and clock setters mark bits in a
 * BitSet, and addTo rejects the model if either bit is unset. Every setter calls onMutation before
 * storing its value, so later changes can be checked against the state recorded when the model was
 * added. On rebind, viewObject is compared with equals, while the clock and callbacks are compared
 * only by whether they are null. handlePostBind ends with afterPropsSet, and unbind detaches the
 * six callbacks from the view.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO;
import com.meldalor.core.clock.api.IClock;
import com.meldalor.core.sportbook.api.quote.domain.Quote;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupOverviewWidget_ extends EpoxyModel<WorldCupOverviewWidget>
        implements GeneratedModel<WorldCupOverviewWidget>, WorldCupOverviewWidgetBuilder {
    private OnModelBoundListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Records which required properties have been set: bit 0 is set by viewObject(...) and bit 1
     * by clock(...). No other bit is read or written here, and reset() clears both.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(8);
    private WorldCupOverviewVO viewObject_WorldCupOverviewVO;
    private IClock clock_IClock;
    private Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onOverviewModeSelectedListener_Function1;
    private Function1<? super WorldCupOverviewVO, Unit> onExpandButtonClickListener_Function1;
    private Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener_Function1;
    private Function1<? super WorldCupPlayOffEventVO, Unit> onPlayOffEventClickListener_Function1;
    private Function1<? super Integer, Unit> eventClickListener_Function1;
    private Function1<? super Quote, Unit> quoteClickListener_Function1;

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo runs first and the required-property checks run after it, so a missing value
        // throws only after the base add and debug validation have already happened.
        super.addTo(controller);
        addWithDebugValidation(controller);
        // With bit 0 unset, viewObject(...) was never called, or reset() ran after it. Example: a
        // model built with only clock(...) fails here before the clock check is reached.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
            throw new IllegalStateException("A value is required for setClock");
        }
    }

    @Override
    public WorldCupOverviewWidget buildView(ViewGroup parent) {
        // The widget is created from the parent's context rather than inflated, because this model
        // has no layout resource.
        WorldCupOverviewWidget v = new WorldCupOverviewWidget(parent.getContext());
        // Width fills the parent and height wraps content. This agrees with getSpanSize, which
        // gives the item the full row.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, WorldCupOverviewWidget boundObject,
            int position) {
        // Compares the model's current state with the state recorded when it was added. Any setter
        // called in between makes this throw before the view is touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(WorldCupOverviewWidget object) {
        // Every property is pushed unconditionally, nulls included, so a recycled view cannot keep
        // a callback left by another model.
        super.bind(object);
        object.setOnExpandButtonClickListener(onExpandButtonClickListener_Function1);
        object.setOnFilterClickListener(onFilterClickListener_Function1);
        object.setViewObject(viewObject_WorldCupOverviewVO);
        object.setOnPlayOffEventClickListener(onPlayOffEventClickListener_Function1);
        object.setEventClickListener(eventClickListener_Function1);
        object.setClock(clock_IClock);
        object.setOnOverviewModeSelectedListener(onOverviewModeSelectedListener_Function1);
        object.setQuoteClickListener(quoteClickListener_Function1);
    }

    @Override
    public void bind(WorldCupOverviewWidget object, EpoxyModel previousModel) {
        // A previous model of another type gives no baseline to diff against, so a full bind is
        // done instead.
        if (!(previousModel instanceof WorldCupOverviewWidget_)) {
            bind(object);
            return;
        }
        WorldCupOverviewWidget_ that = (WorldCupOverviewWidget_) previousModel;
        super.bind(object);
        // Only the null-ness of each callback is compared. Example: the previous model had lambda
        // A and this one has a new lambda B. Both are non-null, so no setter is called and the
        // view keeps A. Null to non-null, or the reverse, does call the setter.
        if ((onExpandButtonClickListener_Function1 == null) != (that.onExpandButtonClickListener_Function1 == null)) {
            object.setOnExpandButtonClickListener(onExpandButtonClickListener_Function1);
        }
        if ((onFilterClickListener_Function1 == null) != (that.onFilterClickListener_Function1 == null)) {
            object.setOnFilterClickListener(onFilterClickListener_Function1);
        }
        // A null-safe equals test: if this value is null, it counts as changed only when the
        // previous value is non-null. Otherwise equals on the view object decides.
        if (viewObject_WorldCupOverviewVO != null ? !viewObject_WorldCupOverviewVO.equals(that.viewObject_WorldCupOverviewVO) : that.viewObject_WorldCupOverviewVO != null) {
            object.setViewObject(viewObject_WorldCupOverviewVO);
        }
        if ((onPlayOffEventClickListener_Function1 == null) != (that.onPlayOffEventClickListener_Function1 == null)) {
            object.setOnPlayOffEventClickListener(onPlayOffEventClickListener_Function1);
        }
        if ((eventClickListener_Function1 == null) != (that.eventClickListener_Function1 == null)) {
            object.setEventClickListener(eventClickListener_Function1);
        }
        // The clock follows the same null-ness rule as the callbacks. Replacing one non-null clock
        // with another does not reach the view on a diffed bind.
        if ((clock_IClock == null) != (that.clock_IClock == null)) {
            object.setClock(clock_IClock);
        }
        if ((onOverviewModeSelectedListener_Function1 == null) != (that.onOverviewModeSelectedListener_Function1 == null)) {
            object.setOnOverviewModeSelectedListener(onOverviewModeSelectedListener_Function1);
        }
        if ((quoteClickListener_Function1 == null) != (that.quoteClickListener_Function1 == null)) {
            object.setQuoteClickListener(quoteClickListener_Function1);
        }
    }

    @Override
    public void handlePostBind(final WorldCupOverviewWidget object, int position) {
        // The bound listener runs before the validation below. If the listener calls a setter on
        // this model, the "changed during the bind call" check throws.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called last, after the listener and the validation, so the widget sees the full set of
        // properties in one pass.
        object.afterPropsSet();
    }

    @Override
    public WorldCupOverviewWidget_ onBind(
            OnModelBoundListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener) {
        // onMutation comes before the assignment, so a change after the model was added is caught
        // before the new listener is stored.
        onMutation();
        onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(WorldCupOverviewWidget object) {
        // The unbound listener is called after the base unbind and before the callbacks are
        // detached, so it still sees the view with its callbacks in place.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Only the six callbacks are cleared. The view object and clock stay on the view until the
        // next bind overwrites them.
        object.setOnOverviewModeSelectedListener(null);
        object.setOnExpandButtonClickListener(null);
        object.setOnFilterClickListener(null);
        object.setOnPlayOffEventClickListener(null);
        object.setEventClickListener(null);
        object.setQuoteClickListener(null);
    }

    @Override
    public WorldCupOverviewWidget_ onUnbind(
            OnModelUnboundListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener) {
        onMutation();
        onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, WorldCupOverviewWidget object) {
        // The registered listener runs before the base class handles the same visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public WorldCupOverviewWidget_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener) {
        onMutation();
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, WorldCupOverviewWidget object) {
        // The listener gets this model, the view and the four visibility figures in the same order
        // they arrive, and then the base class is called.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public WorldCupOverviewWidget_ onVisibilityChanged(
            OnModelVisibilityChangedListener<WorldCupOverviewWidget_, WorldCupOverviewWidget> listener) {
        onMutation();
        onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ viewObject(WorldCupOverviewVO viewObject) {
        // Null is rejected before the bit is set, so a failed call leaves the property marked as
        // unassigned and addTo will still refuse the model.
        if (viewObject == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        // Setting the bit before onMutation means the bit is recorded even if onMutation throws
        // because the model is already added and frozen.
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.viewObject_WorldCupOverviewVO = viewObject;
        return this;
    }

    /**
     * Plain getter. It returns null until viewObject(...) has been called, and again after
     * reset().
     */
    public WorldCupOverviewVO viewObject() {
        return viewObject_WorldCupOverviewVO;
    }

    @Override
    public WorldCupOverviewWidget_ clock(IClock clock) {
        if (clock == null) {
            throw new IllegalArgumentException("clock cannot be null");
        }
        // Bit 1 is the one that addTo checks with the "setClock" message.
        assignedAttributes_epoxyGeneratedModel.set(1);
        onMutation();
        this.clock_IClock = clock;
        return this;
    }

    public IClock clock() {
        return clock_IClock;
    }

    @Override
    public WorldCupOverviewWidget_ onOverviewModeSelectedListener(
            Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onOverviewModeSelectedListener) {
        // Callbacks are optional: null is accepted and no assigned bit is set. A null here makes
        // bind and unbind pass null to the view.
        onMutation();
        this.onOverviewModeSelectedListener_Function1 = onOverviewModeSelectedListener;
        return this;
    }

    public Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onOverviewModeSelectedListener(
    ) {
        return onOverviewModeSelectedListener_Function1;
    }

    @Override
    public WorldCupOverviewWidget_ onExpandButtonClickListener(
            Function1<? super WorldCupOverviewVO, Unit> onExpandButtonClickListener) {
        // Replacing one non-null callback with another changes neither equals nor hashCode, so
        // Epoxy's diff treats the model as unchanged.
        onMutation();
        this.onExpandButtonClickListener_Function1 = onExpandButtonClickListener;
        return this;
    }

    public Function1<? super WorldCupOverviewVO, Unit> onExpandButtonClickListener(  ) {
        return onExpandButtonClickListener_Function1;
    }

    @Override
    public WorldCupOverviewWidget_ onFilterClickListener(
            Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener) {
        onMutation();
        this.onFilterClickListener_Function1 = onFilterClickListener;
        return this;
    }

    public Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener(  ) {
        return onFilterClickListener_Function1;
    }

    @Override
    public WorldCupOverviewWidget_ onPlayOffEventClickListener(
            Function1<? super WorldCupPlayOffEventVO, Unit> onPlayOffEventClickListener) {
        onMutation();
        this.onPlayOffEventClickListener_Function1 = onPlayOffEventClickListener;
        return this;
    }

    public Function1<? super WorldCupPlayOffEventVO, Unit> onPlayOffEventClickListener(  ) {
        return onPlayOffEventClickListener_Function1;
    }

    @Override
    public WorldCupOverviewWidget_ eventClickListener(
            Function1<? super Integer, Unit> eventClickListener) {
        // The callback takes an Integer. This model passes it through unchanged and never calls
        // it.
        onMutation();
        this.eventClickListener_Function1 = eventClickListener;
        return this;
    }

    public Function1<? super Integer, Unit> eventClickListener() {
        return eventClickListener_Function1;
    }

    @Override
    public WorldCupOverviewWidget_ quoteClickListener(
            Function1<? super Quote, Unit> quoteClickListener) {
        // Like the other callbacks, a null here makes bind clear the quote callback on the view.
        onMutation();
        this.quoteClickListener_Function1 = quoteClickListener;
        return this;
    }

    public Function1<? super Quote, Unit> quoteClickListener() {
        return quoteClickListener_Function1;
    }

    @Override
    public WorldCupOverviewWidget_ id(long id) {
        // Each id overload hands its arguments to the base class and returns this typed model so
        // builder calls can keep chaining.
        super.id(id);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ id(CharSequence key1, CharSequence... keys) {
        // Both arguments are passed to the base class as given. How the keys combine into one id
        // is decided there.
        super.id(key1, keys);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ layout(int layoutRes) {
        // The view is built in buildView, so any layout id is refused with an exception rather
        // than ignored.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public WorldCupOverviewWidget_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        // The callback is stored by the base class. getSpanSize below is overridden, so whether
        // this callback is used depends on the base class.
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ show() {
        // show, show(boolean) and hide only forward to the base class and return this for
        // chaining.
        super.show();
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public WorldCupOverviewWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // There is no layout resource to fall back on, so asking for one always throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always returns the whole span count. Example: in a 3-column grid the widget takes all 3
        // columns, whatever its position or the item count.
        return totalSpanCount;
    }

    @Override
    public WorldCupOverviewWidget_ reset() {
        // Clears the listeners, both assigned bits and every property. After reset, addTo fails
        // until viewObject and clock are set again.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        viewObject_WorldCupOverviewVO = null;
        clock_IClock = null;
        onOverviewModeSelectedListener_Function1 = null;
        onExpandButtonClickListener_Function1 = null;
        onFilterClickListener_Function1 = null;
        onPlayOffEventClickListener_Function1 = null;
        eventClickListener_Function1 = null;
        quoteClickListener_Function1 = null;
        // The base reset runs last, after this model's own fields are cleared.
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Follows the same rules as the diffed bind: the view object is compared by value, and the
        // clock and every listener only by whether they are null.
        if (o == this) return true;
        if (!(o instanceof WorldCupOverviewWidget_)) return false;
        if (!super.equals(o)) return false;
        WorldCupOverviewWidget_ that = (WorldCupOverviewWidget_) o;
        // Example: two models that differ only in which bound listener they hold are equal, as
        // long as both hold one.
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
        // The view object is the only property whose contents can make two models unequal. This
        // relies on WorldCupOverviewVO.equals.
        if (viewObject_WorldCupOverviewVO != null ? !viewObject_WorldCupOverviewVO.equals(that.viewObject_WorldCupOverviewVO) : that.viewObject_WorldCupOverviewVO != null) {
            return false;
        }
        if ((clock_IClock == null) != (that.clock_IClock == null)) {
            return false;
        }
        if ((onOverviewModeSelectedListener_Function1 == null) != (that.onOverviewModeSelectedListener_Function1 == null)) {
            return false;
        }
        if ((onExpandButtonClickListener_Function1 == null) != (that.onExpandButtonClickListener_Function1 == null)) {
            return false;
        }
        if ((onFilterClickListener_Function1 == null) != (that.onFilterClickListener_Function1 == null)) {
            return false;
        }
        if ((onPlayOffEventClickListener_Function1 == null) != (that.onPlayOffEventClickListener_Function1 == null)) {
            return false;
        }
        if ((eventClickListener_Function1 == null) != (that.eventClickListener_Function1 == null)) {
            return false;
        }
        if ((quoteClickListener_Function1 == null) != (that.quoteClickListener_Function1 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each nullable listener adds 1 if present and 0 if absent, matching the null-ness test in
        // equals. Example: base hash h with only this listener set gives 31*h + 1 after this step.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // The view object adds its own hashCode, or 0 when null, which keeps hashCode consistent
        // with the equals test above.
        result = 31 * result + (viewObject_WorldCupOverviewVO != null ? viewObject_WorldCupOverviewVO.hashCode() : 0);
        // The clock adds only 1 or 0, so swapping one clock for another leaves the hash unchanged.
        result = 31 * result + (clock_IClock != null ? 1 : 0);
        result = 31 * result + (onOverviewModeSelectedListener_Function1 != null ? 1 : 0);
        result = 31 * result + (onExpandButtonClickListener_Function1 != null ? 1 : 0);
        result = 31 * result + (onFilterClickListener_Function1 != null ? 1 : 0);
        result = 31 * result + (onPlayOffEventClickListener_Function1 != null ? 1 : 0);
        result = 31 * result + (eventClickListener_Function1 != null ? 1 : 0);
        result = 31 * result + (quoteClickListener_Function1 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the two required properties are printed. The callbacks are left out, and the base
        // class's string is appended after the closing brace.
        return "WorldCupOverviewWidget_{" +
                "viewObject_WorldCupOverviewVO=" + viewObject_WorldCupOverviewVO +
                ", clock_IClock=" + clock_IClock +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        // Returns 0 instead of a layout resource id, because this model has none.
        return 0;
    }
}
