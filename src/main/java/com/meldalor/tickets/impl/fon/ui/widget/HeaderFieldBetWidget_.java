/*
 * An Epoxy model that builds a HeaderFieldBetWidget in code and feeds it a bet header state, a
 * clock and an optional coupon-expanded callback. The builder-style setters store these values and
 * record the two required ones in a bitset, which addTo checks before the model reaches a
 * controller. Binding copies the values onto the view, and handlePostBind then calls render once
 * listeners and validation are done. equals and hashCode compare the bet state by value but the
 * clock and every listener only by whether it is set, so Epoxy's diffing decides rebinding mostly
 * on the bet state.
 */
package com.meldalor.tickets.impl.fon.ui.widget;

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
import com.meldalor.tickets.commons.ui.vo.TicketFieldHeaderValueVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HeaderFieldBetWidget_ extends EpoxyModel<HeaderFieldBetWidget> implements GeneratedModel<HeaderFieldBetWidget>, HeaderFieldBetWidgetBuilder {

    private OnModelBoundListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 0 marks that acceptState was set and bit 1 marks that clock was set; the third slot is
     * never set or read here.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);
    private TicketFieldHeaderValueVO.Bet acceptState_Bet;
    private IClock clock_IClock;
    /**
     * Optional; it stays null unless onCouponExpandedListener is called, and addTo does not
     * require it.
     */
    private Function1<? super String, Unit> onCouponExpandedListener_Function1 = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Must come after super.addTo so the model is registered before the required-attribute
        // checks can throw.
        addWithDebugValidation(controller);

        // Both required values are checked here rather than at construction, so a model built
        // without acceptState or clock fails with an IllegalStateException as soon as it is added.
        if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
            throw new IllegalStateException("A value is required for acceptState");
        }
        if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
            throw new IllegalStateException("A value is required for setClock");
        }
    }

    @Override
    public HeaderFieldBetWidget buildView(ViewGroup parent) {
        // The view is created in code with full width and wrapped height, which is why the
        // layout-resource methods below throw.
        HeaderFieldBetWidget v = new HeaderFieldBetWidget(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }


    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final HeaderFieldBetWidget object, final int position) {
        // Compares the current state against the state recorded at add time, so a setter called
        // after addTo but before binding is reported here.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(HeaderFieldBetWidget object) {
        super.bind(object);
        // The listener, bet state and clock are pushed in this order; drawing happens later in
        // handlePostBind, not here.
        object.setOnCouponExpandedListener(onCouponExpandedListener_Function1);
        object.acceptState(acceptState_Bet);
        object.setClock(clock_IClock);
    }

    @Override
    public void bind(HeaderFieldBetWidget object, EpoxyModel previousModel) {
        // With no previous model of this type nothing can be diffed, so the full bind runs
        // instead.
        if (!(previousModel instanceof HeaderFieldBetWidget_)) {
            bind(object);
            return;
        }
        HeaderFieldBetWidget_ that = (HeaderFieldBetWidget_) previousModel;
        super.bind(object);
        // Only a change between null and non-null triggers a new call; swapping one non-null
        // callback for another leaves the view's existing one in place.
        if ((onCouponExpandedListener_Function1 == null) != (that.onCouponExpandedListener_Function1 == null)) {
            object.setOnCouponExpandedListener(onCouponExpandedListener_Function1);
        }
        // The bet state is compared with equals, so an equal but distinct Bet instance does not
        // reset the view, while any unequal value, including a change to or from null, does.
        if (acceptState_Bet != null ? !acceptState_Bet.equals(that.acceptState_Bet) : that.acceptState_Bet != null) {
            object.acceptState(acceptState_Bet);
        }
        // Like the listener, the clock is only re-set when its presence changes, not when a
        // different instance is supplied.
        if ((clock_IClock == null) != (that.clock_IClock == null)) {
            object.setClock(clock_IClock);
        }
    }

    @Override
    public void handlePostBind(final HeaderFieldBetWidget object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // The check runs after the bound listener, so changes made inside that listener are also
        // reported as a mutation during bind.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // render runs last, after every value has been set and the checks have passed.
        object.render();
    }

    @Override
    public HeaderFieldBetWidget_ onBind(OnModelBoundListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener) {
        // onMutation comes before the assignment so Epoxy can reject changes to a model that has
        // already been added.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(HeaderFieldBetWidget object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Clears the callback on the view so a recycled view no longer holds the callback of the
        // model it previously showed.
        object.setOnCouponExpandedListener(null);
    }

    @Override
    public HeaderFieldBetWidget_ onUnbind(OnModelUnboundListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, HeaderFieldBetWidget object) {
        // The model's own listener runs before the superclass handling; the same order is used in
        // onVisibilityChanged.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public HeaderFieldBetWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int offsetPx, int offsetPx1, HeaderFieldBetWidget object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, offsetPx, offsetPx1);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetPx, offsetPx1, object);
    }

    @Override
    public HeaderFieldBetWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<HeaderFieldBetWidget_, HeaderFieldBetWidget> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ acceptState(TicketFieldHeaderValueVO.Bet acceptState) {
        // Null is rejected before the bit is set, so a failed call leaves the attribute marked as
        // unassigned.
        if (acceptState == null) {
            throw new IllegalArgumentException("acceptState cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(0);
        onMutation();
        this.acceptState_Bet = acceptState;
        return this;
    }

    public TicketFieldHeaderValueVO.Bet acceptState() {
        return acceptState_Bet;
    }

    @Override
    public HeaderFieldBetWidget_ clock(IClock clock) {
        if (clock == null) {
            throw new IllegalArgumentException("clock cannot be null");
        }
        // Marks the clock as supplied; addTo reads this bit, not the field.
        assignedAttributes_epoxyGeneratedModel.set(1);
        onMutation();
        this.clock_IClock = clock;
        return this;
    }

    public IClock clock() {
        return clock_IClock;
    }

    @Override
    public HeaderFieldBetWidget_ onCouponExpandedListener(Function1<? super String, Unit> onCouponExpandedListener) {
        // Null is accepted here, unlike the two required setters, and no assignment bit is
        // recorded.
        onMutation();
        this.onCouponExpandedListener_Function1 = onCouponExpandedListener;
        return this;
    }

    public Function1<? super String, Unit> onCouponExpandedListener() {
        return onCouponExpandedListener_Function1;
    }

    @Override
    public HeaderFieldBetWidget_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ layout(int layoutRes) {
        // The view always comes from buildView, so a layout resource cannot be used and is
        // rejected straight away.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public HeaderFieldBetWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The model always spans the full row; in a grid of 3 spans it returns 3 whatever the
        // position or item count.
        return totalSpanCount;
    }

    @Override
    public HeaderFieldBetWidget_ show() {
        super.show();
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public HeaderFieldBetWidget_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public HeaderFieldBetWidget_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        // Clearing the bits means addTo will throw again until acceptState and clock are set anew.
        assignedAttributes_epoxyGeneratedModel.clear();
        acceptState_Bet = null;
        clock_IClock = null;
        onCouponExpandedListener_Function1 = null;
        super.reset();
        return this;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HeaderFieldBetWidget_)) return false;
        if (!super.equals(o)) return false;
        HeaderFieldBetWidget_ that = (HeaderFieldBetWidget_) o;
        // Listeners count only by presence, so two models that differ only in which callback they
        // hold are equal and Epoxy will not rebind for that reason.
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
        if (acceptState_Bet != null ? !acceptState_Bet.equals(that.acceptState_Bet) : that.acceptState_Bet != null) {
            return false;
        }
        if ((clock_IClock == null) != (that.clock_IClock == null)) {
            return false;
        }
        if ((onCouponExpandedListener_Function1 == null) != (that.onCouponExpandedListener_Function1 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals: listeners and the clock add 1 or 0 and only the bet state adds its own
        // hash. Worked trace: with super.hashCode() of 0, all four listeners null, a bet hash of
        // 5, a clock set and no coupon listener, the steps give 0, 0, 0, 0, then 5, then 31·5+1 =
        // 156, then 31·156+0 = 4836.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (acceptState_Bet != null ? acceptState_Bet.hashCode() : 0);
        result = 31 * result + (clock_IClock != null ? 1 : 0);
        result = 31 * result + (onCouponExpandedListener_Function1 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the bet state and clock are printed; the listeners are left out, and the superclass
        // text follows the closing brace.
        return "HeaderFieldBetWidget_{" +
                "acceptState_Bet=" + acceptState_Bet +
                ", clock_IClock=" + clock_IClock +
                "}" + super.toString();
    }
}
