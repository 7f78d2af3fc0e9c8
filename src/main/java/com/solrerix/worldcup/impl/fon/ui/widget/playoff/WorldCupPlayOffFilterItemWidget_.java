/*
 * Describes one play-off filter item as a RecyclerView row whose view is built in code, holding a
 * required WorldCupOverviewFilterItemVO and an optional click callback. Fluent setters store
 * values after onMutation(), and addTo rejects the model if viewObject was never set. Binding
 * copies both values onto the widget, and the two-argument bind skips values that match the
 * previous model. Unbinding drops the click callback from the view. equals and hashCode compare
 * viewObject by value but every listener only by presence, and the controller's diffing depends on
 * those two methods.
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

/**
 * Internal Epoxy generated model class for WorldCupPlayOffFilterItemWidget.
 * <p>
 */
public class WorldCupPlayOffFilterItemWidget_ extends EpoxyModel<WorldCupPlayOffFilterItemWidget> implements GeneratedModel<WorldCupPlayOffFilterItemWidget>, WorldCupPlayOffFilterItemWidgetBuilder {
  /**
   * Optional lifecycle callbacks set through onBind, onUnbind and the two onVisibility setters;
   * equals and hashCode look only at whether each is null.
   */
  private OnModelBoundListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  // mutable data exempted from hash/equals/toString
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  /**
   * Null until viewObject(...) succeeds, and null again after reset().
   */
  private WorldCupOverviewFilterItemVO viewObject;

  /**
   * Null means the widget gets a null click callback on bind.
   */
  private Function1< ? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The super call and addWithDebugValidation run before the required-value check, so the
    // exception fires even after the controller call has started.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupPlayOffFilterItemWidget buildView(ViewGroup parent) {
    // The view is made in code from the parent's Context, which is why layout(int) and
    // getDefaultLayout() refuse layout resources.
    WorldCupPlayOffFilterItemWidget v = new WorldCupPlayOffFilterItemWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final WorldCupPlayOffFilterItemWidget object, final int position) {
    // Fails if this model's state changed between addTo and binding, using the hash taken when it
    // was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(WorldCupPlayOffFilterItemWidget object) {
    super.bind(object);
    // A full bind always pushes both values, including a null click callback.
    object.setViewObject(viewObject);
    object.setOnItemClickListener(onItemClickListener);
  }

  @Override
  public void bind(WorldCupPlayOffFilterItemWidget object, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to compare, so everything is pushed.
    if (!(previousModel instanceof WorldCupPlayOffFilterItemWidget_)) {
      bind(object);
      return;
    }
    WorldCupPlayOffFilterItemWidget_ that = (WorldCupPlayOffFilterItemWidget_) previousModel;
    super.bind(object);
    // viewObject is compared with equals, so an equal but distinct instance does not trigger
    // setViewObject.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      object.setViewObject(viewObject);
    }
    // Only a change in presence re-sets the callback: if the old and new models both hold
    // different non-null lambdas, (false) != (false) is false and the view keeps the old lambda.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(WorldCupPlayOffFilterItemWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs before the check, so a listener that mutates the model makes the
      // check throw.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ onBind(OnModelBoundListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener) {
    // onMutation() runs before each field write, letting the base model reject changes made after
    // the model was added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(WorldCupPlayOffFilterItemWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      // The model's unbound listener sees the view while it still holds the click callback.
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the view's callback so a recycled view keeps no reference to this model's lambda.
    object.setOnItemClickListener(null);
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ onUnbind(OnModelUnboundListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupPlayOffFilterItemWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The model's own listener runs before the base-class handler.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, WorldCupPlayOffFilterItemWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ onVisibilityChanged(OnModelVisibilityChangedListener<WorldCupPlayOffFilterItemWidget_, WorldCupPlayOffFilterItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ viewObject(WorldCupOverviewFilterItemVO viewObject) {
    // A null argument throws before bit 0 is set, so a failed call leaves the model still invalid
    // for addTo.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public WorldCupOverviewFilterItemVO viewObject() {
    return viewObject;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ onItemClickListener(
      Function1< ? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener) {
    // Accepts null and sets no bit, because this value is optional.
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1< ? super WorldCupOverviewFilterItemVO, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ layout(int layoutRes) {
    // Always throws; this model cannot switch to a layout resource.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ spanSizeOverride(
      SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Always throws, like layout(int), because buildView supplies the view.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public WorldCupPlayOffFilterItemWidget_ reset() {
    // Clears every field and the bit set, so addTo throws again until viewObject(...) is called.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject = null;
    onItemClickListener = null;
    // The base reset runs last, after this class's fields are cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // A model of any other class never equals this one, even with the same id.
    if (!(o instanceof WorldCupPlayOffFilterItemWidget_)) return false;
    if (!super.equals(o)) return false;
    WorldCupPlayOffFilterItemWidget_ that = (WorldCupPlayOffFilterItemWidget_) o;
    // Listener fields count only by null versus non-null, so two models with different callbacks
    // still compare equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) return false;
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the usual 31 multiplier; for example, a set bound listener adds 1 before the next
    // multiply, an unset one adds 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // As in equals, the click callback contributes only 1 or 0, keeping hashCode consistent with
    // equals.
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only viewObject, then the base model's text; listeners are left out.
    return "WorldCupPlayOffFilterItemWidget_{" +
        "viewObject_WorldCupOverviewFilterItemVO=" + viewObject +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the whole span count, so the item fills a full row; in a 3-span grid it returns 3.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A view type of 0 is returned for every instance of this model.
    return 0;
  }
}
