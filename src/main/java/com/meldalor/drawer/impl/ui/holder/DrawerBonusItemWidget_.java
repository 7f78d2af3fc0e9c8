/*
 * Epoxy model that carries the bonuses row's state and callbacks to a DrawerBonusItemWidget. A
 * controller chains setters, each storing its value after calling onMutation, then adds the model,
 * and addTo checks that the state was given. Binding pushes the two click callbacks, then the
 * state. A rebind over an older model of this class pushes only what differs from that model.
 * equals and hashCode compare the state by value and the hooks by presence, so rebuilding with
 * fresh lambdas is not seen as a change.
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
 * Model for the bonuses row with its promo-code entry. The view is built in code, so it takes the row's full width; the state is required
 * (addTo fails without it) and listeners count only by presence in equals.
 */
public class DrawerBonusItemWidget_ extends EpoxyModel<DrawerBonusItemWidget> implements GeneratedModel<DrawerBonusItemWidget>, DrawerBonusItemWidgetBuilder {
  /**
   * These are optional lifecycle and visibility hooks; each is invoked only when set, and reset
   * clears them.
   */
  private OnModelBoundListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that acceptState was called; addTo checks it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * The required state, which stays null until acceptState stores a non-null value.
   */
  private DrawerBonusItemVO acceptState_DrawerBonusItemVO;

  private Function1<? super DrawerBonusItemVO, Unit> onItemClickListener_field = null;

