/*
 * Builds a HelpCenterDictionaryHeaderLetterWidget in code and pushes two required attributes into
 * it: a header-letter value object and a click callback that takes an Integer. Each attribute
 * setter rejects null, marks a bit in a two-bit BitSet and calls onMutation, and addTo refuses the
 * model unless both bits are set. On binding, bind copies the attributes onto the view, either in
 * full or only where they differ from a previous model of the same type. handlePostBind then fires
 * the bound listener, rechecks that the model was not changed, and calls render on the view.
 * equals and hashCode compare the value object by content but the callback and all four listeners
 * only by whether they are present.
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
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterDictionaryHeaderLetterVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class HelpCenterDictionaryHeaderLetterWidgetModel_ extends EpoxyModel<HelpCenterDictionaryHeaderLetterWidget> implements GeneratedModel<HelpCenterDictionaryHeaderLetterWidget>, HelpCenterDictionaryHeaderLetterWidgetModelBuilder {
  private OnModelBoundListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 is set by acceptState and bit 1 by onLetterClickListener, and reset clears both, so the
   * set bits show which required attributes were assigned since creation or the last reset.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(2);
  private HelpCenterDictionaryHeaderLetterVO acceptState_HelpCenterDictionaryHeaderLetterVO;
  /**
   * Compared only by whether it is null in equals, hashCode and the diffing bind, so replacing one
   * non-null callback with another does not count as a change there.
   */
  private Function1<? super Integer, Unit> onLetterClickListener_Function1;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is passed to the controller before the required-attribute checks run, so a failed
    // check throws after that hand-off.
    super.addTo(controller);
    addWithDebugValidation(controller);

    // The callback is checked before the state, so a model missing both fails with the callback
    // message.
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setOnLetterClickListener");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidget buildView(ViewGroup parent) {
    HelpCenterDictionaryHeaderLetterWidget v = new HelpCenterDictionaryHeaderLetterWidget(parent.getContext());
    // The view wraps its content in both directions, and no layout resource is involved; layout
    // and getDefaultLayout throw instead.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final HelpCenterDictionaryHeaderLetterWidget object, final int position) {
    // Fails if the model's state differs from what it was when it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(HelpCenterDictionaryHeaderLetterWidget object) {
    super.bind(object);
    // The callback is handed to the view before the state, in this full bind and again in the
    // diffing bind below.
    object.setOnLetterClickListener(onLetterClickListener_Function1);
    object.acceptState(acceptState_HelpCenterDictionaryHeaderLetterVO);
  }

  @Override
  public void bind(HelpCenterDictionaryHeaderLetterWidget object, EpoxyModel previousModel) {
    // instanceof is false for null, so a missing previous model or one of another type takes the
    // full bind.
    if (!(previousModel instanceof HelpCenterDictionaryHeaderLetterWidgetModel_)) {
      bind(object);
      return;
    }
    HelpCenterDictionaryHeaderLetterWidgetModel_ that = (HelpCenterDictionaryHeaderLetterWidgetModel_) previousModel;
    super.bind(object);
    // Reapplied only when the callback goes from null to non-null or back. The setter rejects null
    // and addTo requires the callback, so two added models both hold one, and the view keeps the
    // callback from its last full bind.
    if ((onLetterClickListener_Function1 == null) != (that.onLetterClickListener_Function1 == null)) {
      object.setOnLetterClickListener(onLetterClickListener_Function1);
    }
    // A null-safe equals check: the state is pushed only when the value objects differ, so an
    // equal value object leaves the view untouched.
    if (acceptState_HelpCenterDictionaryHeaderLetterVO != null ? !acceptState_HelpCenterDictionaryHeaderLetterVO.equals(that.acceptState_HelpCenterDictionaryHeaderLetterVO) : that.acceptState_HelpCenterDictionaryHeaderLetterVO != null) {
      object.acceptState(acceptState_HelpCenterDictionaryHeaderLetterVO);
    }
  }

  @Override
  public void handlePostBind(final HelpCenterDictionaryHeaderLetterWidget object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before the consistency check, so a listener that changes this model
      // makes the check below throw with the "during the bind call" message.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    // render comes last, after both attributes are on the view and after the listener and the
    // check have run.
    object.render();
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ onBind(
      OnModelBoundListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener) {
    // Every setter calls onMutation before storing its value, so changing a model that was already
    // added can be flagged.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(HelpCenterDictionaryHeaderLetterWidget object) {
    // The base unbind runs before the unbound listener, while the visibility callbacks below
    // notify their listener before calling the base method.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ onUnbind(
      OnModelUnboundListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, HelpCenterDictionaryHeaderLetterWidget object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, HelpCenterDictionaryHeaderLetterWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<HelpCenterDictionaryHeaderLetterWidgetModel_, HelpCenterDictionaryHeaderLetterWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ acceptState(
      HelpCenterDictionaryHeaderLetterVO acceptState) {
    // Null is rejected before the bit is set, so a failed call leaves the attribute unassigned and
    // addTo still throws for it.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_HelpCenterDictionaryHeaderLetterVO = acceptState;
    return this;
  }

  /**
   * Returns null until acceptState is called and again after reset.
   */
  public HelpCenterDictionaryHeaderLetterVO acceptState() {
    return acceptState_HelpCenterDictionaryHeaderLetterVO;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ onLetterClickListener(
      Function1<? super Integer, Unit> onLetterClickListener) {
    // Same rule as acceptState: a rejected null leaves bit 1 clear.
    if (onLetterClickListener == null) {
      throw new IllegalArgumentException("onLetterClickListener cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.onLetterClickListener_Function1 = onLetterClickListener;
    return this;
  }

  public Function1<? super Integer, Unit> onLetterClickListener() {
    return onLetterClickListener_Function1;
  }

  /**
   * Each id overload forwards to the base class and returns this so that calls can be chained.
   */
  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ layout(int layoutRes) {
    // Any layout resource is refused because the view is built in buildView.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ show() {
    // show and hide only forward to the base class and return this for chaining.
    super.show();
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public HelpCenterDictionaryHeaderLetterWidgetModel_ reset() {
    // After reset, listeners, attributes and bits are all cleared, so addTo throws until both
    // required setters are called again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_HelpCenterDictionaryHeaderLetterVO = null;
    onLetterClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof HelpCenterDictionaryHeaderLetterWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HelpCenterDictionaryHeaderLetterWidgetModel_ that = (HelpCenterDictionaryHeaderLetterWidgetModel_) o;
    // The four listeners count only by presence: two models with different non-null bound
    // listeners are still equal here.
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
    // Unlike the listeners, the value object is compared by content, with two nulls counting as
    // equal.
    if (acceptState_HelpCenterDictionaryHeaderLetterVO != null ? !acceptState_HelpCenterDictionaryHeaderLetterVO.equals(that.acceptState_HelpCenterDictionaryHeaderLetterVO) : that.acceptState_HelpCenterDictionaryHeaderLetterVO != null) {
      return false;
    }
    if ((onLetterClickListener_Function1 == null) != (that.onLetterClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals so that equal models hash alike. Each present listener or callback adds 1 and
    // the value object adds its own hashCode. With base hash s, no listeners, value object hash h
    // and a callback, the result is (s·31⁴·31 + h)·31 + 1, since each missing listener contributes
    // 0 after a multiply by 31.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_HelpCenterDictionaryHeaderLetterVO != null ? acceptState_HelpCenterDictionaryHeaderLetterVO.hashCode() : 0);
    result = 31 * result + (onLetterClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the value object appears in the text; the callback and the listeners are left out.
    return "HelpCenterDictionaryHeaderLetterWidgetModel_{"
        + "acceptState_HelpCenterDictionaryHeaderLetterVO=" + acceptState_HelpCenterDictionaryHeaderLetterVO
        + "}"
        + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Every instance takes the full row: with totalSpanCount 4, the result is 4 for any position
    // or item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Every instance of this model returns the same fixed view type, 0.
    return 0;
  }
}
