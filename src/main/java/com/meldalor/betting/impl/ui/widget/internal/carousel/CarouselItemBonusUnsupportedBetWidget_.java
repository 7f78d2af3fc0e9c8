/*
 * An Epoxy model that creates a CarouselItemBonusUnsupportedBetWidget in code and feeds it an
 * UnsupportedBet view object and a click callback. The builder setters store each value, mark a
 * bit in a two-bit set and call onMutation. addTo refuses the model unless both values were set.
 * buildView makes the widget, and bind copies both values into it; the diff bind copies only what
 * changed since the previous model. equals and hashCode compare viewObject by value and every
 * callback only by whether it is null. That drives diffing and the checks that the model was not
 * changed after being added.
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

/**
 * Generated file. Do not modify!
 */
public class CarouselItemBonusUnsupportedBetWidget_ extends EpoxyModel<CarouselItemBonusUnsupportedBetWidget> implements GeneratedModel<CarouselItemBonusUnsupportedBetWidget>, CarouselItemBonusUnsupportedBetWidgetBuilder {
  /**
   * Called after each bind in handlePostBind. Like the other three lifecycle listeners, only
   * whether it is null counts in equals and hashCode.
   */
  private OnModelBoundListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 marks that viewObject was set and bit 1 marks that onItemClickListener was set. addTo
   * reads them and reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  /**
   * The only field compared by value in equals and hashCode, and the only one shown by toString.
   */
  private CarouselItemVO.Stake.BonusBet.UnsupportedBet viewObject;

  /**
   * Данные для отображения
   */
  @Override
  public CarouselItemBonusUnsupportedBetWidget_ viewObject(
      CarouselItemVO.Stake.BonusBet.UnsupportedBet viewObject) {
    // Rejecting null here means a set bit 0 always goes with a non-null viewObject, until reset
    // clears both.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    // Called before the assignment so the Epoxy base model can detect a change made after this
    // model was added to a controller.
    this.onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public CarouselItemVO.Stake.BonusBet.UnsupportedBet viewObject() {
    return viewObject;
  }

  /**
   * A different non-null callback does not change equals or hashCode, because only its nullness is
   * compared.
   */
  private Function1<? super CarouselItemPayload.Stake.Bonus, Unit> onItemClickListener;

  /**
   * Обработчик взаимодействия с виджетом
   */
  @Override
  public CarouselItemBonusUnsupportedBetWidget_ onItemClickListener(
      Function1<? super CarouselItemPayload.Stake.Bonus, Unit> onItemClickListener) {
    if (onItemClickListener == null) {
      throw new IllegalArgumentException("onItemClickListener cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    this.onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super CarouselItemPayload.Stake.Bonus, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    // The required-value checks run only after the model has been handed to the controller. A
    // missing value therefore throws here, not when a setter is skipped.
    super.addTo(epoxyController);
    super.addWithDebugValidation(epoxyController);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setOnItemClickListener");
    }
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget buildView(ViewGroup parent) {
    // The width wraps the widget's content and the height fills the parent row. MarginLayoutParams
    // lets the parent apply margins.
    CarouselItemBonusUnsupportedBetWidget v = new CarouselItemBonusUnsupportedBetWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CarouselItemBonusUnsupportedBetWidget object, final int position) {
    // Compares the model's current state with the state recorded in addTo, so a setter called
    // between adding and binding fails here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(CarouselItemBonusUnsupportedBetWidget object) {
    super.bind(object);
    // Both values are pushed unconditionally; the diff bind below is the path that skips unchanged
    // ones.
    object.setViewObject(viewObject);
    object.setOnItemClickListener(onItemClickListener);
  }

  @Override
  public void bind(CarouselItemBonusUnsupportedBetWidget object, EpoxyModel previousModel) {
    // A previous model of another class has no comparable fields, so the full bind is used.
    if (!(previousModel instanceof CarouselItemBonusUnsupportedBetWidget_)) {
      bind(object);
      return;
    }
    CarouselItemBonusUnsupportedBetWidget_ that = (CarouselItemBonusUnsupportedBetWidget_) previousModel;
    super.bind(object);
    // A null-safe comparison. If both are null the view is left alone. If this one is null and the
    // previous one is not, setViewObject(null) is called.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // The callback is pushed only when its nullness differs from the previous model's. A non-null
    // callback that replaces another non-null one is not pushed on this path.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(final CarouselItemBonusUnsupportedBetWidget object, int position) {
    // The listener runs before the second state check, so a listener that mutates the model is
    // caught by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ onBind(
      OnModelBoundListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(CarouselItemBonusUnsupportedBetWidget object) {
    // The base unbind runs first, then the unbound listener, if one is set.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ onUnbind(
      OnModelUnboundListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      CarouselItemBonusUnsupportedBetWidget object) {
    // The listener is told before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, CarouselItemBonusUnsupportedBetWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Forwards the visible fractions and pixel sizes unchanged, then lets the base class handle
      // them.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CarouselItemBonusUnsupportedBetWidget_, CarouselItemBonusUnsupportedBetWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ id(
      CharSequence key1,
      CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ layout(int layoutRes) {
    // The view comes only from buildView, so any layout resource is refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row when placed in a grid, whatever the span count or position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returning 0 instead of calling the base getViewType keeps that path from reaching getLayout,
    // and from there getDefaultLayout, which throws.
    return 0;
  }

  @Override
  public CarouselItemBonusUnsupportedBetWidget_ reset() {
    // Clears every listener, both values and both assigned bits. Both setters must be called again
    // before addTo will accept the model.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onItemClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CarouselItemBonusUnsupportedBetWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CarouselItemBonusUnsupportedBetWidget_ that = (CarouselItemBonusUnsupportedBetWidget_) o;
    // Lifecycle listeners are compared only by whether they are null, so swapping one listener for
    // another keeps the models equal.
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
    // The same null-safe value comparison that the diff bind uses, so equal models never trigger
    // setViewObject there.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      return false;
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals field by field, so equal models get equal hashes. Take a base hash h, no
    // lifecycle listeners, a viewObject hash v and a click listener that is set. The four listener
    // steps give h*923521, the viewObject step gives h*28629151 + v, and the last step multiplies
    // by 31 and adds 1. Arithmetic wraps on int overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // The callbacks are left out; the base class's description is appended after the closing
    // brace.
    return "CarouselItemBonusUnsupportedBetWidget_{" +
        "viewObject_UnsupportedBet=" + viewObject +
        "}" + super.toString();
  }
}
