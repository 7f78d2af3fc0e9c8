/*
 * Holds the data for one cyber-sport statistics row in an Epoxy list and copies it into an
 * EventStatisticsCyberSportWidget. A controller sets values through chained setters, and each
 * setter calls onMutation first. The three required setters also mark a bit in assignedAttributes,
 * and addTo throws when any of those bits is missing. Binding either copies every value into the
 * view or copies only what differs from the previous model. equals and hashCode compare viewObject
 * by value but every other field only by whether it is null, and that comparison decides when the
 * list rebinds the row.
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

public class EventStatisticsCyberSportWidget_ extends EpoxyModel<EventStatisticsCyberSportWidget>
    implements GeneratedModel<EventStatisticsCyberSportWidget>, EventStatisticsCyberSportWidgetBuilder {
  /**
   * Bit 0 records viewObject, bit 1 records requestedOffset and bit 2 records appMetaInfo.
   * uiEventCallback has no bit because it may stay null.
   */
  private final BitSet assignedAttributes = new BitSet(4);

  private OnModelBoundListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

  private EventStatisticsCyberSportVO viewObject;

  private LiveData<Integer> requestedOffset;

  private IAppMetaInfo appMetaInfo;

  /**
   * Optional: it starts as null and is the only value that can be bound as null.
   */
  private Function1<? super EventIncomingUiEvent, Unit> uiEventCallback = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is handed to the controller first, so the required-value checks below throw from
    // addTo only after that hand-off.
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The checks run in the order appMetaInfo, viewObject, requestedOffset. A model with none of
    // the three set reports setAppMetaInfo.
    if (!assignedAttributes.get(2)) {
      throw new IllegalStateException("A value is required for setAppMetaInfo");
    }
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for requestedOffset");
    }
  }

  @Override
  public EventStatisticsCyberSportWidget buildView(ViewGroup parent) {
    // The view is built in code rather than inflated, which is why layout() and getDefaultLayout()
    // throw. It fills its parent in both directions.
    EventStatisticsCyberSportWidget v = new EventStatisticsCyberSportWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, EventStatisticsCyberSportWidget object,
      int position) {
    // Compares the model's current state with the state recorded when it was added. A setter
    // called after addTo is reported here, before any values reach the view.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(EventStatisticsCyberSportWidget object) {
    super.bind(object);
    // The full bind pushes all four values, including a null callback.
    object.setAppMetaInfo(appMetaInfo);
    object.setViewObject(viewObject);
    object.requestedOffset(requestedOffset);
    object.uiEventCallback(uiEventCallback);
  }

  @Override
  public void bind(EventStatisticsCyberSportWidget object, EpoxyModel previousModel) {
    // A previous model of another type gives nothing to diff against, so every value is pushed.
    if (!(previousModel instanceof EventStatisticsCyberSportWidget_)) {
      bind(object);
      return;
    }
    EventStatisticsCyberSportWidget_ that = (EventStatisticsCyberSportWidget_) previousModel;
    super.bind(object);
    // Only null-ness is compared here. If the previous row had one non-null appMetaInfo and this
    // row has a different non-null one, (false) != (false) is false and setAppMetaInfo is skipped.
    // requestedOffset and uiEventCallback follow the same rule.
    if ((appMetaInfo == null) != (that.appMetaInfo == null)) {
      object.setAppMetaInfo(appMetaInfo);
    }
    // viewObject is compared with equals. A new object with equal content therefore skips
    // setViewObject, while any change in content re-sets it.
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) {
      object.setViewObject(viewObject);
    }
    if ((requestedOffset == null) != (that.requestedOffset == null)) {
      object.requestedOffset(requestedOffset);
    }
    if ((uiEventCallback == null) != (that.uiEventCallback == null)) {
      object.uiEventCallback(uiEventCallback);
    }
  }

  @Override
  public void handlePostBind(EventStatisticsCyberSportWidget object, int position) {
    // The bound listener runs before the "changed during bind" check, so a listener that changes
    // this model triggers that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EventStatisticsCyberSportWidget_ onBind(
      OnModelBoundListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener) {
    // onMutation runs before the field changes, so Epoxy can reject a change to a model that is
    // already added. The same pattern holds in every setter below.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EventStatisticsCyberSportWidget object) {
    // The unbound listener still sees the view with its callback set. The callback is cleared
    // afterwards so the recycled view keeps no reference to it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.uiEventCallback(null);
  }

  @Override
  public EventStatisticsCyberSportWidget_ onUnbind(
      OnModelUnboundListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EventStatisticsCyberSportWidget object) {
    // The registered listener is told first, then the base class handles the state change.
    // onVisibilityChanged below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EventStatisticsCyberSportWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, EventStatisticsCyberSportWidget object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EventStatisticsCyberSportWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventStatisticsCyberSportWidget_, EventStatisticsCyberSportWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ viewObject(EventStatisticsCyberSportVO viewObject) {
    // Null is rejected before the bit is set or onMutation runs, so a failed call leaves the model
    // unchanged.
    if (viewObject == null) {
      throw new IllegalArgumentException("viewObject cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  /**
   * Returns null before the setter is called or after reset().
   */
  public EventStatisticsCyberSportVO viewObject() {
    return viewObject;
  }

  @Override
  public EventStatisticsCyberSportWidget_ requestedOffset(LiveData<Integer> requestedOffset) {
    if (requestedOffset == null) {
      throw new IllegalArgumentException("requestedOffset cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.requestedOffset = requestedOffset;
    return this;
  }

  public LiveData<Integer> requestedOffset() {
    return requestedOffset;
  }

  @Override
  public EventStatisticsCyberSportWidget_ appMetaInfo(IAppMetaInfo appMetaInfo) {
    if (appMetaInfo == null) {
      throw new IllegalArgumentException("appMetaInfo cannot be null");
    }
    assignedAttributes.set(2);
    onMutation();
    this.appMetaInfo = appMetaInfo;
    return this;
  }

  public IAppMetaInfo appMetaInfo() {
    return appMetaInfo;
  }

  @Override
  public EventStatisticsCyberSportWidget_ uiEventCallback(
      Function1<? super EventIncomingUiEvent, Unit> uiEventCallback) {
    // Sets no bit and has no null check. Passing null removes the callback, and the next full bind
    // pushes that null to the view.
    onMutation();
    this.uiEventCallback = uiEventCallback;
    return this;
  }

  public Function1<? super EventIncomingUiEvent, Unit> uiEventCallback() {
    return uiEventCallback;
  }

  @Override
  public EventStatisticsCyberSportWidget_ id(long id) {
    // Each id overload only forwards to the base class and narrows the return type so chaining
    // keeps this model's type.
    super.id(id);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ layout(int layoutRes) {
    // The row has no layout resource because buildView creates the view in code.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public EventStatisticsCyberSportWidget_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ show() {
    // show, show(boolean) and hide keep the base behaviour and only return this model for
    // chaining.
    super.show();
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventStatisticsCyberSportWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public EventStatisticsCyberSportWidget_ reset() {
    // Clears every listener, every required bit and every value. After this, addTo fails until
    // viewObject, requestedOffset and appMetaInfo are set again.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes.clear();
    viewObject = null;
    requestedOffset = null;
    appMetaInfo = null;
    uiEventCallback = null;
    super.reset();
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Always takes the whole row. For example, with totalSpanCount 3 the span is 3 at any
    // position, unless a spanSizeOverride callback replaces this.
    return totalSpanCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EventStatisticsCyberSportWidget_)) return false;
    if (!super.equals(o)) return false;
    EventStatisticsCyberSportWidget_ that = (EventStatisticsCyberSportWidget_) o;
    // Listeners and the non-viewObject fields count as equal whenever both are null or both are
    // set. Only viewObject content can make two otherwise matching models differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    if ((requestedOffset == null) != (that.requestedOffset == null)) return false;
    if ((appMetaInfo == null) != (that.appMetaInfo == null)) return false;
    if ((uiEventCallback == null) != (that.uiEventCallback == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence-only field adds 1 or 0 to the hash, so models that equals treats as the same
    // always get the same hash. For example, two models with different non-null appMetaInfo
    // objects and equal other values hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    result = 31 * result + (requestedOffset != null ? 1 : 0);
    result = 31 * result + (appMetaInfo != null ? 1 : 0);
    result = 31 * result + (uiEventCallback != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The text leaves out uiEventCallback and the four listeners.
    return "EventStatisticsCyberSportWidget_{" +
        "viewObject_EventStatisticsCyberSportVO=" + viewObject +
        ", requestedOffset_LiveData=" + requestedOffset +
        ", appMetaInfo_IAppMetaInfo=" + appMetaInfo +
        "}" + super.toString();
  }
}
