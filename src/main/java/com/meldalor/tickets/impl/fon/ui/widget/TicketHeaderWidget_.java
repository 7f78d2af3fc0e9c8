/*
 * Describes one full-width ticket header row for an Epoxy list and carries its data onto a
 * TicketHeaderWidget view that is built in code. Callers chain the setters to fill a required
 * state object and clock, plus optional callbacks, then add the model to a controller, which
 * rejects it if either required value is missing. On binding, bind copies the values onto the view
 * (or, given the previous model, only those that differ); handlePostBind then calls render, and
 * unbind detaches the three click callbacks. Equality and hashing compare the state by value but
 * every other field only by whether it is set, which drives both diffing and partial rebinding.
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
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TicketHeaderWidget_ extends EpoxyModel<TicketHeaderWidget> implements GeneratedModel<TicketHeaderWidget>, TicketHeaderWidgetBuilder {
  private OnModelBoundListener<TicketHeaderWidget_, TicketHeaderWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TicketHeaderWidget_, TicketHeaderWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TicketHeaderWidget_, TicketHeaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TicketHeaderWidget_, TicketHeaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Tracks which required values were supplied: bit 0 for acceptState and bit 1 for clock. addTo
   * checks both bits, and reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);

  private TicketHeaderVO acceptState_TicketHeaderVO;

  private IClock clock_IClock;

  /**
   * The three callbacks are optional and start as null; bind hands them to the view as they are,
   * including null.
   */
  private Function1<? super TicketHeaderVO, Unit> onCloseTicketClickListener_Function1 = null;

  private Function1<? super String, Unit> onOpenUrlListener_Function1 = null;

  private Function1<? super String, Unit> onCouponExpandedListener_Function1 = null;

  public TicketHeaderWidget_() {
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setClock");
    }
  }

  @Override
  public TicketHeaderWidget buildView(ViewGroup parent) {
    // The view is constructed with the parent's context, fills the parent's width and sizes its
    // height to its content. No layout resource is involved, which is why layout and
    // getDefaultLayout throw.
    TicketHeaderWidget v = new TicketHeaderWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TicketHeaderWidget view,
      final int position) {
    // Runs before binding and throws if any field changed after the model was added, comparing
    // against the state the base class captured at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TicketHeaderWidget_ onCouponExpandedListener(
      Function1<? super String, Unit> onCouponExpandedListener) {
    // onMutation comes before each assignment so the base class can refuse changes once the model
    // belongs to a controller.
    onMutation();
    this.onCouponExpandedListener_Function1 = onCouponExpandedListener;
    return this;
  }

  public Function1<? super String, Unit> onCouponExpandedListener() {
    return onCouponExpandedListener_Function1;
  }

  @Override
  public TicketHeaderWidget_ onOpenUrlListener(
      Function1<? super String, Unit> onOpenUrlListener) {
    onMutation();
    this.onOpenUrlListener_Function1 = onOpenUrlListener;
    return this;
  }

  public Function1<? super String, Unit> onOpenUrlListener() {
    return onOpenUrlListener_Function1;
  }

  @Override
  public TicketHeaderWidget_ acceptState(TicketHeaderVO acceptState_TicketHeaderVO) {
    // Null is refused at once. The bit set next is what addTo checks, so a caller who never calls
    // this method fails there instead.
    if (acceptState_TicketHeaderVO == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_TicketHeaderVO = acceptState_TicketHeaderVO;
    return this;
  }

  public TicketHeaderVO acceptState() {
    return acceptState_TicketHeaderVO;
  }

  @Override
  public TicketHeaderWidget_ clock(IClock clock_IClock) {
    // Follows the same pattern as acceptState: null throws here, and bit 1 marks the clock as
    // supplied for addTo.
    if (clock_IClock == null) {
      throw new IllegalArgumentException("clock cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.clock_IClock = clock_IClock;
    return this;
  }

  public IClock clock() {
    return clock_IClock;
  }

  @Override
  public TicketHeaderWidget_ onCloseTicketClickListener(
      Function1<? super TicketHeaderVO, Unit> onCloseTicketClickListener) {
    onMutation();
    this.onCloseTicketClickListener_Function1 = onCloseTicketClickListener;
    return this;
  }

  public Function1<? super TicketHeaderVO, Unit> onCloseTicketClickListener() {
    return onCloseTicketClickListener_Function1;
  }


  @Override
  public TicketHeaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TicketHeaderWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TicketHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketHeaderWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public TicketHeaderWidget_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public TicketHeaderWidget_ layout(int layoutRes) {
    // Always throws, because the view comes from buildView and cannot be inflated from a layout
    // resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public TicketHeaderWidget_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TicketHeaderWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketHeaderWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketHeaderWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public TicketHeaderWidget_ reset() {
    // Returns every field to its unset state, including the assigned bits. A reused model must
    // therefore be given acceptState and clock again before addTo accepts it.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_TicketHeaderVO = null;
    clock_IClock = null;
    onCloseTicketClickListener_Function1 = null;
    onOpenUrlListener_Function1 = null;
    onCouponExpandedListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Only acceptState is compared by value; the listeners, clock and callbacks count only as set
    // or unset. For example, two models with equal state and two different non-null clocks are
    // equal, so a diff sees no change between them.
    if (o == this) {
      return true;
    }
    if (!(o instanceof TicketHeaderWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TicketHeaderWidget_ that = (TicketHeaderWidget_) o;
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
    if (acceptState_TicketHeaderVO != null ? !acceptState_TicketHeaderVO.equals(that.acceptState_TicketHeaderVO) : that.acceptState_TicketHeaderVO != null) {
      return false;
    }
    if ((clock_IClock == null) != (that.clock_IClock == null)) {
      return false;
    }
    if ((onCloseTicketClickListener_Function1 == null) != (that.onCloseTicketClickListener_Function1 == null)) {
      return false;
    }
    if ((onOpenUrlListener_Function1 == null) != (that.onOpenUrlListener_Function1 == null)) {
      return false;
    }
    if ((onCouponExpandedListener_Function1 == null) != (that.onCouponExpandedListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models hash alike. Each non-state field adds 1 or 0 before the
    // next multiply by 31, and the state adds its own hashCode. Swapping one non-null clock for
    // another leaves the result unchanged, while clearing the clock turns that term from 1 to 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_TicketHeaderVO != null ? acceptState_TicketHeaderVO.hashCode() : 0);
    result = 31 * result + (clock_IClock != null ? 1 : 0);
    result = 31 * result + (onCloseTicketClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onOpenUrlListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onCouponExpandedListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the state and clock; the callbacks are left out.
    return "TicketHeaderWidget_{"
        + "acceptState_TicketHeaderVO=" + acceptState_TicketHeaderVO
        + ", clock_IClock=" + clock_IClock
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(final TicketHeaderWidget object, int position) {
    // Runs after bind. The bound listener sees the view first, then the change check runs again.
    // render comes last, so the view draws with every value that bind already set.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.render();
  }

  @Override
  public void bind(final TicketHeaderWidget object) {
    // Full bind, used for a fresh view: every value, nulls included, is pushed to the view before
    // handlePostBind renders it.
    super.bind(object);
    object.setOnCouponExpandedListener(onCouponExpandedListener_Function1);
    object.setOnOpenUrlListener(onOpenUrlListener_Function1);
    object.acceptState(acceptState_TicketHeaderVO);
    object.setOnCloseTicketClickListener(onCloseTicketClickListener_Function1);
    object.setClock(clock_IClock);
  }

  @Override
  public void bind(TicketHeaderWidget object, EpoxyModel previousModel) {
    // A previous model of another type has nothing comparable, so everything is bound from
    // scratch.
    if (!(previousModel instanceof TicketHeaderWidget_)) {
      bind(object);
      return;
    }
    TicketHeaderWidget_ that = (TicketHeaderWidget_) previousModel;
    super.bind(object);
    // Each value is resent only when it differs by the same test equals uses. A callback swapped
    // for another non-null one, or a new non-null clock, is therefore not passed to the view here.
    if ((onCouponExpandedListener_Function1 == null) != (that.onCouponExpandedListener_Function1 == null)) {
      object.setOnCouponExpandedListener(onCouponExpandedListener_Function1);
    }
    if ((onOpenUrlListener_Function1 == null) != (that.onOpenUrlListener_Function1 == null)) {
      object.setOnOpenUrlListener(onOpenUrlListener_Function1);
    }
    if (acceptState_TicketHeaderVO != null ? !acceptState_TicketHeaderVO.equals(that.acceptState_TicketHeaderVO) : that.acceptState_TicketHeaderVO != null) {
      object.acceptState(acceptState_TicketHeaderVO);
    }
    if ((onCloseTicketClickListener_Function1 == null) != (that.onCloseTicketClickListener_Function1 == null)) {
      object.setOnCloseTicketClickListener(onCloseTicketClickListener_Function1);
    }
    if ((clock_IClock == null) != (that.clock_IClock == null)) {
      object.setClock(clock_IClock);
    }
  }

  @Override
  public void unbind(TicketHeaderWidget object) {
    // Only the three click callbacks are cleared on the view. The state and clock set by bind stay
    // on it until the next bind replaces them.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnCloseTicketClickListener(null);
    object.setOnOpenUrlListener(null);
    object.setOnCouponExpandedListener(null);
  }

  @Override
  public TicketHeaderWidget_ onBind(
      OnModelBoundListener<TicketHeaderWidget_, TicketHeaderWidget> listener) {
    // Lifecycle listeners are stored like the other values: setting one goes through onMutation
    // and counts in equals and hashCode by presence.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHeaderWidget_ onUnbind(
      OnModelUnboundListener<TicketHeaderWidget_, TicketHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHeaderWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketHeaderWidget_, TicketHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHeaderWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketHeaderWidget_, TicketHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHeaderWidget object) {
    // The caller's listener is told about the new visible sizes before the base class handles the
    // event.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHeaderWidget object) {
    // The caller's listener receives the new visibility state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public int getSpanSize(final int spanCount, final int position, final int itemCount) {
    // Takes the whole span count, so in a grid the header fills a complete row.
    return spanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
