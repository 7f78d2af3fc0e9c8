/*
 * Describes one loyalty row for an Epoxy list: callers chain setters to supply the VO state, the
 * click callback and listeners, then add the model to a controller. The controller creates a
 * DrawerLoyaltyMenuItemWidget through buildView and calls bind, which pushes the callback and the
 * state into it; when a previous model of the same class is given, only the values that differ are
 * pushed. A bit set shared by acceptState, addTo and reset tracks whether the required state was
 * supplied. The pre-bind and post-bind hooks check that the model was not changed after it was
 * added.
 */
package com.meldalor.drawer.impl.ui.holder;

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

/**
 * Model for a loyalty promo row. The view is built in code, so it takes the row's full width; the state is required
 * (addTo fails without it) and listeners count only by presence in equals.
 */
public class DrawerLoyaltyMenuItemWidget_ extends EpoxyModel<DrawerLoyaltyMenuItemWidget> implements GeneratedModel<DrawerLoyaltyMenuItemWidget>, DrawerLoyaltyMenuItemWidgetBuilder {
  /**
   * Optional callbacks, each run from handlePostBind, unbind or one of the two visibility hooks
   * only when it is non-null.
   */
  private OnModelBoundListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 is set by acceptState, read by addTo and cleared by reset; it separates a state that was
   * never given from one that was.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private DrawerLoyaltyMenuItemVO acceptState_DrawerLoyaltyMenuItemVO;

  /**
   * Null until a caller sets it; a full bind passes it to the widget even when null, and unbind
   * clears it on the widget every time.
   */
  private Function1<? super DrawerLoyaltyMenuItemVO, Unit> onItemClickListener_field = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state so that handlePreBind and handlePostBind can later detect setters
    // called after adding.
    addWithDebugValidation(controller);
    // Fails when acceptState was not called since construction or the last reset, e.g. for a model
    // given only an id and a click callback.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerLoyaltyMenuItemWidget buildView(ViewGroup parent) {
    // The widget is made in code from the parent's context; WRAP_CONTENT height lets the widget's
    // own content decide the row height.
    DrawerLoyaltyMenuItemWidget v = new DrawerLoyaltyMenuItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerLoyaltyMenuItemWidget object, final int position) {
    // Compares against the state recorded in addTo; position only appears in the error text.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerLoyaltyMenuItemWidget object) {
    // Full bind: the click callback is set before the state, so the widget already holds the
    // callback when it receives the VO.
    super.bind(object);
    object.setOnItemClickListener(onItemClickListener_field);
    object.acceptState(acceptState_DrawerLoyaltyMenuItemVO);
  }

  @Override
  public void bind(DrawerLoyaltyMenuItemWidget object, EpoxyModel previousModel) {
    // Any other previous model, including null, falls back to the full bind.
    if (!(previousModel instanceof DrawerLoyaltyMenuItemWidget_)) {
      bind(object);
      return;
    }
    DrawerLoyaltyMenuItemWidget_ that = (DrawerLoyaltyMenuItemWidget_) previousModel;
    super.bind(object);
    // Matching equals, the callback is pushed only when it goes from set to unset or back;
    // replacing one non-null callback with another leaves the widget's current one in place.
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      object.setOnItemClickListener(onItemClickListener_field);
    }
    // Null-safe value comparison: the widget is updated only when the new VO does not equal the
    // previous one, e.g. an equal VO rebuilt for the next model causes no acceptState call.
    if ((acceptState_DrawerLoyaltyMenuItemVO != null) ? !acceptState_DrawerLoyaltyMenuItemVO.equals(that.acceptState_DrawerLoyaltyMenuItemVO) : that.acceptState_DrawerLoyaltyMenuItemVO != null) {
      object.acceptState(acceptState_DrawerLoyaltyMenuItemVO);
    }
  }

  @Override
  public void handlePostBind(final DrawerLoyaltyMenuItemWidget object, int position) {
    // The bound listener runs before the second check, so a setter called inside it is reported as
    // a change during bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ onBind(OnModelBoundListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerLoyaltyMenuItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Cleared after the user listener runs, so a recycled widget does not keep invoking this row's
    // callback.
    object.setOnItemClickListener(null);
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ onUnbind(OnModelUnboundListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerLoyaltyMenuItemWidget object) {
    // The listener sees the new state before the base model handles it; onVisibilityChanged below
    // keeps the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerLoyaltyMenuItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerLoyaltyMenuItemWidget_, DrawerLoyaltyMenuItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ acceptState(DrawerLoyaltyMenuItemVO acceptState) {
    // Null is rejected before the bit is set, so a failed call leaves the model unchanged.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_DrawerLoyaltyMenuItemVO = acceptState;
    return this;
  }

  /**
   * Returns null until the setter has run, and again after reset.
   */
  public DrawerLoyaltyMenuItemVO acceptState() {
    return acceptState_DrawerLoyaltyMenuItemVO;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ onItemClickListener(Function1<? super DrawerLoyaltyMenuItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_field = onItemClickListener;
    return this;
  }

  public Function1<? super DrawerLoyaltyMenuItemVO, Unit> onItemClickListener() {
    return onItemClickListener_field;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ layout(int layoutRes) {
    // The widget comes from buildView, so a layout resource is refused; getDefaultLayout below
    // refuses for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DrawerLoyaltyMenuItemWidget_ reset() {
    // Clears every field and bit 0, so after reset the model must be given a state again before
    // addTo succeeds.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.acceptState_DrawerLoyaltyMenuItemVO = null;
    this.onItemClickListener_field = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // A model of another class is never equal, even if it holds an equal VO.
    if (!(o instanceof DrawerLoyaltyMenuItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerLoyaltyMenuItemWidget_ that = (DrawerLoyaltyMenuItemWidget_) o;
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
    // Beyond the base fields, the VO is the only value compared by content, so it decides whether
    // two models with the same listener presence differ.
    if ((acceptState_DrawerLoyaltyMenuItemVO != null ? !acceptState_DrawerLoyaltyMenuItemVO.equals(that.acceptState_DrawerLoyaltyMenuItemVO) : that.acceptState_DrawerLoyaltyMenuItemVO != null)) {
      return false;
    }
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, listeners as 1 or 0 and the VO by its own hash, so equal
    // models hash equally; with no listeners and no callback those steps each add 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DrawerLoyaltyMenuItemVO != null ? acceptState_DrawerLoyaltyMenuItemVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_field != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the VO, followed by the base model's text.
    return "DrawerLoyaltyMenuItemWidget_{"
        + "acceptState_DrawerLoyaltyMenuItemVO=" + acceptState_DrawerLoyaltyMenuItemVO
        + "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the whole span count: in a 4-span grid this row takes all 4, unless a
    // spanSizeOverride callback is set, which Epoxy consults first.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Fixed at 0, as no layout id exists to report.
    return 0;
  }
}
