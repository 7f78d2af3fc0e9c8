/*
 * Describes one full-width row in an Epoxy list, backed by a SubmitTicketWidget view that is built
 * in code rather than inflated from a layout. The model holds a required SubmitTicketButtonVO
 * state and an optional click callback, and pushes both into the view when it is bound. Its
 * builder-style setters call onMutation before writing and return this, so calls can be chained.
 * When it is rebound over an earlier model of the same class, only values that differ are pushed
 * to the view. equals and hashCode use the same rules: the state is compared by value, while the
 * callback and the four lifecycle listeners count only by whether they are set.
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
import com.meldalor.tickets.commons.ui.vo.SubmitTicketButtonVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SubmitTicketWidget_ extends EpoxyModel<SubmitTicketWidget> implements GeneratedModel<SubmitTicketWidget>, SubmitTicketWidgetBuilder {
  private OnModelBoundListener<SubmitTicketWidget_, SubmitTicketWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<SubmitTicketWidget_, SubmitTicketWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<SubmitTicketWidget_, SubmitTicketWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<SubmitTicketWidget_, SubmitTicketWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that acceptState has been set. addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private SubmitTicketButtonVO acceptState_SubmitTicketButtonVO;
  /**
   * Null by default because the callback is optional, unlike acceptState.
   */
  private Function0<Unit> onSubmitTicketClickListener_Function0 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The required-state check runs after the model has been registered with the controller. A
    // missing acceptState therefore fails while the controller is building its models.
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public SubmitTicketWidget buildView(ViewGroup parent) {
    SubmitTicketWidget v = new SubmitTicketWidget(parent.getContext());
    // The view fills its parent's width and wraps its content's height.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final SubmitTicketWidget object,
      final int position) {
    // Fails if any attribute was mutated after addTo, which guards the diffing that Epoxy does
    // against the state recorded at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SubmitTicketWidget object) {
    super.bind(object);
    // The view receives the state first and then the callback, which may be null.
    object.acceptState(acceptState_SubmitTicketButtonVO);
    object.setOnSubmitTicketClickListener(onSubmitTicketClickListener_Function0);
  }

  @Override
  public void bind(SubmitTicketWidget object, EpoxyModel previousModel) {
    // Diffing is possible only against a model of this class. Any other previous model gets a full
    // bind.
    if (!(previousModel instanceof SubmitTicketWidget_)) {
      bind(object);
      return;
    }
    SubmitTicketWidget_ that = (SubmitTicketWidget_) previousModel;
    super.bind(object);
    // The comparison is null-safe. A previous state equal by equals() is skipped, and a change
    // between null and non-null or between unequal values is pushed.
    if (acceptState_SubmitTicketButtonVO != null ? !acceptState_SubmitTicketButtonVO.equals(that.acceptState_SubmitTicketButtonVO) : that.acceptState_SubmitTicketButtonVO != null) {
      object.acceptState(acceptState_SubmitTicketButtonVO);
    }
    // The callback is compared only by presence, the same way as in equals. It is re-sent only
    // when exactly one of the two models has it set.
    if ((onSubmitTicketClickListener_Function0 == null) != (that.onSubmitTicketClickListener_Function0 == null)) {
      object.setOnSubmitTicketClickListener(onSubmitTicketClickListener_Function0);
    }
  }

  @Override
  public void handlePostBind(final SubmitTicketWidget object, int position) {
    // The bound listener runs before the second validation, so a mutation made inside the listener
    // is also caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SubmitTicketWidget_ onBind(
      OnModelBoundListener<SubmitTicketWidget_, SubmitTicketWidget> onModelBoundListener) {
    // onMutation runs before the write so the base model can flag changes made after this model
    // was added to a controller. The other setters follow the same pattern.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(SubmitTicketWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clearing the callback on unbind stops a recycled view from keeping and firing this model's
    // handler.
    object.setOnSubmitTicketClickListener(null);
  }

  @Override
  public SubmitTicketWidget_ onUnbind(
      OnModelUnboundListener<SubmitTicketWidget_, SubmitTicketWidget> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SubmitTicketWidget object) {
    // The listener is notified before the base class handles the same event. onVisibilityChanged
    // below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SubmitTicketWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SubmitTicketWidget_, SubmitTicketWidget> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int offsetTopVisibleBound, int offsetBottomVisibleBound, SubmitTicketWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, offsetTopVisibleBound, offsetBottomVisibleBound);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetTopVisibleBound, offsetBottomVisibleBound, object);
  }

  @Override
  public SubmitTicketWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SubmitTicketWidget_, SubmitTicketWidget> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public SubmitTicketWidget_ acceptState(SubmitTicketButtonVO acceptState) {
    // Null is rejected before the bit is set, so a set bit always means the field holds a non-null
    // state.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_SubmitTicketButtonVO = acceptState;
    return this;
  }

  public SubmitTicketButtonVO acceptState() {
    return acceptState_SubmitTicketButtonVO;
  }

  @Override
  public SubmitTicketWidget_ onSubmitTicketClickListener(
      Function0<Unit> onSubmitTicketClickListener) {
    onMutation();
    this.onSubmitTicketClickListener_Function0 = onSubmitTicketClickListener;
    return this;
  }

  public Function0<Unit> onSubmitTicketClickListener() {
    return onSubmitTicketClickListener_Function0;
  }

  /**
   * The id overloads delegate to the base model and narrow the return type so that chaining keeps
   * this class.
   */
  @Override
  public SubmitTicketWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SubmitTicketWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SubmitTicketWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public SubmitTicketWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SubmitTicketWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public SubmitTicketWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SubmitTicketWidget_ layout(int layoutRes) {
    // The view comes from buildView, so a layout resource cannot be applied. getDefaultLayout
    // refuses for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public SubmitTicketWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public SubmitTicketWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public SubmitTicketWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SubmitTicketWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public SubmitTicketWidget_ reset() {
    // reset clears every listener, the callback, the state and the assigned-bit. After a reset,
    // addTo throws again until acceptState is set.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_SubmitTicketButtonVO = null;
    onSubmitTicketClickListener_Function0 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SubmitTicketWidget_)) return false;
    // Base-model attributes are compared first, and then this model's own fields.
    if (!super.equals(o)) return false;
    SubmitTicketWidget_ that = (SubmitTicketWidget_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // This is the only field compared by value. The listeners and the callback count only by
    // null-ness.
    if (acceptState_SubmitTicketButtonVO != null ? !acceptState_SubmitTicketButtonVO.equals(that.acceptState_SubmitTicketButtonVO) : that.acceptState_SubmitTicketButtonVO != null) return false;
    if ((onSubmitTicketClickListener_Function0 == null) != (that.onSubmitTicketClickListener_Function0 == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, which keeps the hash consistent with equals. For example, two
    // models with equal state and different non-null callbacks hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_SubmitTicketButtonVO != null ? acceptState_SubmitTicketButtonVO.hashCode() : 0);
    result = 31 * result + (onSubmitTicketClickListener_Function0 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state is printed. Listeners and the callback are left out.
    return "SubmitTicketWidget_{" +
        "acceptState_SubmitTicketButtonVO=" + acceptState_SubmitTicketButtonVO +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full span count makes the row take the whole width of a grid. For example,
    // with 3 spans it occupies all 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
