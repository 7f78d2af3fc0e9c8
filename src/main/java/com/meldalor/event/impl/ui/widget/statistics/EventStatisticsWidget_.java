/*
 * Describes one full-width statistics row for an Epoxy list. A controller supplies a statistics
 * view object, a LiveData of requested offsets, app meta info and an optional UI event callback
 * through chainable setters, then adds the model; adding fails unless the three required values
 * were set. When the row is shown, buildView creates the widget in code and bind copies the stored
 * values onto it; the two-argument bind pushes only values that differ from the previous model. A
 * BitSet shared by the setters, addTo and reset records which required values have been supplied,
 * and equals and hashCode decide whether Epoxy sees the row as changed.
 */
package com.meldalor.event.impl.ui.widget.statistics;

import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.core.api.appinfo.IAppMetaInfo;
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventStatisticsWidget_ extends EpoxyModel<EventStatisticsWidget> implements GeneratedModel<EventStatisticsWidget>, EventStatisticsWidgetBuilder {
  private OnModelBoundListener<EventStatisticsWidget_, EventStatisticsWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EventStatisticsWidget_, EventStatisticsWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EventStatisticsWidget_, EventStatisticsWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EventStatisticsWidget_, EventStatisticsWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 marks viewObject as set, bit 1 requestedOffset and bit 2 appMetaInfo; the setters set
   * them, addTo reads them and reset clears them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(4);

  private EventStatisticsVO viewObject_EventStatisticsVO;

  private LiveData<Integer> requestedOffset_LiveData;

  private IAppMetaInfo appMetaInfo_IAppMetaInfo;

  /**
   * Optional and null by default; it is the only widget value that addTo does not require and that
   * has no bit in the BitSet.
   */
  private Function1<? super EventIncomingUiEvent, Unit> uiEventCallback_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The checks run only after the model has been handed to the controller, in the order
    // appMetaInfo, viewObject, requestedOffset, so when several are missing the exception names
    // appMetaInfo.
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setAppMetaInfo");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for requestedOffset");
    }
  }

  @Override
  public EventStatisticsWidget buildView(ViewGroup parent) {
    // The widget is built from the parent's context instead of being inflated from a layout, and
    // it fills its parent in both directions.
    EventStatisticsWidget v = new EventStatisticsWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, EventStatisticsWidget object,
      int position) {
    // Every setter calls onMutation, so a change made after addTo and before this bind is reported
    // here with the position being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(EventStatisticsWidget object) {
    super.bind(object);
    object.setAppMetaInfo(appMetaInfo_IAppMetaInfo);
    object.setViewObject(viewObject_EventStatisticsVO);
    object.requestedOffset(requestedOffset_LiveData);
    object.uiEventCallback(uiEventCallback_Function1);
  }

  @Override
  public void bind(EventStatisticsWidget object, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to compare against, so the full bind
    // is used.
    if (!(previousModel instanceof EventStatisticsWidget_)) {
      bind(object);
      return;
    }
    EventStatisticsWidget_ that = (EventStatisticsWidget_) previousModel;
    super.bind(object);
    // App meta info, offsets and callback are compared only by whether they are null. For example,
    // with callback f on the previous model and g on this one, both non-null, this branch is
    // skipped and the widget is not given g here.
    if ((appMetaInfo_IAppMetaInfo == null) != (that.appMetaInfo_IAppMetaInfo == null)) {
      object.setAppMetaInfo(appMetaInfo_IAppMetaInfo);
    }
    // The view object is the only value compared with equals, so a changed statistics value object
    // reaches the widget even when both are non-null.
    if (viewObject_EventStatisticsVO != null ? !viewObject_EventStatisticsVO.equals(that.viewObject_EventStatisticsVO) : that.viewObject_EventStatisticsVO != null) {
      object.setViewObject(viewObject_EventStatisticsVO);
    }
    if ((requestedOffset_LiveData == null) != (that.requestedOffset_LiveData == null)) {
      object.requestedOffset(requestedOffset_LiveData);
    }
    if ((uiEventCallback_Function1 == null) != (that.uiEventCallback_Function1 == null)) {
      object.uiEventCallback(uiEventCallback_Function1);
    }
  }

  @Override
  public void handlePostBind(EventStatisticsWidget object, int position) {
    // The listener runs before the post-bind check, so a listener that changes this model makes
    // that check throw its "during the bind call" error.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EventStatisticsWidget_ onBind(
      OnModelBoundListener<EventStatisticsWidget_, EventStatisticsWidget> listener) {
    // Registering a listener counts as a mutation just like setting a value, because listeners
    // take part in equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EventStatisticsWidget object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // Clears the callback after the unbound listener has run, so a recycled widget stops calling
    // this row's callback.
    object.uiEventCallback(null);
  }

  @Override
  public EventStatisticsWidget_ onUnbind(
      OnModelUnboundListener<EventStatisticsWidget_, EventStatisticsWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EventStatisticsWidget object) {
    // The registered listener hears the new visibility state before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EventStatisticsWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventStatisticsWidget_, EventStatisticsWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EventStatisticsWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The listener gets the same percentages and pixel sizes, before the base model handles
      // them.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EventStatisticsWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventStatisticsWidget_, EventStatisticsWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EventStatisticsWidget_ viewObject(EventStatisticsVO viewObject) {
    // Null is rejected before the bit is set, so bit 0 only ever marks a real value; calling the
    // setter again simply replaces it.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.viewObject_EventStatisticsVO = viewObject;
    return this;
  }

  public EventStatisticsVO viewObject() {
    return viewObject_EventStatisticsVO;
  }

  @Override
  public EventStatisticsWidget_ requestedOffset(LiveData<Integer> requestedOffset) {
    // Same rule as viewObject: null is refused, and a non-null value sets bit 1.
    if (requestedOffset == null) {
      throw new IllegalArgumentException("requestedOffset cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.requestedOffset_LiveData = requestedOffset;
    return this;
  }

  public LiveData<Integer> requestedOffset() {
    return requestedOffset_LiveData;
  }

  @Override
  public EventStatisticsWidget_ appMetaInfo(IAppMetaInfo appMetaInfo) {
    // Same rule again: null is refused, and a non-null value sets bit 2, the first bit addTo
    // checks.
    if (appMetaInfo == null) {
      throw new IllegalArgumentException("appMetaInfo cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.appMetaInfo_IAppMetaInfo = appMetaInfo;
    return this;
  }

  public IAppMetaInfo appMetaInfo() {
    return appMetaInfo_IAppMetaInfo;
  }

  @Override
  public EventStatisticsWidget_ uiEventCallback(
      Function1<? super EventIncomingUiEvent, Unit> uiEventCallback) {
    // No null check and no bit here, because the callback is optional; passing null clears it.
    onMutation();
    this.uiEventCallback_Function1 = uiEventCallback;
    return this;
  }

  public Function1<? super EventIncomingUiEvent, Unit> uiEventCallback() {
    return uiEventCallback_Function1;
  }

  @Override
  public EventStatisticsWidget_ id(long id) {
    // The id overloads delegate to the base model and return this subclass so the chain keeps its
    // type.
    super.id(id);
    return this;
  }

  @Override
  public EventStatisticsWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventStatisticsWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventStatisticsWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventStatisticsWidget_ id(CharSequence key1, CharSequence... keys) {
    super.id(key1, keys);
    return this;
  }

  @Override
  public EventStatisticsWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EventStatisticsWidget_ layout(int arg0) {
    // The widget is built in code by buildView, so a layout resource id cannot be used for it.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public EventStatisticsWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EventStatisticsWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public EventStatisticsWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventStatisticsWidget_ hide() {
    super.hide();
    return this;
  }

  // The widget always spans the full row.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  protected int getDefaultLayout() {
    // Same reason as layout: there is no layout resource behind this view.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public EventStatisticsWidget_ reset() {
    // Clearing the bits as well as the values means addTo will again demand all three required
    // values before the model can be added.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    viewObject_EventStatisticsVO = null;
    requestedOffset_LiveData = null;
    appMetaInfo_IAppMetaInfo = null;
    uiEventCallback_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EventStatisticsWidget_)) {
      return false;
    }
    // The base model's own state, such as its id, must match before the fields here are compared.
    if (!super.equals(o)) {
      return false;
    }
    EventStatisticsWidget_ that = (EventStatisticsWidget_) o;
    // Listeners count only by presence, so two models with different non-null listeners are equal.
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
    // The view object is compared with equals; the remaining fields, like the listeners, only by
    // nullness.
    if (viewObject_EventStatisticsVO != null ? !viewObject_EventStatisticsVO.equals(that.viewObject_EventStatisticsVO) : that.viewObject_EventStatisticsVO != null) {
      return false;
    }
    if ((requestedOffset_LiveData == null) != (that.requestedOffset_LiveData == null)) {
      return false;
    }
    if ((appMetaInfo_IAppMetaInfo == null) != (that.appMetaInfo_IAppMetaInfo == null)) {
      return false;
    }
    if ((uiEventCallback_Function1 == null) != (that.uiEventCallback_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each step multiplies by 31 and adds the view object's hash or 1 or 0 for
    // presence, so models that are equal by the rules above always hash alike.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject_EventStatisticsVO != null ? viewObject_EventStatisticsVO.hashCode() : 0);
    result = 31 * result + (requestedOffset_LiveData != null ? 1 : 0);
    result = 31 * result + (appMetaInfo_IAppMetaInfo != null ? 1 : 0);
    result = 31 * result + (uiEventCallback_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the three required values and then appends the base model's own description.
    return "EventStatisticsWidget_{"
        + "viewObject_EventStatisticsVO=" + viewObject_EventStatisticsVO
        + ", requestedOffset_LiveData=" + requestedOffset_LiveData
        + ", appMetaInfo_IAppMetaInfo=" + appMetaInfo_IAppMetaInfo
        + "}"
        + super.toString();
  }

  @Override
  protected int getViewType() {
    // Returns 0 instead of a layout id, since getDefaultLayout throws for this programmatic view.
    return 0;
  }
}
