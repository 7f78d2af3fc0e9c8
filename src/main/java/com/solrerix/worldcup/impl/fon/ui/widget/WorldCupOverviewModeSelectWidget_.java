/*
 * An Epoxy model describing one full-width WorldCupOverviewModeSelectWidget row. A controller sets
 * a required view object and an optional item-selected callback through chained setters, then adds
 * the model. On bind, those values are pushed onto a view built in code; when rebinding against an
 * earlier model of the same type, only the values that differ are pushed. equals and hashCode
 * compare the view object by value but compare listeners only by whether they are set. That is how
 * diffing decides whether the row changed. Every setter calls onMutation first, so Epoxy can
 * detect changes made to the model after it was added.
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

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupOverviewModeSelectWidget_ extends EpoxyModel<WorldCupOverviewModeSelectWidget> implements GeneratedModel<WorldCupOverviewModeSelectWidget>, WorldCupOverviewModeSelectWidgetBuilder {
    /**
     * Tracks which attributes have been assigned. Bit 0 marks viewObject; addTo checks it and
     * reset clears it.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
    private OnModelBoundListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Stays null until viewObject(...) stores a non-null value; reset puts it back to null.
     */
    private WorldCupOverviewModeSelectVO viewObject;
    /**
     * Optional callback passed to the view on bind; it may stay null.
     */
    private Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemSelectedListener;

    public WorldCupOverviewModeSelectWidget_() {
        this.onItemSelectedListener = (Function1<? super WorldCupOverviewModeSelectItemVO, Unit>)null;
    }

    /**
     * Adds the model to the controller, then throws IllegalStateException if viewObject(...) has
     * not been called since construction or the last reset.
     */
    @Override
    public void addTo(final EpoxyController epoxyController) {
        super.addTo(epoxyController);
        super.addWithDebugValidation(epoxyController);
        if (!this.assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for setViewObject");
        }
    }

    /**
     * Creates the view in code instead of inflating a layout. Width -1 and height -2 are
     * MATCH_PARENT and WRAP_CONTENT, so the row fills the parent's width and its height fits its
     * content.
     */
    public WorldCupOverviewModeSelectWidget buildView(final ViewGroup viewGroup) {
        final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget = new WorldCupOverviewModeSelectWidget(viewGroup.getContext());
        worldCupOverviewModeSelectWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return worldCupOverviewModeSelectWidget;
    }

    /**
     * Runs before binding and fails if the model's state changed after it was added to the
     * controller.
     */
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind with no earlier model: the listener is set first, then the view object, on every
     * call.
     */
    public void bind(final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget) {
        super.bind(worldCupOverviewModeSelectWidget);
        worldCupOverviewModeSelectWidget.setOnItemSelectedListener((Function1)this.onItemSelectedListener);
        worldCupOverviewModeSelectWidget.setViewObject(this.viewObject);
    }

    /**
     * Partial bind. If the earlier model is another type, this falls back to a full bind;
     * otherwise each value is compared with the earlier model's and pushed only when it differs.
     */
    public void bind(final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget, final EpoxyModel<?> epoxyModel) {
        if (!(epoxyModel instanceof WorldCupOverviewModeSelectWidget_)) {
            this.bind(worldCupOverviewModeSelectWidget);
            return;
        }
        final WorldCupOverviewModeSelectWidget_ worldCupOverviewModeSelectWidget_ = (WorldCupOverviewModeSelectWidget_)epoxyModel;
        super.bind(worldCupOverviewModeSelectWidget);
        // Listeners are compared only by presence. Going from null to set, or from set to null,
        // re-sets it on the view; one non-null callback replacing another does not call the setter
        // here.
        if ((this.onItemSelectedListener == null) != (worldCupOverviewModeSelectWidget_.onItemSelectedListener == null)) {
            worldCupOverviewModeSelectWidget.setOnItemSelectedListener((Function1)this.onItemSelectedListener);
        }
        final WorldCupOverviewModeSelectVO viewObject = this.viewObject;
        final WorldCupOverviewModeSelectVO previousViewObject = worldCupOverviewModeSelectWidget_.viewObject;
        // Null-safe comparison. For example, earlier null and current non-null gives true and the
        // view object is set; two objects that are equals() give false and the view is left as is.
        if (viewObject != null ? !viewObject.equals(previousViewObject) : previousViewObject != null) {
            worldCupOverviewModeSelectWidget.setViewObject(this.viewObject);
        }
    }

    /**
     * Notifies the bound listener, if any, then checks that neither the listener nor the bind
     * changed the model.
     */
    public void handlePostBind(final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget, final int position) {
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, worldCupOverviewModeSelectWidget, position);
        }
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Stores the bound callback. Because equals only checks presence, setting or clearing it
     * changes model equality.
     */
    public WorldCupOverviewModeSelectWidget_ onBind(final OnModelBoundListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelBoundListener_epoxyGeneratedModel) {
        this.onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
        return this;
    }

    /**
     * Notifies the unbound listener, then clears the view's item-selected callback, so a recycled
     * view keeps no callback from this model.
     */
    public void unbind(final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget) {
        super.unbind(worldCupOverviewModeSelectWidget);
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, worldCupOverviewModeSelectWidget);
        }
        worldCupOverviewModeSelectWidget.setOnItemSelectedListener((Function1)null);
    }

    public WorldCupOverviewModeSelectWidget_ onUnbind(final OnModelUnboundListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelUnboundListener_epoxyGeneratedModel) {
        this.onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
        return this;
    }

    /**
     * The registered listener hears of the visibility change before the base class handles it.
     */
    public void onVisibilityStateChanged(final int visibilityState, final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget) {
        if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, worldCupOverviewModeSelectWidget, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, worldCupOverviewModeSelectWidget);
    }

    /**
     * Stores the visibility-state callback; like the other listener setters, it calls onMutation
     * first and returns this for chaining.
     */
    public WorldCupOverviewModeSelectWidget_ onVisibilityStateChanged(final OnModelVisibilityStateChangedListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
        this.onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        return this;
    }

    /**
     * The registered listener gets the visible fractions and pixel sizes before the base class
     * handles them.
     */
    public void onVisibilityChanged(final float percentVisibleHeight, final float percentVisibleWidth, final int heightVisible, final int widthVisible, final WorldCupOverviewModeSelectWidget worldCupOverviewModeSelectWidget) {
        if (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, worldCupOverviewModeSelectWidget, percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible, worldCupOverviewModeSelectWidget);
    }

    public WorldCupOverviewModeSelectWidget_ onVisibilityChanged(final OnModelVisibilityChangedListener<WorldCupOverviewModeSelectWidget_, WorldCupOverviewModeSelectWidget> onModelVisibilityChangedListener_epoxyGeneratedModel) {
        this.onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
        return this;
    }

    /**
     * Null is rejected up front, so a stored viewObject is never null until reset. Bit 0 is set
     * before the value is stored.
     */
    public WorldCupOverviewModeSelectWidget_ viewObject(final WorldCupOverviewModeSelectVO worldCupOverviewModeSelectVO) {
        if (worldCupOverviewModeSelectVO == null) {
            throw new IllegalArgumentException("viewObject cannot be null");
        }
        this.assignedAttributes_epoxyGeneratedModel.set(0);
        this.onMutation();
        this.viewObject = worldCupOverviewModeSelectVO;
        return this;
    }

    public WorldCupOverviewModeSelectVO viewObject() {
        return this.viewObject;
    }

    /**
     * Replaces the callback; null is accepted and means the view gets no callback on the next full
     * bind.
     */
    @Override
    public WorldCupOverviewModeSelectWidget_ onItemSelectedListener(final Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemSelectedListener) {
        this.onMutation();
        this.onItemSelectedListener = onItemSelectedListener;
        return this;
    }

    public Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemSelectedListener() {
        return this.onItemSelectedListener;
    }

    /**
     * Each id overload forwards to the base class and returns this, so ids chain with the other
     * setters.
     */
    public WorldCupOverviewModeSelectWidget_ id(final long id) {
        super.id(id);
        return this;
    }

    public WorldCupOverviewModeSelectWidget_ id(final Number... ids) {
        super.id(ids);
        return this;
    }

    public WorldCupOverviewModeSelectWidget_ id(final long id1, final long id2) {
        super.id(id1, id2);
        return this;
    }

    public WorldCupOverviewModeSelectWidget_ id(final CharSequence key) {
        super.id(key);
        return this;
    }

    public WorldCupOverviewModeSelectWidget_ id(final CharSequence key, final CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    public WorldCupOverviewModeSelectWidget_ id(final CharSequence key, final long id) {
        super.id(key, id);
        return this;
    }

    /**
     * Layout resources cannot be used because the view is built in buildView.
     */
    public WorldCupOverviewModeSelectWidget_ layout(final int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * Forwards to the base class and returns this for chaining.
     */
    public WorldCupOverviewModeSelectWidget_ spanSizeOverride(final SpanSizeOverrideCallback spanSizeOverrideCallback) {
        super.spanSizeOverride(spanSizeOverrideCallback);
        return this;
    }

    /**
     * Always returns the full span count, so in a grid of 3 spans the row takes all 3.
     */
    public int getSpanSize(final int totalSpanCount, final int position, final int itemCount) {
        return totalSpanCount;
    }

    /**
     * Visibility setters forward to the base class and return this for chaining.
     */
    public WorldCupOverviewModeSelectWidget_ show() {
        super.show();
        return this;
    }

    public WorldCupOverviewModeSelectWidget_ show(final boolean show) {
        super.show(show);
        return this;
    }

    public WorldCupOverviewModeSelectWidget_ hide() {
        super.hide();
        return this;
    }

    /**
     * Fails on any call, since no layout resource backs this model.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * Returns every field to its initial state. Clearing the BitSet means addTo will throw again
     * until viewObject(...) is called.
     */
    @Override
    public WorldCupOverviewModeSelectWidget_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.assignedAttributes_epoxyGeneratedModel.clear();
        this.viewObject = null;
        this.onItemSelectedListener = (Function1<? super WorldCupOverviewModeSelectItemVO, Unit>)null;
        super.reset();
        return this;
    }

    /**
     * Equality used for diffing. It requires the same type and base-class equality, equal view
     * objects (null-safe), and matching presence for each of the five listeners.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WorldCupOverviewModeSelectWidget_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final WorldCupOverviewModeSelectWidget_ worldCupOverviewModeSelectWidget_ = (WorldCupOverviewModeSelectWidget_)o;
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (worldCupOverviewModeSelectWidget_.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (worldCupOverviewModeSelectWidget_.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (worldCupOverviewModeSelectWidget_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (worldCupOverviewModeSelectWidget_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Same null-safe check as in partial bind: both null counts as equal, and one null with
        // the other set counts as different.
        if (this.viewObject != null
                ? !this.viewObject.equals(worldCupOverviewModeSelectWidget_.viewObject)
                : worldCupOverviewModeSelectWidget_.viewObject != null) {
            return false;
        }
        // Only presence of the item-selected callback counts, so two models with different
        // non-null lambdas are still equal.
        return (this.onItemSelectedListener == null) == (worldCupOverviewModeSelectWidget_.onItemSelectedListener == null);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with one 0/1 flag per listener and the view object's hash, using
        // the usual multiply-by-31 chain; int overflow wraps silently. With all listeners null and
        // view object hash h, the result is base*31^6 + h*31.
        final int hashCode = super.hashCode();
        int boundListenerHash;
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            boundListenerHash = 1;
        }
        else {
            boundListenerHash = 0;
        }
        int unboundListenerHash;
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            unboundListenerHash = 1;
        }
        else {
            unboundListenerHash = 0;
        }
        int visibilityStateListenerHash;
        if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            visibilityStateListenerHash = 1;
        }
        else {
            visibilityStateListenerHash = 0;
        }
        int visibilityListenerHash;
        if (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            visibilityListenerHash = 1;
        }
        else {
            visibilityListenerHash = 0;
        }
        // Stays 0 when the view object is null, matching equals, which treats two null view
        // objects as equal.
        int viewObjectHash = 0;
        if (this.viewObject != null) {
            viewObjectHash = this.viewObject.hashCode();
        }
        int itemSelectedListenerHash;
        if (this.onItemSelectedListener != null) {
            itemSelectedListenerHash = 1;
        }
        else {
            itemSelectedListenerHash = 0;
        }
        return (((((hashCode * 31 + boundListenerHash) * 31 + unboundListenerHash) * 31 + visibilityStateListenerHash) * 31 + visibilityListenerHash) * 31 + viewObjectHash) * 31 + itemSelectedListenerHash;
    }

    @Override
    public String toString() {
        // Prints only the view object, followed by the base class's description.
        return "WorldCupOverviewModeSelectWidget_{viewObject_WorldCupOverviewModeSelectVO=" + this.viewObject + "}" + super.toString();
    }
}
