/*
 * Builds a WorldCupPlayOffGroupWidget in code and carries three values into it: a required view
 * object, and an optional clock and event-click callback. The builder-style setters store each
 * value and call onMutation first. addTo rejects the model if no view object was set. bind copies
 * all three values to the widget, and the overload that takes a previous model re-sets only the
 * values that differ. handlePostBind then runs the bound listener, checks the model was not
 * changed during bind, and calls afterPropsSet. equals and hashCode compare the view object by
 * value but the clock, the callback and the four listeners only by whether they are null, and that
 * choice decides what the two-argument bind treats as a change.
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
import com.meldalor.core.clock.api.IClock;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorldCupPlayOffGroupWidget_ extends EpoxyModel<WorldCupPlayOffGroupWidget> implements GeneratedModel<WorldCupPlayOffGroupWidget>, WorldCupPlayOffGroupWidgetBuilder {
  private OnModelBoundListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 is set only by viewObject(...) and cleared by reset. addTo reads it to tell whether the
   * required view object was ever supplied.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * The clock and click callback default to null and may stay null. The view object has no default
   * and must be set before addTo.
   */
  private IClock clock_IClock = null;

  private WorldCupPlayOffGroupVO viewObject_WorldCupPlayOffGroupVO;

  /**
   * Compared only by null-ness in equals, hashCode and the two-argument bind, so replacing one
   * non-null callback with another does not count as a change there.
   */
  private Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener_Function1 = null;

  /**
   * super.addTo runs first and the debug validation second. The check on bit 0 then throws if
   * viewObject(...) was never called, so a missing view object fails when the model is added
   * rather than when it is bound.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  /**
   * No layout resource is involved: the widget is built from the parent's context and sized to
   * wrap its content in both directions. This is why layout(...) and getDefaultLayout throw.
   */
  @Override
  public WorldCupPlayOffGroupWidget buildView(ViewGroup parent) {
    WorldCupPlayOffGroupWidget v = new WorldCupPlayOffGroupWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Fails if the model's state differs from what it was when added to the controller, which
   * catches setters called after addTo.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final WorldCupPlayOffGroupWidget object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * A full bind: all three values are pushed every time, including nulls for the optional clock
   * and callback.
   */
  @Override
  public void bind(WorldCupPlayOffGroupWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_WorldCupPlayOffGroupVO);
    object.setOnEventClickListener(onEventClickListener_Function1);
    object.setClock(clock_IClock);
  }

  /**
   * A previous model of another class gets a full bind. Otherwise the view object is re-set only
   * when it is not equal to the old one. The callback and clock are re-set only when one side is
   * null and the other is not. For example, an old model with a clock and a new model with a
   * different non-null clock leave the widget's clock untouched.
   */
  @Override
  public void bind(WorldCupPlayOffGroupWidget object, EpoxyModel previousModel) {
    if (!(previousModel instanceof WorldCupPlayOffGroupWidget_)) {
      bind(object);
      return;
    }
    WorldCupPlayOffGroupWidget_ that = (WorldCupPlayOffGroupWidget_) previousModel;
    super.bind(object);
    if ((viewObject_WorldCupPlayOffGroupVO != null ? !viewObject_WorldCupPlayOffGroupVO.equals(that.viewObject_WorldCupPlayOffGroupVO) : that.viewObject_WorldCupPlayOffGroupVO != null)) {
      object.setViewObject(viewObject_WorldCupPlayOffGroupVO);
    }
    if ((onEventClickListener_Function1 == null) != (that.onEventClickListener_Function1 == null)) {
      object.setOnEventClickListener(onEventClickListener_Function1);
    }
    if ((clock_IClock == null) != (that.clock_IClock == null)) {
      object.setClock(clock_IClock);
    }
  }

  /**
   * Order matters: the bound listener runs first, then the check that bind did not mutate the
   * model. afterPropsSet comes last, so the widget sees every value already set.
   */
  @Override
  public void handlePostBind(final WorldCupPlayOffGroupWidget object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.afterPropsSet();
  }

  /**
   * onMutation runs before the field changes, like every setter here. The listener's null-ness
   * also feeds equals and hashCode.
   */
  @Override
  public WorldCupPlayOffGroupWidget_ onBind(
      OnModelBoundListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The click callback is cleared on the view after the unbound listener runs, so the unbound view
   * keeps no reference to it. The view object and clock are left in place.
   */
  @Override
  public void unbind(WorldCupPlayOffGroupWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnEventClickListener(null);
  }

  @Override
  public WorldCupPlayOffGroupWidget_ onUnbind(
      OnModelUnboundListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The user listener is notified before the base class handles the state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, WorldCupPlayOffGroupWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public WorldCupPlayOffGroupWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The user listener gets the visible percentages and pixel sizes first, then the base class
   * handles them.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, WorldCupPlayOffGroupWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public WorldCupPlayOffGroupWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<WorldCupPlayOffGroupWidget_, WorldCupPlayOffGroupWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The null check comes before bit 0 is set, so the required flag is only ever recorded for a
   * non-null view object.
   */
  @Override
  public WorldCupPlayOffGroupWidget_ viewObject(WorldCupPlayOffGroupVO viewObject) {
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_WorldCupPlayOffGroupVO = viewObject;
    return this;
  }

  /**
   * Returns null until viewObject(...) is called, and again after reset.
   */
  public WorldCupPlayOffGroupVO viewObject() {
    return viewObject_WorldCupPlayOffGroupVO;
  }

  /**
   * Accepts null, which clears the clock. Unlike viewObject, nothing here is recorded in the bit
   * set.
   */
  @Override
  public WorldCupPlayOffGroupWidget_ clock(IClock clock) {
    onMutation();
    this.clock_IClock = clock;
    return this;
  }

  public IClock clock() {
    return clock_IClock;
  }

  /**
   * Accepts null. A non-null callback is also cleared from the view on unbind.
   */
  @Override
  public WorldCupPlayOffGroupWidget_ onEventClickListener(
      Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener) {
    onMutation();
    this.onEventClickListener_Function1 = onEventClickListener;
    return this;
  }

  public Function1<? super WorldCupPlayOffEventVO, Unit> onEventClickListener() {
    return onEventClickListener_Function1;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ id(CharSequence key, long key2) {
    super.id(key, key2);
    return this;
  }

  /**
   * Always throws, because the view is created in buildView instead of being inflated.
   */
  @Override
  public WorldCupPlayOffGroupWidget_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public WorldCupPlayOffGroupWidget_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Always takes the full row. With a span count of 4, for example, this model spans all 4, and
   * any override passed to spanSizeOverride is not consulted here.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public WorldCupPlayOffGroupWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  /**
   * No layout id exists to serve as the view type, so 0 is returned.
   */
  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Clears bit 0 along with the values, so the model must get a new viewObject(...) before it can
   * be added again.
   */
  @Override
  public WorldCupPlayOffGroupWidget_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    this.viewObject_WorldCupPlayOffGroupVO = null;
    this.clock_IClock = null;
    this.onEventClickListener_Function1 = null;
    super.reset();
    return this;
  }

  /**
   * Besides the base-class fields, only the view object is compared by value. The clock, the
   * callback and each listener count as equal whenever both are null or both are non-null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof WorldCupPlayOffGroupWidget_)) return false;
    if (!super.equals(o)) return false;
    WorldCupPlayOffGroupWidget_ that = (WorldCupPlayOffGroupWidget_) o;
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
    if ((viewObject_WorldCupPlayOffGroupVO != null ? !viewObject_WorldCupPlayOffGroupVO.equals(that.viewObject_WorldCupPlayOffGroupVO) : that.viewObject_WorldCupPlayOffGroupVO != null)) {
      return false;
    }
    if ((clock_IClock == null) != (that.clock_IClock == null)) {
      return false;
    }
    if ((onEventClickListener_Function1 == null) != (that.onEventClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each optional reference adds 1 when non-null and 0 when null. For example, two
   * models with equal view objects and different non-null clocks hash the same.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_WorldCupPlayOffGroupVO != null ? viewObject_WorldCupPlayOffGroupVO.hashCode() : 0);
    result = 31 * result + (clock_IClock != null ? 1 : 0);
    result = 31 * result + (onEventClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  /**
   * Prints only the view object and clock, then appends the base class's own text after the
   * closing brace.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("WorldCupPlayOffGroupWidget_{");
    sb.append("viewObject_WorldCupPlayOffGroupVO=");
    sb.append(viewObject_WorldCupPlayOffGroupVO);
    sb.append(", ");
    sb.append("clock_IClock=");
    sb.append(clock_IClock);
    sb.append("}");
    sb.append(super.toString());
    return sb.toString();
  }
}