  private Function1<? super DrawerBonusItemVO, Unit> onEnterPromoCodeClickListener_field = null;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo attaches the model to the controller, and addWithDebugValidation records the
    // model's current hash for the later validate calls. The missing-state check runs after both.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerBonusItemWidget buildView(ViewGroup parent) {
    DrawerBonusItemWidget v = new DrawerBonusItemWidget(parent.getContext());
    // The widget is built in code from the parent's context; WRAP_CONTENT lets the row's height
    // follow its content.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerBonusItemWidget object, final int position) {
    // Throws when the controller validates models and the hash no longer matches the one recorded
    // in addTo, meaning a setter ran after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DrawerBonusItemWidget object) {
    super.bind(object);
    // This is the full bind, used for a fresh view or one last bound to another model class. The
    // callbacks are set before acceptState, so the widget already has them when it draws the
    // state.
    object.setOnItemClickListener(onItemClickListener_field);
    object.setOnEnterPromoCodeClickListener(onEnterPromoCodeClickListener_field);
    object.acceptState(acceptState_DrawerBonusItemVO);
  }

  @Override
  public void bind(DrawerBonusItemWidget object, EpoxyModel previousModel) {
    // A view last bound to a different model type gets the full bind, because there are no fields
    // to compare against.
    if (!(previousModel instanceof DrawerBonusItemWidget_)) {
      bind(object);
      return;
    }
    DrawerBonusItemWidget_ that = (DrawerBonusItemWidget_) previousModel;
    super.bind(object);
    // A callback is pushed only when its presence differs from the previous model's, which mirrors
    // how equals compares callbacks.
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      object.setOnItemClickListener(onItemClickListener_field);
    }
    if ((onEnterPromoCodeClickListener_field == null) != (that.onEnterPromoCodeClickListener_field == null)) {
      object.setOnEnterPromoCodeClickListener(onEnterPromoCodeClickListener_field);
    }
    // The state is redrawn only when it differs by equals from the previous model's, including
    // when one side is null. An equal state skips acceptState.
    if ((acceptState_DrawerBonusItemVO != null) ? !acceptState_DrawerBonusItemVO.equals(that.acceptState_DrawerBonusItemVO) : that.acceptState_DrawerBonusItemVO != null) {
      object.acceptState(acceptState_DrawerBonusItemVO);
    }
  }

  @Override
  public void handlePostBind(final DrawerBonusItemWidget object, int position) {
    // The bound hook runs before the post-bind check, so a hook that changes this model can trip
    // that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerBonusItemWidget_ onBind(OnModelBoundListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> listener) {
    // onMutation lets Epoxy report a change to a model that is already added to a controller. The
    // setters below follow the same pattern before storing their value.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerBonusItemWidget object) {
    // Unbinding removes the view's click callbacks, so a recycled widget keeps no reference to
    // this model's handlers. The state stays on the view until the next bind replaces it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnItemClickListener(null);
    object.setOnEnterPromoCodeClickListener(null);
  }

  @Override
  public DrawerBonusItemWidget_ onUnbind(OnModelUnboundListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DrawerBonusItemWidget object) {
    // The hook sees each visibility change before the base class handles it; onVisibilityChanged
    // below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerBonusItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerBonusItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerBonusItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerBonusItemWidget_, DrawerBonusItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ acceptState(DrawerBonusItemVO acceptState) {
    // Rejecting null keeps bit 0 a reliable sign that a real state was given, which addTo relies
    // on.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_DrawerBonusItemVO = acceptState;
    return this;
  }

  /**
   * This no-argument overload reads back what the setter above stored.
   */
  public DrawerBonusItemVO acceptState() {
    return acceptState_DrawerBonusItemVO;
  }

  @Override
  public DrawerBonusItemWidget_ onItemClickListener(Function1<? super DrawerBonusItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_field = onItemClickListener;
    return this;
  }

  public Function1<? super DrawerBonusItemVO, Unit> onItemClickListener() {
    return onItemClickListener_field;
  }

  @Override
  public DrawerBonusItemWidget_ onEnterPromoCodeClickListener(Function1<? super DrawerBonusItemVO, Unit> onEnterPromoCodeClickListener) {
    onMutation();
    this.onEnterPromoCodeClickListener_field = onEnterPromoCodeClickListener;
    return this;
  }

  public Function1<? super DrawerBonusItemVO, Unit> onEnterPromoCodeClickListener() {
    return onEnterPromoCodeClickListener_field;
  }

  @Override
  public DrawerBonusItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ layout(int layoutRes) {
    // A layout resource cannot apply, because buildView creates the widget in code;
    // getDefaultLayout throws for the same reason.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerBonusItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerBonusItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DrawerBonusItemWidget_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.acceptState_DrawerBonusItemVO = null;
    this.onItemClickListener_field = null;
    this.onEnterPromoCodeClickListener_field = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity, type and the base class's fields, such as the id, are checked first.
    if (this == o) {
      return true;
    }
    if (!(o instanceof DrawerBonusItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerBonusItemWidget_ that = (DrawerBonusItemWidget_) o;
    // Hooks and callbacks compare by presence only. Two models with the same state and fresh but
    // present lambdas are equal, so they cause no update.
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
    // The state check is null-aware: the states match when both are null, or when the non-null one
    // equals the other's.
    if ((acceptState_DrawerBonusItemVO != null ? !acceptState_DrawerBonusItemVO.equals(that.acceptState_DrawerBonusItemVO) : that.acceptState_DrawerBonusItemVO != null)) {
      return false;
    }
    if ((onItemClickListener_field == null) != (that.onItemClickListener_field == null)) {
      return false;
    }
    if ((onEnterPromoCodeClickListener_field == null) != (that.onEnterPromoCodeClickListener_field == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each hook or callback adds 1 when present and 0 when absent, and the state
    // adds its own hash. From a base hash h with only the bound hook set, the first two steps give
    // 31*h+1, then 31*(31*h+1)+0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DrawerBonusItemVO != null ? acceptState_DrawerBonusItemVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_field != null ? 1 : 0);
    result = 31 * result + (onEnterPromoCodeClickListener_field != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state is printed, followed by the base class's text.
    return "DrawerBonusItemWidget_{"
        + "acceptState_DrawerBonusItemVO=" + acceptState_DrawerBonusItemVO
        + "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always returns the full span: in a grid of 3 columns this returns 3, so the row takes a line
    // to itself.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returning 0 leaves the view type to Epoxy, which then assigns one per model class, because
    // there is no layout id to use.
    return 0;
  }
}
