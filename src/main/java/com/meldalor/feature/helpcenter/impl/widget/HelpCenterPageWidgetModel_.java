/*
 * Describes and binds a HelpCenterPageWidget that is built in code and sized to fill its parent in
 * both directions. The model carries a HelpCenterPageVO state and a callback for HelpCenterUiEvent
 * values, and it pushes both into the widget on bind. Builder-style setters record each required
 * attribute in a bit set, and addTo checks those bits. Binding against a previous model of the
 * same type re-applies only the attributes that differ. After every bind, the bound listener runs
 * before the widget's render call. equals and hashCode compare the state by value, but the
 * listeners and callback only by whether they are null.
 */
package com.meldalor.feature.helpcenter.impl.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterPageVO;
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HelpCenterPageWidgetModel_ extends EpoxyModel<HelpCenterPageWidget> implements GeneratedModel<HelpCenterPageWidget>, HelpCenterPageWidgetModelBuilder {
  private OnModelBoundListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 marks acceptState as assigned and bit 1 marks onUiEventListener. The setters set these
   * bits, reset clears them and addTo reads them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);

  private HelpCenterPageVO acceptState;

  /**
   * Appears in equals, hashCode and the diffing bind only as null or non-null, never by identity
   * or value.
   */
  private Function1<? super HelpCenterUiEvent, Unit> onUiEventListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Both required attributes must be set before this model is added. For example, a model given
    // only acceptState passes the bit 0 check and then throws at the bit 1 check with the listener
    // message.
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setOnUiEventListener");
    }
  }

  @Override
  public HelpCenterPageWidget buildView(ViewGroup parent) {
    HelpCenterPageWidget v = new HelpCenterPageWidget(parent.getContext());
    // MATCH_PARENT in both directions makes the widget as wide and as tall as the parent. It pairs
    // with getSpanSize, which gives the item every span.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HelpCenterPageWidget object, final int position) {
    // Fails if the model's state differs from what it was when added to the controller, so changes
    // made after addTo are caught here.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void bind(HelpCenterPageWidget object) {
    super.bind(object);
    // The state is applied before the event callback, and render only runs later in
    // handlePostBind.
    object.acceptState(acceptState);
    object.setOnUiEventListener(onUiEventListener);
  }

  @Override
  public void bind(HelpCenterPageWidget object, EpoxyModel previousModel) {
    // A previous model of another type, or null, gives no baseline to compare against, so
    // everything is applied through the full bind.
    if (!(previousModel instanceof HelpCenterPageWidgetModel_)) {
      bind(object);
      return;
    }
    HelpCenterPageWidgetModel_ that = (HelpCenterPageWidgetModel_) previousModel;
    super.bind(object);
    // The state is pushed only when it is unequal by equals. An old and a new value that are
    // equal, or both null, skip the call entirely.
    if ((acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null)) {
      object.acceptState(acceptState);
    }
    // The callback is re-set only when exactly one side is null. The setter rejects null and addTo
    // requires the callback, so for two added models this check finds both non-null, and a new
    // callback does not reach the widget by this path.
    if (((onUiEventListener == null) != (that.onUiEventListener == null))) {
      object.setOnUiEventListener(onUiEventListener);
    }
  }

  @Override
  public void handlePostBind(final HelpCenterPageWidget object, int position) {
    // The bound listener sees the widget after state and callback are applied, but before the
    // validation and the render call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // Rendering last lets the widget draw with both attributes already in place, whether they came
    // from the full bind or the diffing bind.
    object.render();
  }

  @Override
  public HelpCenterPageWidgetModel_ onBind(
      OnModelBoundListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener) {
    // The model is told of the change before the listener is stored, in the same order every
    // setter here uses.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HelpCenterPageWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HelpCenterPageWidgetModel_ onUnbind(
      OnModelUnboundListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final HelpCenterPageWidget object) {
    // The caller's listener runs before the base class handles the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HelpCenterPageWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final HelpCenterPageWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HelpCenterPageWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HelpCenterPageWidgetModel_, HelpCenterPageWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * @param acceptState the new value
   * <p>
   * Required.
   */
  @Override
  public HelpCenterPageWidgetModel_ acceptState(HelpCenterPageVO acceptState) {
    // A null argument throws before the bit or the field is touched, so a failed call leaves the
    // model exactly as it was.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  public HelpCenterPageVO acceptState() {
    return acceptState;
  }

  /**
   * @param onUiEventListener the new value
   * <p>
   * Required.
   */
  @Override
  public HelpCenterPageWidgetModel_ onUiEventListener(
      Function1<? super HelpCenterUiEvent, Unit> onUiEventListener) {
    if (onUiEventListener == null) {
      throw new IllegalArgumentException("onUiEventListener cannot be null");
    }
    // The bit is set before the value is stored, but the null check above means the bit is only
    // ever set for a real callback.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onUiEventListener = onUiEventListener;
    return this;
  }

  public Function1<? super HelpCenterUiEvent, Unit> onUiEventListener() {
    return onUiEventListener;
  }

  @Override
  public HelpCenterPageWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ layout(int layoutRes) {
    // The view is built in buildView, so a layout resource id is refused rather than stored.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HelpCenterPageWidgetModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HelpCenterPageWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // There is no default layout here. A code path that asks for one fails instead of inflating a
    // resource.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HelpCenterPageWidgetModel_ reset() {
    // Clearing the listeners, the bits and both attributes returns the model to its unassigned
    // state. addTo then throws again until both setters are called.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.assignedAttributes_epoxyGeneratedModel.clear();
    acceptState = null;
    onUiEventListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HelpCenterPageWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HelpCenterPageWidgetModel_ that = (HelpCenterPageWidgetModel_) o;
    // Listeners are compared only by presence, so two models with different non-null bound
    // listeners still count as equal.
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
    // The state is the only attribute compared by value. Two distinct but equal VO instances leave
    // the models equal.
    if ((acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null)) {
      return false;
    }
    if ((onUiEventListener == null) != (that.onUiEventListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when present and 0 otherwise. For example, with only the bound listener
    // set, that step gives 31 times the base hash plus 1, and the other listener steps add 0 each.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // Uses the state's own hashCode to match the value comparison in equals. A null state
    // contributes 0.
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onUiEventListener == null ? 0 : 1);
    return result;
  }

  @Override
  public String toString() {
    // Only the state is printed, ahead of the base class's text. The callback and listeners are
    // left out.
    return "HelpCenterPageWidgetModel_{" +
        "acceptState_HelpCenterPageVO=" + acceptState +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full count makes the item take a whole row in a grid layout, whatever the
    // position or item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // A fixed view type of 0 is returned, because there is no layout resource to take one from.
    return 0;
  }
}
