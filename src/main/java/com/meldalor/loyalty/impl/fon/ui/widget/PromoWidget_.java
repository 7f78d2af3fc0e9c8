/*
 * Describes one PromoWidget row for an Epoxy list. Chained setters record a required PromoVO and
 * an optional click callback, and each setter calls onMutation before it changes anything. addTo
 * rejects the model if no PromoVO was set. bind pushes the values into a view built in code, and
 * when it is given the previous model it pushes only what changed. equals and hashCode compare the
 * PromoVO by value but the listeners only by whether they are null, and Epoxy uses them to diff
 * models.
 */
package com.meldalor.loyalty.impl.fon.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.loyalty.commons.ui.vo.PromoVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Every setter returns this, so a caller can chain id, acceptState and onPromoClickListener before
 * adding the model to a controller.
 */
public class PromoWidget_ extends EpoxyModel<PromoWidget> implements GeneratedModel<PromoWidget>, PromoWidgetBuilder {
  private OnModelBoundListener<PromoWidget_, PromoWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PromoWidget_, PromoWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PromoWidget_, PromoWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PromoWidget_, PromoWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that acceptState has been assigned; addTo reads it, and reset() clears it so the
   * value is required again.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private PromoVO acceptState_PromoVO;
  /**
   * Optional callback, null unless set; bind passes it to the view as is, even when it is null.
   */
  private Function1<? super String, Unit> onPromoClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The requirement check runs after the model is added. A missing acceptState therefore throws
    // during the controller's build pass, before any view is bound.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public PromoWidget buildView(ViewGroup parent) {
    PromoWidget v = new PromoWidget(parent.getContext());
    // -1 and -2 are ViewGroup's MATCH_PARENT and WRAP_CONTENT, so the row fills the parent's width
    // and takes the height of its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PromoWidget object, final int position) {
    // The check depends on this model's state, so calling any setter once the model has been added
    // makes this throw at bind time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(PromoWidget object) {
    super.bind(object);
    // The PromoVO is pushed before the click listener, and both are set on every full bind,
    // whatever the view held before.
    object.acceptState(acceptState_PromoVO);
    object.setOnPromoClickListener(onPromoClickListener_Function1);
  }

  @Override
  public void bind(PromoWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to diff against, so a full bind is done
    // instead.
    if (!(previousModel instanceof PromoWidget_)) {
      bind(object);
      return;
    }
    PromoWidget_ that = (PromoWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison. Both null or equal means the view keeps its state; an old value of
    // null with a new PromoVO, or differing values, makes the new one get pushed.
    if ((acceptState_PromoVO != null ? !acceptState_PromoVO.equals(that.acceptState_PromoVO) : that.acceptState_PromoVO != null)) {
      object.acceptState(acceptState_PromoVO);
    }
    // The listeners are compared only by whether they are null, so the view's callback is updated
    // only when one side has a listener and the other does not.
    if ((onPromoClickListener_Function1 == null) != (that.onPromoClickListener_Function1 == null)) {
      object.setOnPromoClickListener(onPromoClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final PromoWidget object, int position) {
    // The bound listener runs before the mutation check, so a listener that calls a setter on this
    // model makes the check below throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PromoWidget_ onBind(OnModelBoundListener<PromoWidget_, PromoWidget> listener) {
    // onMutation runs before the field is written, so a rejected mutation leaves the model
    // unchanged; the same order is used in every setter.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PromoWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // The view's click callback is cleared when it is unbound, so a recycled view does not call
    // the lambda of the model it last showed.
    object.setOnPromoClickListener(null);
  }

  @Override
  public PromoWidget_ onUnbind(OnModelUnboundListener<PromoWidget_, PromoWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, PromoWidget object) {
    // The registered listener is notified before the base class handles the same visibility event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PromoWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PromoWidget_, PromoWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleWidth, int visibleHeight, PromoWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, object);
  }

  @Override
  public PromoWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PromoWidget_, PromoWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PromoWidget_ acceptState(PromoVO acceptState) {
    // Null is rejected before the bit is set or onMutation is called, so a failed call leaves the
    // model exactly as it was.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_PromoVO = acceptState;
    return this;
  }

  public PromoVO acceptState() {
    return acceptState_PromoVO;
  }

  @Override
  public PromoWidget_ onPromoClickListener(Function1<? super String, Unit> onPromoClickListener) {
    onMutation();
    this.onPromoClickListener_Function1 = onPromoClickListener;
    return this;
  }

  public Function1<? super String, Unit> onPromoClickListener() {
    return onPromoClickListener_Function1;
  }

  @Override
  public PromoWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PromoWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PromoWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PromoWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PromoWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public PromoWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PromoWidget_ layout(int layoutRes) {
    // Views come from buildView, so any layout resource is refused instead of being ignored.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public PromoWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public PromoWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public PromoWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PromoWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public PromoWidget_ reset() {
    // Returns the model to its freshly constructed state: listeners, values and the assigned bit
    // are all cleared before the base fields are reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_PromoVO = null;
    onPromoClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PromoWidget_)) return false;
    if (!super.equals(o)) return false;
    PromoWidget_ that = (PromoWidget_) o;
    // Listeners only count by whether they are null, so two models with different non-null lambdas
    // are equal when their other state matches.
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
    // The PromoVO is the only field compared by value, through its own equals.
    if ((acceptState_PromoVO != null ? !acceptState_PromoVO.equals(that.acceptState_PromoVO) : that.acceptState_PromoVO != null)) {
      return false;
    }
    if ((onPromoClickListener_Function1 == null) != (that.onPromoClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 or 0, so two models that are equal always produce the
    // same hash. For example, models differing only in which non-null click lambda they hold hash
    // the same.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_PromoVO != null ? acceptState_PromoVO.hashCode() : 0);
    result = 31 * result + (onPromoClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the PromoVO is printed; the listeners are left out.
    return "PromoWidget_{" +
        "acceptState_PromoVO=" + acceptState_PromoVO +
        "}" + super.toString();
  }

  // The widget always spans the full row.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // In a grid of 3 columns this returns 3, so the item takes the whole row at any position.
    return totalSpanCount;
  }
}
