/*
 * An Epoxy model that builds a DrawerRoundItemWidget in code and passes it an item width, a
 * required DrawerRoundItemVO state and an optional click callback. Each setter stores its value
 * after calling onMutation. handlePreBind and handlePostBind then use
 * validateStateHasNotChangedSinceAdded to detect changes made after the model was added to a
 * controller. addTo rejects a model whose acceptState was never set, which is tracked in a bit
 * set. Binding against a previous model of the same type reapplies only the values that differ,
 * and unbind clears the click callback. equals and hashCode treat every listener by presence
 * alone, not by identity.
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

public class DrawerRoundItemWidget_ extends EpoxyModel<DrawerRoundItemWidget> implements GeneratedModel<DrawerRoundItemWidget>, DrawerRoundItemWidgetBuilder {
  private OnModelBoundListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Tracks which required attributes have been assigned. Only index 1, for acceptState, is ever
   * set or read; reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * Defaults to 0, and that value reaches setItemWidth on every full bind unless itemWidth is
   * called.
   */
  private int itemWidth_Int = 0;

  private DrawerRoundItemVO acceptState_DrawerRoundItemVO;

  /**
   * Optional, so it may stay null; a null value is passed straight to the view's setter.
   */
  private Function1<? super DrawerRoundItemVO, Unit> onItemClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Runs after the superclass and debug validation steps. For example, a model given
    // itemWidth(120) but never acceptState throws here instead of being shown with no state.
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerRoundItemWidget buildView(ViewGroup parent) {
    // The view is sized to wrap its content in width and fill the parent in height.
    // MarginLayoutParams lets margins be applied later.
    DrawerRoundItemWidget v = new DrawerRoundItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DrawerRoundItemWidget object,
      final int position) {
    // Compares the model's current state with the state recorded when it was added, so any setter
    // called in between fails before binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * <pre>
   *     Called when the model is bound and attached to the view
   *
   * </pre>
   */
  @Override
  public void bind(DrawerRoundItemWidget object) {
    super.bind(object);
    // The callback is installed before acceptState and setItemWidth, so it is already in place
    // while the view takes its new state.
    object.setOnItemClickListener(onItemClickListener_Function1);
    object.acceptState(acceptState_DrawerRoundItemVO);
    object.setItemWidth(itemWidth_Int);
  }

  @Override
  public void bind(DrawerRoundItemWidget object, EpoxyModel previousModel) {
    // A previous model of another class gives nothing to diff against, so every value is applied
    // as in a full bind.
    if (!(previousModel instanceof DrawerRoundItemWidget_)) {
      bind(object);
      return;
    }
    DrawerRoundItemWidget_ that = (DrawerRoundItemWidget_) previousModel;
    super.bind(object);
    // Only null versus set is compared, which matches how equals and hashCode treat this field.
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      object.setOnItemClickListener(onItemClickListener_Function1);
    }
    // Null-safe equality check: if both states are null, or the states are equal by equals, the
    // view is not updated.
    if((acceptState_DrawerRoundItemVO != null) ? !acceptState_DrawerRoundItemVO.equals(that.acceptState_DrawerRoundItemVO) : that.acceptState_DrawerRoundItemVO != null) {
      object.acceptState(acceptState_DrawerRoundItemVO);
    }
    // For example, a width of 96 after a previous width of 96 is skipped, while 96 after 0 calls
    // setItemWidth.
    if (itemWidth_Int != that.itemWidth_Int) {
      object.setItemWidth(itemWidth_Int);
    }
  }

  @Override
  public void handlePostBind(final DrawerRoundItemWidget object, int position) {
    // The bound listener runs before the validation, so any change it makes to this model is
    // caught by the check below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // This second check catches changes made during bind or by the bound listener.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerRoundItemWidget_ onBind(OnModelBoundListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener) {
    // onMutation comes before the assignment in every setter, so a model that was already added
    // fails before its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DrawerRoundItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the callback so that a recycled view cannot invoke the callback of the item it showed
    // before.
    object.setOnItemClickListener(null);
  }

  @Override
  public DrawerRoundItemWidget_ onUnbind(OnModelUnboundListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      DrawerRoundItemWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The custom listener is notified before the superclass handling of the same visibility
      // state.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerRoundItemWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DrawerRoundItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerRoundItemWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<DrawerRoundItemWidget_, DrawerRoundItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ itemWidth(int itemWidth) {
    onMutation();
    this.itemWidth_Int = itemWidth;
    return this;
  }

  public int itemWidth() {
    return this.itemWidth_Int;
  }

  @Override
  public DrawerRoundItemWidget_ acceptState(DrawerRoundItemVO acceptState) {
    // Null is rejected before the bit is set, so a failed call leaves the attribute unassigned and
    // addTo will still throw.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    // Marks the required attribute as present, which is what addTo checks.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.acceptState_DrawerRoundItemVO = acceptState;
    return this;
  }

  public DrawerRoundItemVO acceptState() {
    return this.acceptState_DrawerRoundItemVO;
  }

  @Override
  public DrawerRoundItemWidget_ onItemClickListener(Function1<? super DrawerRoundItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_Function1 = onItemClickListener;
    return this;
  }

  public Function1<? super DrawerRoundItemVO, Unit> onItemClickListener() {
    return this.onItemClickListener_Function1;
  }

  @Override
  public DrawerRoundItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ layout(int arg0) {
    // The view is always created in buildView, so a layout resource has no use here.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerRoundItemWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerRoundItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same restriction as layout: there is no default layout resource to provide.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always spans the full row. For example, with totalSpanCount 4 the result is 4,
    // whatever the position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * <pre>
   *     Reset the model to it's unbound state. You should also reset any custom fields or other state you have added to
   *     your model in order to return to the unbound state so that the model can be reused.
   *
   * </pre>
   */
  @Override
  public DrawerRoundItemWidget_ reset() {
    // Every field goes back to its default, including the assigned-attribute bits, so a reused
    // model must call acceptState again before addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    itemWidth_Int = 0;
    acceptState_DrawerRoundItemVO = null;
    onItemClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DrawerRoundItemWidget_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DrawerRoundItemWidget_ that = (DrawerRoundItemWidget_) o;
    // Listeners count only by presence. Two models holding different non-null listeners still
    // compare equal on these fields.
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
    if (itemWidth_Int != that.itemWidth_Int) {
      return false;
    }
    if (acceptState_DrawerRoundItemVO != null ? !acceptState_DrawerRoundItemVO.equals(that.acceptState_DrawerRoundItemVO) : that.acceptState_DrawerRoundItemVO != null) {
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
    // Each listener adds 1 if set and 0 if absent. For example, with only the bound listener set,
    // these four steps add 1, 0, 0, 0 in turn before each multiply by 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + itemWidth_Int;
    // The state is hashed by value, consistent with the equals comparison above.
    result = 31 * result + (acceptState_DrawerRoundItemVO != null ? acceptState_DrawerRoundItemVO.hashCode() : 0);
    result = 31 * result + (onItemClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only width and state are printed; listeners and the click callback are left out.
    return "DrawerRoundItemWidget_{"
        + "itemWidth_Int=" + itemWidth_Int
        + ", acceptState_DrawerRoundItemVO=" + acceptState_DrawerRoundItemVO
        + "}"
        + super.toString();
  }
}
