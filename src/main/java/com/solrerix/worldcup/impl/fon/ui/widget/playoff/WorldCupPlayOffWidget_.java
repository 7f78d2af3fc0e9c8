/*
 * An Epoxy model that builds a WorldCupPlayOffWidget in code and passes it one required view
 * object and two optional click callbacks. Each setter calls onMutation, stores its value and
 * returns this for chaining, and addTo refuses a model whose view object was never set. On bind
 * the model pushes its values into the view; when given a previous model of the same type it
 * pushes only the values that differ. Callbacks count in equals, hashCode and diffing only by
 * whether they are null. handlePostBind calls afterPropsSet on the view once every value is in
 * place.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.playoff;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupPlayOffWidget_
    extends EpoxyModel<WorldCupPlayOffWidget> implements GeneratedModel<WorldCupPlayOffWidget>, WorldCupPlayOffWidgetBuilder {
  private OnModelBoundListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Only bit 0 is set or read here. It records that viewObject(...) was called, addTo checks it,
   * and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * Required. viewObject(...) rejects null, so once bit 0 is set this stays non-null until reset.
   */
  private WorldCupPlayOffVO viewObject_WorldCupPlayOffVO;

  /**
   * Optional and may stay null. unbind clears it on the view, and bind sets it again.
   */
  private Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener_Function1;

  private Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener_Function1;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // A model built with only id(...) and onEventClickListener(...) fails here, because bit 0 was
    // never set.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupPlayOffWidget buildView(ViewGroup parent) {
    WorldCupPlayOffWidget v = new WorldCupPlayOffWidget(parent.getContext());
    // Width matches the parent and height wraps the content. getSpanSize also gives the model a
    // full row in a grid.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final WorldCupPlayOffWidget object, final int position) {
    // Fails with this message and position if the model's state differs from what it was when it
    // was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(final WorldCupPlayOffWidget object) {
    super.bind(object);
    // All three values reach the view before handlePostBind calls afterPropsSet, so the view can
    // rely on them there.
    object.setOnFilterClickListener(onFilterClickListener_Function1);
    object.setViewObject(viewObject_WorldCupPlayOffVO);
    object.setOnEventClickListener(onEventClickListener_Function1);
  }

  @Override
  public void bind(final WorldCupPlayOffWidget object, EpoxyModel previousModel) {
    // With no comparable previous model there is nothing to diff, so every value is set.
    if (!(previousModel instanceof WorldCupPlayOffWidget_)) {
      bind(object);
      return;
    }

    WorldCupPlayOffWidget_ that = (WorldCupPlayOffWidget_) previousModel;

    super.bind(object);
    // Only null-ness is compared. A switch from one non-null callback to another does not call the
    // setter, while a change between null and non-null does.
    if ((onFilterClickListener_Function1 == null) != (that.onFilterClickListener_Function1 == null)) {
      object.setOnFilterClickListener(onFilterClickListener_Function1);
    }
    // Null-safe comparison. The setter runs when exactly one side is null, or when both are
    // non-null and equals returns false.
    if (viewObject_WorldCupPlayOffVO != null ? !viewObject_WorldCupPlayOffVO.equals(that.viewObject_WorldCupPlayOffVO) : that.viewObject_WorldCupPlayOffVO != null) {
      object.setViewObject(viewObject_WorldCupPlayOffVO);
    }
    if ((onEventClickListener_Function1 == null) != (that.onEventClickListener_Function1 == null)) {
      object.setOnEventClickListener(onEventClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final WorldCupPlayOffWidget object, int position) {
    // The bound listener runs before the check below, so the check also sees any change made to
    // the model inside the listener.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Called last, after the listener and the validation, so the view acts on a complete and
    // unchanged set of values.
    object.afterPropsSet();
  }

  @Override
  public WorldCupPlayOffWidget_ onBind(
      OnModelBoundListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener)
       {
    // Every setter calls onMutation before it writes, so Epoxy can reject a change to a model that
    // is already in use.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(WorldCupPlayOffWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Only the callbacks are cleared, so the view does not keep them once the model is detached.
    // The view object stays on the view.
    object.setOnFilterClickListener((Function1) null);
    object.setOnEventClickListener((Function1) null);
  }

  @Override
  public WorldCupPlayOffWidget_ onUnbind(
      OnModelUnboundListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      WorldCupPlayOffWidget object) {
    // The user listener is notified before the base class handles the state change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupPlayOffWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorldCupPlayOffWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorldCupPlayOffWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupPlayOffWidget_, WorldCupPlayOffWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ viewObject(WorldCupPlayOffVO viewObject) {
    // The null check comes before the bit is set and before onMutation, so a rejected call leaves
    // the model unchanged.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_WorldCupPlayOffVO = viewObject;
    return this;
  }

  /**
   * Returns null until viewObject(...) has been called, and again after reset.
   */
  public WorldCupPlayOffVO viewObject() {
    return viewObject_WorldCupPlayOffVO;
  }

  @Override
  public WorldCupPlayOffWidget_ onFilterClickListener(Function1<? super WorldCupOverviewFilterItemVO, Unit> function) {
    onMutation();
    this.onFilterClickListener_Function1 = function;
    return this;
  }

  public Function1<? super WorldCupOverviewFilterItemVO, Unit> onFilterClickListener() {
    return onFilterClickListener_Function1;
  }

  @Override
  public WorldCupPlayOffWidget_ onEventClickListener(Function1<? super WorldCupPlayOffEventVO, Unit> function) {
    onMutation();
    this.onEventClickListener_Function1 = function;
    return this;
  }

  public Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener() {
    return onEventClickListener_Function1;
  }

  @Override
  public WorldCupPlayOffWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ id(CharSequence key1, CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ layout(int layoutRes) {
    // The view is created in buildView, so a layout resource has nothing to inflate and is
    // refused.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupPlayOffWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupPlayOffWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Same reason as layout(int): no layout resource exists for this model.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always the whole row: with totalSpanCount 4, the span is 4 at any position.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public WorldCupPlayOffWidget_ reset() {
    // Every field and the assigned-attribute bits are cleared before super.reset, so a reused
    // instance starts with viewObject unset and addTo fails until it is set again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_WorldCupPlayOffVO = null;
    onFilterClickListener_Function1 = null;
    onEventClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof WorldCupPlayOffWidget_)) return false;
    // Base state such as the id is compared first, then the fields below.
    if (!super.equals(o)) return false;
    WorldCupPlayOffWidget_ that = (WorldCupPlayOffWidget_) o;
    // Listeners are compared only by whether they are null. Two models holding different non-null
    // listeners therefore compare equal and do not trigger a rebind.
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
    // The view object is the only field compared by value, so its equals decides whether the
    // content counts as changed.
    if (viewObject_WorldCupPlayOffVO != null ? !viewObject_WorldCupPlayOffVO.equals(that.viewObject_WorldCupPlayOffVO) : that.viewObject_WorldCupPlayOffVO != null) {
      return false;
    }
    if ((onFilterClickListener_Function1 == null) != (that.onFilterClickListener_Function1 == null)) {
      return false;
    }
    if ((onEventClickListener_Function1 == null) != (that.onEventClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 if set and 0 if not, matching equals. Two models that differ only in
    // which non-null callback they hold get the same hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // A null view object contributes 0, which can only happen before viewObject(...) is called or
    // after reset.
    result = 31 * result + (viewObject_WorldCupPlayOffVO != null ? viewObject_WorldCupPlayOffVO.hashCode() : 0);
    result = 31 * result + (onFilterClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onEventClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed here, followed by the base class text; callbacks and
    // listeners are left out.
    return "WorldCupPlayOffWidget_{" +
        "viewObject_WorldCupPlayOffVO=" + viewObject_WorldCupPlayOffVO +
        "}" + super.toString();
  }
}
