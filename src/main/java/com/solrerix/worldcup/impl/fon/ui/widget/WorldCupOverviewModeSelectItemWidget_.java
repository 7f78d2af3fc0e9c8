/*
 * Describes a list item for the Epoxy library that builds a WorldCupOverviewModeSelectItemWidget
 * in code, holds a view object and an optional click callback, and pushes both onto the widget
 * when bound. Each setter calls onMutation and returns this for chaining, and a bit set records
 * whether viewObject was given, which addTo demands. Binding against a previous model of the same
 * class re-applies only what changed, and unbind clears the click callback. equals and hashCode
 * compare the view object by value but the listeners only by whether they are null, and Epoxy's
 * diffing relies on these to decide when to rebind.
 */
package com.solrerix.worldcup.impl.fon.ui.widget;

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

public class WorldCupOverviewModeSelectItemWidget_ extends EpoxyModel<WorldCupOverviewModeSelectItemWidget> implements GeneratedModel<WorldCupOverviewModeSelectItemWidget>, WorldCupOverviewModeSelectItemWidgetBuilder {
  private OnModelBoundListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 records that viewObject was set and is the only index that the code here sets or reads;
   * reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private WorldCupOverviewModeSelectItemVO viewObject;

  /**
   * Unlike viewObject this may stay null, and nothing in addTo requires it.
   */
  private Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The base class adds the model first and the required-field check runs afterwards, so a
    // missing viewObject surfaces as an IllegalStateException thrown from addTo itself.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget buildView(ViewGroup parent) {
    // The widget is created in code, so no layout resource is used; it takes the parent's full
    // width and wraps its own height.
    WorldCupOverviewModeSelectItemWidget view = new WorldCupOverviewModeSelectItemWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final WorldCupOverviewModeSelectItemWidget view, final int position) {
    // Compares the model's current state with the state recorded when it was added, so calling a
    // setter after addTo fails here, before the view is filled.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(WorldCupOverviewModeSelectItemWidget view) {
    super.bind(view);
    view.setViewObject(viewObject);
    view.setOnItemClickListener(onItemClickListener);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void bind(final WorldCupOverviewModeSelectItemWidget view, EpoxyModel previousModel) {
    // A previous model of another class, or null, carries nothing to compare against, so every
    // property is applied through the full bind.
    if (!(previousModel instanceof WorldCupOverviewModeSelectItemWidget_)) {
      bind(view);
      return;
    }
    WorldCupOverviewModeSelectItemWidget_ that = (WorldCupOverviewModeSelectItemWidget_) previousModel;
    super.bind(view);
    // Null-safe comparison: the view is updated only when the two view objects differ by equals,
    // so an equal view object leaves the widget untouched.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) {
      view.setViewObject(viewObject);
    }
    // Only a change in null-ness re-applies the callback: if the old model held lambda A and the
    // new one holds lambda B, both non-null, the view keeps A.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      view.setOnItemClickListener(onItemClickListener);
    }
  }

  @Override
  public void handlePostBind(final WorldCupOverviewModeSelectItemWidget view, final int position) {
    // The bound listener runs before the second state check, so a listener that changes this model
    // makes that check throw.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ onBind(
      OnModelBoundListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener) {
    // Every setter calls onMutation before storing its value, which lets the base class reject
    // changes to a model that has already been added.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(WorldCupOverviewModeSelectItemWidget view) {
    super.unbind(view);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
    }
    // Only the callback is cleared, so a recycled widget cannot invoke a callback from the model
    // it last showed; the view object stays on the widget until the next bind.
    view.setOnItemClickListener(null);
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ onUnbind(
      OnModelUnboundListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupOverviewModeSelectItemWidget view) {
    // The registered listener is told first, then the base class handles the same event.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorldCupOverviewModeSelectItemWidget view) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupOverviewModeSelectItemWidget_, WorldCupOverviewModeSelectItemWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ viewObject(
      WorldCupOverviewModeSelectItemVO viewObject) {
    // Null is rejected before bit 0 is set, so a failed call leaves the model still counted as
    // lacking a view object.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public WorldCupOverviewModeSelectItemVO viewObject() {
    return viewObject;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ onItemClickListener(
      Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super WorldCupOverviewModeSelectItemVO, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ id(CharSequence key1,
      CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ layout(int layoutRes) {
    // The widget is always built by buildView, so a layout resource can't be honoured and setting
    // one fails at once.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // Reached only if something asks for a default layout, which this code never supplies.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  public WorldCupOverviewModeSelectItemWidget_ reset() {
    // Clears everything, including the required-field bit, so viewObject must be set again before
    // the model can be added.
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
    if (o == this) return true;
    if (!(o instanceof WorldCupOverviewModeSelectItemWidget_)) return false;
    if (!super.equals(o)) return false;
    WorldCupOverviewModeSelectItemWidget_ that = (WorldCupOverviewModeSelectItemWidget_) o;
    // Listeners are compared only by whether they are set: two models with the same view object
    // and different non-null click lambdas are equal, so diffing treats them as unchanged.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // The view object is the only property compared by value, so its equals decides whether a
    // rebind happens.
    if ((viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null)) return false;
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so that equal models hash alike: each step multiplies by 31 and adds the next
    // part, a listener contributing 1 when set and 0 when null, and the view object its own hash
    // or 0.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed, followed by the base model's own string.
    return "WorldCupOverviewModeSelectItemWidget_{"
        + "viewObject_WorldCupOverviewModeSelectItemVO=" + viewObject
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int spanCount, int position, int itemCount) {
    // Returns the whole span count, so in a grid the item fills a full row; with spanCount 3 it
    // takes all 3 spans.
    return spanCount;
  }
}
