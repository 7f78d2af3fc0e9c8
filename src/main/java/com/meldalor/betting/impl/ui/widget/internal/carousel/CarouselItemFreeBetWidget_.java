/*
 * Builds and binds a CarouselItemFreeBetWidget view created in code, for use as an Epoxy list
 * model. A controller adds it through addTo, which requires a view object to have been set. The
 * first bind pushes the free-bet view object and click listener into the view, and the diffing
 * bind overload re-sets only what differs from the previous model. The property and listener
 * setters call onMutation, so a change made after adding is caught by the checks in handlePreBind
 * and handlePostBind. Equality and hashing compare the view object by value but listeners only by
 * whether they are present.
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

public class CarouselItemFreeBetWidget_ extends EpoxyModel<com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> implements GeneratedModel<com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget>, CarouselItemFreeBetWidgetBuilder {
  private OnModelBoundListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> onModelBoundListener_;

  private OnModelUnboundListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> onModelUnboundListener_;

  private OnModelVisibilityStateChangedListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> onModelVisibilityStateChangedListener_;

  private OnModelVisibilityChangedListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> onModelVisibilityChangedListener_;

  /**
   * Records which required attributes have been set: bit 0 is set by viewObject(...), checked in
   * addTo and cleared by reset.
   */
  private final BitSet assignedAttributes_ = new BitSet(2);

  /**
   * Null until viewObject(...) is called and again after reset; the setter rejects null, so once
   * set it is non-null.
   */
  private CarouselItemVO.Stake.BonusBet.FreeBet viewObject_FreeBet;

  /**
   * May be null; equals, hashCode and the diffing bind look only at whether it is null, never at
   * which function it is.
   */
  private Function1<? super CarouselItemPayload.Stake.Bonus.FreeBet, Unit> onItemClickListener_Function1;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Throws IllegalStateException when viewObject(...) was never called, or was called and then
    // undone by reset.
    if (!assignedAttributes_.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget buildView(
      ViewGroup parent) {
    com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget carouselItemFreeBetWidget = new com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget(parent.getContext());
    // The widget is as wide as its content and fills the parent's height; MarginLayoutParams lets
    // margins be applied to it.
    carouselItemFreeBetWidget.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return carouselItemFreeBetWidget;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget object,
      final int position) {
    // Compares the model's state now with the state captured when it was added, and throws with
    // this message if a setter ran in between.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget object) {
    super.bind(object);
    // Both properties are set every time here; the listener may be null, which the widget receives
    // as is.
    object.setViewObject(viewObject_FreeBet);
    object.setOnItemClickListener(onItemClickListener_Function1);
  }

  @Override
  @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
  public void bind(com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget object,
      EpoxyModel previousModel) {
    // A previous model of another class can't be diffed field by field, so the full bind runs
    // instead.
    if (!(previousModel instanceof CarouselItemFreeBetWidget_)) {
      bind(object);
      return;
    }
    CarouselItemFreeBetWidget_ that = (CarouselItemFreeBetWidget_) previousModel;
    super.bind(object);
    // Null-safe equality: if the previous model held an equal view object, no call is made; a
    // different or newly non-null one is pushed to the view.
    if ((viewObject_FreeBet == null ? that.viewObject_FreeBet != null : !viewObject_FreeBet.equals(that.viewObject_FreeBet))) {
      object.setViewObject(viewObject_FreeBet);
    }
    // Only a change between null and non-null re-sets the listener; when both models hold
    // different non-null functions, the view keeps the listener it already has.
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      object.setOnItemClickListener(onItemClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget object,
      int position) {
    // The bound listener runs before the validation, so a listener that mutates the model makes
    // the following check throw.
    if (onModelBoundListener_ != null) {
      onModelBoundListener_.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, after both properties were set in bind, so the widget can act once all its
    // inputs are in place.
    object.afterPropsSet();
  }

  @Override
  public CarouselItemFreeBetWidget_ onBind(
      OnModelBoundListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener) {
    // Marks the model as changed so Epoxy can detect a mutation made after the model was added to
    // a controller.
    onMutation();
    this.onModelBoundListener_ = listener;
    return this;
  }

  @Override
  public void unbind(com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_ != null) {
      onModelUnboundListener_.onModelUnbound(this, object);
    }
    // Clears the click callback when the view is released, so the view stops holding the callback
    // from this model.
    object.setOnItemClickListener(null);
  }

  @Override
  public CarouselItemFreeBetWidget_ onUnbind(
      OnModelUnboundListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener) {
    onMutation();
    this.onModelUnboundListener_ = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget object) {
    // The user's listener is notified before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_ != null) {
      onModelVisibilityStateChangedListener_.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CarouselItemFreeBetWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_ = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      final com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget object) {
    if (onModelVisibilityChangedListener_ != null) {
      // Forwards the visible percentages and pixel sizes unchanged, then lets the base class
      // handle them.
      onModelVisibilityChangedListener_.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public CarouselItemFreeBetWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<CarouselItemFreeBetWidget_, com.meldalor.betting.impl.ui.widget.internal.carousel.CarouselItemFreeBetWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_ = listener;
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ viewObject(CarouselItemVO.Stake.BonusBet.FreeBet viewObject) {
    // viewObject is required, so null is rejected here instead of failing later in addTo or bind.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    // The bit is set before onMutation, so the required-attribute check in addTo passes even if
    // onMutation throws.
    assignedAttributes_.set(0);
    onMutation();
    this.viewObject_FreeBet = viewObject;
    return this;
  }

  public CarouselItemVO.Stake.BonusBet.FreeBet viewObject() {
    return viewObject_FreeBet;
  }

  @Override
  public CarouselItemFreeBetWidget_ onItemClickListener(
      Function1<? super CarouselItemPayload.Stake.Bonus.FreeBet, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_Function1 = onItemClickListener;
    return this;
  }

  public Function1<? super CarouselItemPayload.Stake.Bonus.FreeBet, Unit> onItemClickListener() {
    return onItemClickListener_Function1;
  }

  @Override
  public CarouselItemFreeBetWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ layout(int layoutRes) {
    // The view is built in buildView, so a layout resource has no meaning and every call throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CarouselItemFreeBetWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CarouselItemFreeBetWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  protected int getDefaultLayout() {
    // No layout resource exists for this programmatic view, so asking for one throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public CarouselItemFreeBetWidget_ reset() {
    // Clears every listener, property and assigned bit before the base reset, so the model must
    // get a view object again before addTo succeeds.
    onModelBoundListener_ = null;
    onModelUnboundListener_ = null;
    onModelVisibilityStateChangedListener_ = null;
    onModelVisibilityChangedListener_ = null;
    assignedAttributes_.clear();
    viewObject_FreeBet = null;
    onItemClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CarouselItemFreeBetWidget_)) return false;
    if (!super.equals(o)) return false;
    CarouselItemFreeBetWidget_ that = (CarouselItemFreeBetWidget_) o;
    // Listeners are compared only by presence: two models with different non-null bound listeners
    // count as equal here.
    if ((onModelBoundListener_ == null) != (that.onModelBoundListener_ == null)) {
      return false;
    }
    if ((onModelUnboundListener_ == null) != (that.onModelUnboundListener_ == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_ == null) != (that.onModelVisibilityStateChangedListener_ == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_ == null) != (that.onModelVisibilityChangedListener_ == null)) {
      return false;
    }
    // The view object is the only field compared by value, using its own equals.
    if (viewObject_FreeBet != null ? !viewObject_FreeBet.equals(that.viewObject_FreeBet) : that.viewObject_FreeBet != null) {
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
    // Each listener adds 1 when present and 0 when absent, which keeps hashCode consistent with
    // the presence-only comparison in equals.
    result = 31 * result + (onModelBoundListener_ != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_ != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_ != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_ != null ? 1 : 0);
    // A null view object contributes 0, matching the null-safe comparison in equals.
    result = 31 * result + (viewObject_FreeBet != null ? viewObject_FreeBet.hashCode() : 0);
    result = 31 * result + (onItemClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object appears here; listeners are left out, and the base class's text follows
    // the closing brace.
    return "CarouselItemFreeBetWidget_{"
        + "viewObject_FreeBet=" + viewObject_FreeBet
        + "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always takes every span; with a grid of 3 spans it gets all 3 and so fills a whole
    // row.
    return totalSpanCount;
  }
}
