/*
 * Describes one BetInputWidget row in an Epoxy list: ten callbacks plus one BetInputStateVO that
 * the widget shows. A controller sets the eleven attributes through the fluent setters. Each
 * setter rejects null, marks its slot in a bit set and calls onMutation. addTo then refuses the
 * model if any slot is unmarked. Binding copies the stored values into the view; when the previous
 * model of the same class is given, only values whose nullness (callbacks) or equality (state)
 * differs are reapplied. Equality and hashing look at callbacks only as set or unset, so among the
 * model's own fields only acceptState's value can tell two configured models apart.
 */
package com.meldalor.betting.impl.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.betting.commons.ui.vo.BetInputStateVO;
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO;

import java.math.BigDecimal;
import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Implements the builder interface so the setters, id overloads and visibility methods all return
 * this class, not a plain EpoxyModel, which keeps chained calls typed.
 */
public class BetInputWidget_
    extends EpoxyModel<BetInputWidget>
    implements GeneratedModel<BetInputWidget>, BetInputWidgetBuilder {
  /**
   * Optional hook run from handlePostBind after every bind; unlike the eleven attributes, addTo
   * does not require it. Like the other three hooks below, it is cleared by reset and compared
   * only by nullness in equals.
   */
  private OnModelBoundListener<BetInputWidget_, BetInputWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<BetInputWidget_, BetInputWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<BetInputWidget_, BetInputWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<BetInputWidget_, BetInputWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * One bit per required attribute: 0 value changed, 1 hide bet, 2 accept all changes, 3 clear
   * blocked quotes, 4 clear removed quotes, 5 restriction-free coupon, 6 manual update, 7 place
   * bet, 8 result acknowledged, 9 tax info, 10 acceptState. The 11 is only an initial size; only
   * setters set bits and only reset clears them.
   */
  private final BitSet assignedAttributes = new BitSet(11);

  /**
   * Receives a BigDecimal and two Booleans from the widget; the meaning of the two flags is
   * decided by whoever supplies the function.
   */
  private Function3<? super BigDecimal, ? super Boolean, ? super Boolean, Unit> onValueChangedListener;

  private Function0<Unit> onHideBetListener;

  private Function0<Unit> onAcceptAllChangesListener;

  private Function0<Unit> onClearAllBlockedQuotesListener;

  private Function0<Unit> onClearAllRemovedQuotesListener;

  private Function0<Unit> onRequestRestrictionFreeCouponListener;

  private Function0<Unit> onManuallyUpdateCouponListener;

  private Function0<Unit> onPlaceBetListener;

  private Function1<? super Boolean, Unit> onBetResultAcknowledgedListener;

  private Function1<? super BetTaxInfoVO, Unit> onTaxInfoClickListener;

  /**
   * The only attribute compared by value, both in equals and when deciding whether to rebind
   * against a previous model.
   */
  private BetInputStateVO acceptState;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo runs first, so when a check below throws, the model has already been handed to
    // the controller.
    super.addTo(controller);
    // Records the model's state at add time, so handlePreBind and handlePostBind can report
    // changes made after this point.
    addWithDebugValidation(controller);
    // Checks run in the order 8, 0, 1, 10, 3, 5, 4, 6, 9, 2, 7, not by index, and the first unset
    // slot throws. For example, if only bits 0 and 7 are missing, the message names
    // setOnValueChangedListener, and the place-bet gap shows up only after that one is filled.
    if (!assignedAttributes.get(8)) {
      throw new IllegalStateException("A value is required for setOnBetResultAcknowledgedListener");
    }
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setOnValueChangedListener");
    }
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for setOnHideBetListener");
    }
    if (!assignedAttributes.get(10)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
    if (!assignedAttributes.get(3)) {
      throw new IllegalStateException("A value is required for setOnClearAllBlockedQuotesListener");
    }
    if (!assignedAttributes.get(5)) {
      throw new IllegalStateException("A value is required for setOnRequestRestrictionFreeCouponListener");
    }
    if (!assignedAttributes.get(4)) {
      throw new IllegalStateException("A value is required for setOnClearAllRemovedQuotesListener");
    }
    if (!assignedAttributes.get(6)) {
      throw new IllegalStateException("A value is required for setOnManuallyUpdateCouponListener");
    }
    if (!assignedAttributes.get(9)) {
      throw new IllegalStateException("A value is required for setOnTaxInfoClickListener");
    }
    if (!assignedAttributes.get(2)) {
      throw new IllegalStateException("A value is required for setOnAcceptAllChangesListener");
    }
    if (!assignedAttributes.get(7)) {
      throw new IllegalStateException("A value is required for setOnPlaceBetListener");
    }
  }

  @Override
  public BetInputWidget buildView(ViewGroup parent) {
    // The view is built in code from the parent's context rather than inflated, which is why
    // layout and getDefaultLayout throw. MarginLayoutParams with MATCH_PARENT width and
    // WRAP_CONTENT height make the row span the list and size to its content.
    BetInputWidget v = new BetInputWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BetInputWidget object,
      final int position) {
    // Runs before bind and fails if the model was changed after addTo recorded its state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(BetInputWidget object) {
    super.bind(object);
    object.setOnBetResultAcknowledgedListener(onBetResultAcknowledgedListener);
    object.setOnValueChangedListener(onValueChangedListener);
    object.setOnHideBetListener(onHideBetListener);
    object.acceptState(acceptState);
    object.setOnClearAllBlockedQuotesListener(onClearAllBlockedQuotesListener);
    object.setOnRequestRestrictionFreeCouponListener(onRequestRestrictionFreeCouponListener);
    object.setOnClearAllRemovedQuotesListener(onClearAllRemovedQuotesListener);
    object.setOnManuallyUpdateCouponListener(onManuallyUpdateCouponListener);
    object.setOnTaxInfoClickListener(onTaxInfoClickListener);
    object.setOnAcceptAllChangesListener(onAcceptAllChangesListener);
    object.setOnPlaceBetListener(onPlaceBetListener);
  }

  @Override
  @SuppressWarnings({"unchecked", "MixedMutableAndImmutable"})
  public void bind(BetInputWidget object, EpoxyModel previousModel) {
    // Any previous model of another class, or null, gives no basis for a diff, so everything is
    // rebound.
    if (!(previousModel instanceof BetInputWidget_)) {
      bind(object);
      return;
    }
    BetInputWidget_ that = (BetInputWidget_) previousModel;
    // Only super.bind runs unconditionally here; each attribute below is pushed only when it
    // differs from the previous model.
    super.bind(object);
    // Callbacks are compared only by whether they are null. Once addTo has passed, every callback
    // on both models is non-null, so a different function object on the new model is not pushed
    // through this path, and the view keeps the one it already holds.
    if ((onBetResultAcknowledgedListener == null) != (that.onBetResultAcknowledgedListener == null)) {
      object.setOnBetResultAcknowledgedListener(onBetResultAcknowledgedListener);
    }
    if ((onValueChangedListener == null) != (that.onValueChangedListener == null)) {
      object.setOnValueChangedListener(onValueChangedListener);
    }
    if ((onHideBetListener == null) != (that.onHideBetListener == null)) {
      object.setOnHideBetListener(onHideBetListener);
    }
    // Null-safe value comparison: the view gets the new state only when it is not equal to the
    // previous model's state. That is also how a changed state reaches an already bound widget.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
    if ((onClearAllBlockedQuotesListener == null) != (that.onClearAllBlockedQuotesListener == null)) {
      object.setOnClearAllBlockedQuotesListener(onClearAllBlockedQuotesListener);
    }
    if ((onRequestRestrictionFreeCouponListener == null) != (that.onRequestRestrictionFreeCouponListener == null)) {
      object.setOnRequestRestrictionFreeCouponListener(onRequestRestrictionFreeCouponListener);
    }
    if ((onClearAllRemovedQuotesListener == null) != (that.onClearAllRemovedQuotesListener == null)) {
      object.setOnClearAllRemovedQuotesListener(onClearAllRemovedQuotesListener);
    }
    if ((onManuallyUpdateCouponListener == null) != (that.onManuallyUpdateCouponListener == null)) {
      object.setOnManuallyUpdateCouponListener(onManuallyUpdateCouponListener);
    }
    if ((onTaxInfoClickListener == null) != (that.onTaxInfoClickListener == null)) {
      object.setOnTaxInfoClickListener(onTaxInfoClickListener);
    }
    if ((onAcceptAllChangesListener == null) != (that.onAcceptAllChangesListener == null)) {
      object.setOnAcceptAllChangesListener(onAcceptAllChangesListener);
    }
    if ((onPlaceBetListener == null) != (that.onPlaceBetListener == null)) {
      object.setOnPlaceBetListener(onPlaceBetListener);
    }
  }

  @Override
  public void handlePostBind(final BetInputWidget object, int position) {
    // The bound hook runs before the second validation, so a hook that changes this model makes
    // the check below throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BetInputWidget_ onBind(
      OnModelBoundListener<BetInputWidget_, BetInputWidget> onModelBoundListener) {
    // Each hook setter calls onMutation before storing, like the attribute setters, so a change
    // made after the model was added can be reported.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(BetInputWidget object) {
    // super.unbind runs before the unbound hook, the reverse of the visibility methods below,
    // which call their hook first.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BetInputWidget_ onUnbind(
      OnModelUnboundListener<BetInputWidget_, BetInputWidget> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BetInputWidget object) {
    // The registered hook sees the state before the base class handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BetInputWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BetInputWidget_, BetInputWidget> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BetInputWidget object) {
    // Passes the visible percentages and pixel sizes through to the hook unchanged, then lets the
    // base class handle the same values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BetInputWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BetInputWidget_, BetInputWidget> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public BetInputWidget_ onValueChangedListener(
      Function3<? super BigDecimal, ? super Boolean, ? super Boolean, Unit> onValueChangedListener) {
    // Null is rejected before the bit is set or anything is stored, so a failed call leaves the
    // model as it was and addTo will still report the attribute as missing.
    if (onValueChangedListener == null) {
      throw new IllegalArgumentException("onValueChangedListener cannot be null");
    }
    // Slot 0 is the second one addTo checks, after slot 8.
    assignedAttributes.set(0);
    onMutation();
    this.onValueChangedListener = onValueChangedListener;
    return this;
  }

  /**
   * Read accessor with the same name as the setter; it returns the stored function, or null before
   * the setter is called or after reset.
   */
  public Function3<? super BigDecimal, ? super Boolean, ? super Boolean, Unit> onValueChangedListener(
      ) {
    return onValueChangedListener;
  }

  @Override
  public BetInputWidget_ onHideBetListener(Function0<Unit> onHideBetListener) {
    if (onHideBetListener == null) {
      throw new IllegalArgumentException("onHideBetListener cannot be null");
    }
    // Slot 1; setting it again with another function keeps the bit set and replaces the stored
    // value.
    assignedAttributes.set(1);
    onMutation();
    this.onHideBetListener = onHideBetListener;
    return this;
  }

  public Function0<Unit> onHideBetListener() {
    return onHideBetListener;
  }

  @Override
  public BetInputWidget_ onAcceptAllChangesListener(Function0<Unit> onAcceptAllChangesListener) {
    if (onAcceptAllChangesListener == null) {
      throw new IllegalArgumentException("onAcceptAllChangesListener cannot be null");
    }
    // Slot 2, the second-to-last attribute addTo checks.
    assignedAttributes.set(2);
    onMutation();
    this.onAcceptAllChangesListener = onAcceptAllChangesListener;
    return this;
  }

  public Function0<Unit> onAcceptAllChangesListener() {
    return onAcceptAllChangesListener;
  }

  @Override
  public BetInputWidget_ onClearAllBlockedQuotesListener(
      Function0<Unit> onClearAllBlockedQuotesListener) {
    if (onClearAllBlockedQuotesListener == null) {
      throw new IllegalArgumentException("onClearAllBlockedQuotesListener cannot be null");
    }
    // Slot 3, checked right after acceptState.
    assignedAttributes.set(3);
    onMutation();
    this.onClearAllBlockedQuotesListener = onClearAllBlockedQuotesListener;
    return this;
  }

  public Function0<Unit> onClearAllBlockedQuotesListener() {
    return onClearAllBlockedQuotesListener;
  }

  @Override
  public BetInputWidget_ onClearAllRemovedQuotesListener(
      Function0<Unit> onClearAllRemovedQuotesListener) {
    if (onClearAllRemovedQuotesListener == null) {
      throw new IllegalArgumentException("onClearAllRemovedQuotesListener cannot be null");
    }
    // Slot 4; addTo checks it after slot 5.
    assignedAttributes.set(4);
    onMutation();
    this.onClearAllRemovedQuotesListener = onClearAllRemovedQuotesListener;
    return this;
  }

  public Function0<Unit> onClearAllRemovedQuotesListener() {
    return onClearAllRemovedQuotesListener;
  }

  @Override
  public BetInputWidget_ onRequestRestrictionFreeCouponListener(
      Function0<Unit> onRequestRestrictionFreeCouponListener) {
    if (onRequestRestrictionFreeCouponListener == null) {
      throw new IllegalArgumentException("onRequestRestrictionFreeCouponListener cannot be null");
    }
    // Slot 5.
    assignedAttributes.set(5);
    onMutation();
    this.onRequestRestrictionFreeCouponListener = onRequestRestrictionFreeCouponListener;
    return this;
  }

  public Function0<Unit> onRequestRestrictionFreeCouponListener() {
    return onRequestRestrictionFreeCouponListener;
  }

  @Override
  public BetInputWidget_ onManuallyUpdateCouponListener(
      Function0<Unit> onManuallyUpdateCouponListener) {
    if (onManuallyUpdateCouponListener == null) {
      throw new IllegalArgumentException("onManuallyUpdateCouponListener cannot be null");
    }
    // Slot 6.
    assignedAttributes.set(6);
    onMutation();
    this.onManuallyUpdateCouponListener = onManuallyUpdateCouponListener;
    return this;
  }

  public Function0<Unit> onManuallyUpdateCouponListener() {
    return onManuallyUpdateCouponListener;
  }

  @Override
  public BetInputWidget_ onPlaceBetListener(Function0<Unit> onPlaceBetListener) {
    if (onPlaceBetListener == null) {
      throw new IllegalArgumentException("onPlaceBetListener cannot be null");
    }
    // Slot 7, the last attribute addTo checks.
    assignedAttributes.set(7);
    onMutation();
    this.onPlaceBetListener = onPlaceBetListener;
    return this;
  }

  public Function0<Unit> onPlaceBetListener() {
    return onPlaceBetListener;
  }

  @Override
  public BetInputWidget_ onBetResultAcknowledgedListener(
      Function1<? super Boolean, Unit> onBetResultAcknowledgedListener) {
    if (onBetResultAcknowledgedListener == null) {
      throw new IllegalArgumentException("onBetResultAcknowledgedListener cannot be null");
    }
    // Slot 8, the first attribute addTo checks.
    assignedAttributes.set(8);
    onMutation();
    this.onBetResultAcknowledgedListener = onBetResultAcknowledgedListener;
    return this;
  }

  public Function1<? super Boolean, Unit> onBetResultAcknowledgedListener() {
    return onBetResultAcknowledgedListener;
  }

  @Override
  public BetInputWidget_ onTaxInfoClickListener(
      Function1<? super BetTaxInfoVO, Unit> onTaxInfoClickListener) {
    if (onTaxInfoClickListener == null) {
      throw new IllegalArgumentException("onTaxInfoClickListener cannot be null");
    }
    // Slot 9.
    assignedAttributes.set(9);
    onMutation();
    this.onTaxInfoClickListener = onTaxInfoClickListener;
    return this;
  }

  public Function1<? super BetTaxInfoVO, Unit> onTaxInfoClickListener() {
    return onTaxInfoClickListener;
  }

  @Override
  public BetInputWidget_ acceptState(BetInputStateVO acceptState) {
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // Slot 10, the highest bit used; the BitSet was sized to hold it.
    assignedAttributes.set(10);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public BetInputStateVO acceptState() {
    return acceptState;
  }

  @Override
  public BetInputWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BetInputWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BetInputWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BetInputWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BetInputWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BetInputWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BetInputWidget_ layout(int layoutRes) {
    // No layout resource exists for this model, so any attempt to set one fails at once.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public BetInputWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public BetInputWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public BetInputWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BetInputWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public BetInputWidget_ reset() {
    // Clears the four hooks, every attribute and the bit set, so after reset addTo fails until all
    // eleven attributes are set again. super.reset runs last, after this class's own fields are
    // cleared.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    onValueChangedListener = null;
    onHideBetListener = null;
    onAcceptAllChangesListener = null;
    onClearAllBlockedQuotesListener = null;
    onClearAllRemovedQuotesListener = null;
    onRequestRestrictionFreeCouponListener = null;
    onManuallyUpdateCouponListener = null;
    onPlaceBetListener = null;
    onBetResultAcknowledgedListener = null;
    onTaxInfoClickListener = null;
    acceptState = null;
    super.reset();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the full span count, so in a grid layout the widget takes a whole row; for
    // example, with 4 spans it gets 4.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // No layout id exists to serve as the view type, so 0 is returned.
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BetInputWidget_)) {
      return false;
    }
    // Base-class fields such as the id must match before this class's own fields are checked.
    if (!super.equals(o)) {
      return false;
    }
    BetInputWidget_ that = (BetInputWidget_) o;
    // Hooks and callbacks count only as set or unset here, so two models with different but
    // non-null functions still compare equal.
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
    if ((onValueChangedListener == null) != (that.onValueChangedListener == null)) {
      return false;
    }
    if ((onHideBetListener == null) != (that.onHideBetListener == null)) {
      return false;
    }
    if ((onAcceptAllChangesListener == null) != (that.onAcceptAllChangesListener == null)) {
      return false;
    }
    if ((onClearAllBlockedQuotesListener == null) != (that.onClearAllBlockedQuotesListener == null)) {
      return false;
    }
    if ((onClearAllRemovedQuotesListener == null) != (that.onClearAllRemovedQuotesListener == null)) {
      return false;
    }
    if ((onRequestRestrictionFreeCouponListener == null) != (that.onRequestRestrictionFreeCouponListener == null)) {
      return false;
    }
    if ((onManuallyUpdateCouponListener == null) != (that.onManuallyUpdateCouponListener == null)) {
      return false;
    }
    if ((onPlaceBetListener == null) != (that.onPlaceBetListener == null)) {
      return false;
    }
    if ((onBetResultAcknowledgedListener == null) != (that.onBetResultAcknowledgedListener == null)) {
      return false;
    }
    if ((onTaxInfoClickListener == null) != (that.onTaxInfoClickListener == null)) {
      return false;
    }
    // Same null-safe rule as in the diff bind: two null states are equal, null and non-null are
    // not.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each callback adds 1 if set and 0 if not, in the same field order as equals. For example,
    // from a running result of 5, a set callback gives 31*5+1=156 and an unset one gives 155. int
    // overflow just wraps, which is harmless for hashing.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onValueChangedListener != null ? 1 : 0);
    result = 31 * result + (onHideBetListener != null ? 1 : 0);
    result = 31 * result + (onAcceptAllChangesListener != null ? 1 : 0);
    result = 31 * result + (onClearAllBlockedQuotesListener != null ? 1 : 0);
    result = 31 * result + (onClearAllRemovedQuotesListener != null ? 1 : 0);
    result = 31 * result + (onRequestRestrictionFreeCouponListener != null ? 1 : 0);
    result = 31 * result + (onManuallyUpdateCouponListener != null ? 1 : 0);
    result = 31 * result + (onPlaceBetListener != null ? 1 : 0);
    result = 31 * result + (onBetResultAcknowledgedListener != null ? 1 : 0);
    result = 31 * result + (onTaxInfoClickListener != null ? 1 : 0);
    // Only acceptState contributes its own hash, matching the value comparison in equals.
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only acceptState is printed among this class's fields, followed by the base class's text;
    // callbacks are left out.
    return "BetInputWidget_{"
        + "acceptState_BetInputStateVO=" + acceptState
        + "}"
        + super.toString();
  }
}
