/*
 * Serves as an Epoxy list model that builds a CarouselItemRiskFreeBetWidget in code, stores its
 * required view object and optional click callback, and pushes them onto the view when bound. A
 * controller fills the model through the fluent setters, and addTo then checks that viewObject was
 * set. Epoxy later calls buildView, handlePreBind, bind and handlePostBind in that order, and
 * calls unbind when the view is released. equals and hashCode decide when two models hold the same
 * content, which drives both diffing and the checks that the model was not edited after being
 * added. Optional bind, unbind and visibility listeners are passed the model and its view.
 */
package com.meldalor.betting.impl.ui.widget.internal.carousel;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.betting.api.domain.data.CarouselItemPayload;
import com.meldalor.betting.commons.ui.vo.CarouselItemVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CarouselItemRiskFreeBetWidget_ extends EpoxyModel<CarouselItemRiskFreeBetWidget>
        implements GeneratedModel<CarouselItemRiskFreeBetWidget>,
        CarouselItemRiskFreeBetWidgetBuilder {
  private OnModelBoundListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records that viewObject was assigned. addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes = new BitSet(2);
  private CarouselItemVO.Stake.BonusBet.RiskFreeBet viewObject_RiskFreeBet;
  /**
   * Optional. When it is null, bind still passes the null on to the view.
   */
  private Function1<? super CarouselItemPayload.Stake.Bonus.RiskFreeBet, Unit> onItemClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-value check runs only after the model has been handed to the controller, so a
    // missing viewObject makes addTo throw IllegalStateException.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public CarouselItemRiskFreeBetWidget buildView(ViewGroup parent) {
    CarouselItemRiskFreeBetWidget v = new CarouselItemRiskFreeBetWidget(parent.getContext());
    // Width wraps the content and height fills the parent, so in a horizontal carousel each card
    // takes the full row height. MarginLayoutParams keeps room for margins on the view.
    ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    );
    v.setLayoutParams(params);
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CarouselItemRiskFreeBetWidget object,
                            final int position) {
    // Throws if a setter changed this model between being added and now being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void bind(CarouselItemRiskFreeBetWidget object) {
    super.bind(object);
    // A full bind sets both properties without comparing, so the view receives them even when the
    // listener is null.
    object.setViewObject(viewObject_RiskFreeBet);
    object.setOnItemClickListener(onItemClickListener_Function1);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void bind(CarouselItemRiskFreeBetWidget object, EpoxyModel previousModel) {
    // A model of another type gives nothing to compare against, so this falls back to the full
    // bind.
    if (!(previousModel instanceof CarouselItemRiskFreeBetWidget_)) {
      bind(object);
      return;
    }
    CarouselItemRiskFreeBetWidget_ that = (CarouselItemRiskFreeBetWidget_) previousModel;
    super.bind(object);
    // Null-safe comparison. Example: if the previous view object equals the current one, no call
    // is made. If the current one differs, setViewObject receives the new value.
    if ((viewObject_RiskFreeBet != null ? !viewObject_RiskFreeBet.equals(that.viewObject_RiskFreeBet) : that.viewObject_RiskFreeBet != null)) {
      object.setViewObject(viewObject_RiskFreeBet);
    }
    // The listener is compared only by presence. It is re-sent only when one side is null and the
    // other is not. If both models hold different non-null functions, no call is made here.
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      object.setOnItemClickListener(onItemClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final CarouselItemRiskFreeBetWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the post-bind validation, so a listener that edits this
      // model triggers the "during the bind call" exception.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Runs last, after every property, including the click listener, has been placed on the view.
    object.afterPropsSet();
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ onBind(
          OnModelBoundListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener) {
    // Each setter calls onMutation before it changes a field, which lets Epoxy reject edits to a
    // model that is already in use.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CarouselItemRiskFreeBetWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the view's click callback so a released view no longer calls the function held by
    // this model.
    object.setOnItemClickListener((Function1<? super CarouselItemPayload.Stake.Bonus.RiskFreeBet, Unit>) null);
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ onUnbind(
          OnModelUnboundListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
                                       CarouselItemRiskFreeBetWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The caller's listener is notified before the base class handles the same state change.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ onVisibilityStateChanged(
          OnModelVisibilityStateChangedListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                  int visibleHeight, int visibleWidth,
                                  CarouselItemRiskFreeBetWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    // Same ordering as above: the caller's listener runs first, then the base class receives the
    // visibility figures.
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ onVisibilityChanged(
          OnModelVisibilityChangedListener<CarouselItemRiskFreeBetWidget_, CarouselItemRiskFreeBetWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ viewObject(
          CarouselItemVO.Stake.BonusBet.RiskFreeBet viewObject) {
    // The null check throws before bit 0 is set, so a rejected call leaves the model still lacking
    // its required value.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject_RiskFreeBet = viewObject;
    return this;
  }

  public CarouselItemVO.Stake.BonusBet.RiskFreeBet viewObject() {
    return viewObject_RiskFreeBet;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ onItemClickListener(
          Function1<? super CarouselItemPayload.Stake.Bonus.RiskFreeBet, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_Function1 = onItemClickListener;
    return this;
  }

  public Function1<? super CarouselItemPayload.Stake.Bonus.RiskFreeBet, Unit> onItemClickListener() {
    return onItemClickListener_Function1;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ id(CharSequence key1,
                                           CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ layout(int layoutRes) {
    // The view comes from buildView, so no layout resource applies. getDefaultLayout below throws
    // for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ spanSizeOverride(
          EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public CarouselItemRiskFreeBetWidget_ reset() {
    // Returns every field to its starting state. Because the bit set is cleared, viewObject must
    // be set again before the next addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    viewObject_RiskFreeBet = null;
    onItemClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CarouselItemRiskFreeBetWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CarouselItemRiskFreeBetWidget_ that = (CarouselItemRiskFreeBetWidget_) o;
    // The four event listeners and the click callback are compared only as null versus non-null.
    // viewObject is the only field compared by content.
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
    if ((viewObject_RiskFreeBet != null ? !viewObject_RiskFreeBet.equals(that.viewObject_RiskFreeBet) : that.viewObject_RiskFreeBet != null)) {
      return false;
    }
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals. Each listener adds 1 if present and 0 if absent. Example: with base hash h,
    // a bound listener set and no other listener yet, the first step gives 31*h+1, and the next
    // gives 31*(31*h+1)+0.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Equal view objects must give equal hashes here, or equal models would hash differently and
    // break the add-time state checks.
    result = 31 * result + (viewObject_RiskFreeBet != null ? viewObject_RiskFreeBet.hashCode() : 0);
    result = 31 * result + (onItemClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed. The base class appends its own details after the closing
    // brace.
    return "CarouselItemRiskFreeBetWidget_{" +
            "viewObject_RiskFreeBet=" + viewObject_RiskFreeBet +
            "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the full span count so the item always fills a whole row. For example, in a 3-span
    // grid it takes all 3 spans.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }
}
