/*
 * Describes one drawer email row for an Epoxy list: it holds a required DrawerEmailItemVO state
 * and three optional click callbacks, builds the DrawerEmailWidget view in code, and pushes those
 * values onto it when a row is bound. Callers chain the fluent setters, each of which calls
 * onMutation first so that Epoxy can refuse changes to a model that was already added; addTo then
 * insists that acceptState was given. During binding, Epoxy calls handlePreBind, one of the two
 * bind overloads, and then handlePostBind; unbind later detaches the callbacks from the view.
 * equals and hashCode compare the state by value but the callbacks only by whether they are null,
 * and the partial bind uses the same rule to decide what to push.
 */
package com.meldalor.drawer.impl.ui.holder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class DrawerEmailWidget_ extends com.airbnb.epoxy.EpoxyModel<com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget>
   implements GeneratedModel<DrawerEmailWidget>, DrawerEmailWidgetBuilder  {
   private com.airbnb.epoxy.OnModelBoundListener<com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> onModelBoundListener_epoxyGeneratedModel;

   private com.airbnb.epoxy.OnModelUnboundListener<com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> onModelUnboundListener_epoxyGeneratedModel;

   private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

   private com.airbnb.epoxy.OnModelVisibilityChangedListener<com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;

   /**
    * Bit 0 records that acceptState was supplied. It is set by the acceptState setter, checked by
    * addTo and cleared by reset, and it is the only bit this class touches.
    */
   private final java.util.BitSet assignedAttributes_epoxyGeneratedModel = new java.util.BitSet(4);

   private com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO acceptState_DrawerEmailItemVO;

   private kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType, kotlin.Unit> onCloseClickListener_Function1;

   private kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO, kotlin.Unit> onItemClickListener_Function1;

   private kotlin.jvm.functions.Function1<? super DrawerEmailItemVO, kotlin.Unit> onNotificationActionClickListener_Function1;

  public DrawerEmailWidget_() {
    super();
    // Callbacks start out null, so a model that never sets them binds null listeners onto the
    // view.
    this.onCloseClickListener_Function1 = null;
    this.onItemClickListener_Function1 = null;
    this.onNotificationActionClickListener_Function1 = null;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This records the model's state at add time, which lets validateStateHasNotChangedSinceAdded
    // detect later mutation. The required-attribute check runs only after the model is registered,
    // so a missing acceptState throws from inside the controller's build pass.
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public DrawerEmailWidget_ acceptState(com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO acceptState) {
    // Null is rejected here, so a set bit 0 always goes with a non-null stored state.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    // onMutation runs before the assignment, so if Epoxy refuses the change on an already-added
    // model, the previously stored state stays in place.
    onMutation();
    this.acceptState_DrawerEmailItemVO = acceptState;
    return this;
  }

  public com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO acceptState() {
    return acceptState_DrawerEmailItemVO;
  }

  @Override
  public DrawerEmailWidget_ onCloseClickListener(
      kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType, kotlin.Unit> onCloseClickListener) {
    // Any function or null is accepted. Because equals only looks at nullness, replacing one
    // non-null lambda with another does not make two models differ.
    onMutation();
    this.onCloseClickListener_Function1 = onCloseClickListener;
    return this;
  }

  public kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType, kotlin.Unit> onCloseClickListener(
  ) {
    return onCloseClickListener_Function1;
  }

  @Override
  public DrawerEmailWidget_ onItemClickListener(
      kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO, kotlin.Unit> onItemClickListener) {
    onMutation();
    this.onItemClickListener_Function1 = onItemClickListener;
    return this;
  }

  public kotlin.jvm.functions.Function1<? super com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO, kotlin.Unit> onItemClickListener(
  ) {
    return onItemClickListener_Function1;
  }

  @Override
  public DrawerEmailWidget_ onNotificationActionClickListener(
      kotlin.jvm.functions.Function1<? super DrawerEmailItemVO, kotlin.Unit> onNotificationActionClickListener) {
    onMutation();
    this.onNotificationActionClickListener_Function1 = onNotificationActionClickListener;
    return this;
  }

  public kotlin.jvm.functions.Function1<? super DrawerEmailItemVO, kotlin.Unit> onNotificationActionClickListener(
  ) {
    return onNotificationActionClickListener_Function1;
  }

  @Override
  public com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget buildView(ViewGroup parent) {
    // The view is created directly from the parent's context, full width and as tall as its
    // content; this is why layout resources are refused further down.
    DrawerEmailWidget v = new DrawerEmailWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final com.airbnb.epoxy.EpoxyViewHolder holder,
      final com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget object, final int position) {
    // Throws if any attribute changed between addTo and this bind, by comparing against the state
    // recorded at add time.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget object) {
    // A full bind pushes all four values unconditionally: both listeners, then the state, then the
    // close listener.
    super.bind(object);
    object.setOnNotificationActionClickListener(onNotificationActionClickListener_Function1);
    object.setOnItemClickListener(onItemClickListener_Function1);
    object.acceptState(acceptState_DrawerEmailItemVO);
    object.setOnCloseClickListener(onCloseClickListener_Function1);
  }

  @Override
  public void bind(com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget object,
      com.airbnb.epoxy.EpoxyModel previousModel) {
    // A previous model of another class, or null, gives nothing to diff against, so this falls
    // back to the full bind.
    if (!(previousModel instanceof com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget_)) {
      bind(object);
      return;
    }
    DrawerEmailWidget_ that = (DrawerEmailWidget_) previousModel;
    super.bind(object);
    // A callback is re-pushed only when it switches between null and non-null. For example, if the
    // old model had lambda A and the new one has lambda B, the condition is false and the view
    // keeps A.
    if ((onNotificationActionClickListener_Function1 == null) != (that.onNotificationActionClickListener_Function1 == null)) {
      object.setOnNotificationActionClickListener(onNotificationActionClickListener_Function1);
    }
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      object.setOnItemClickListener(onItemClickListener_Function1);
    }
    // Null-safe equality on the state. If both are null, nothing happens; if this one is null and
    // the old one is not, null is pushed; otherwise equals decides whether to push.
    if (acceptState_DrawerEmailItemVO != null ? !acceptState_DrawerEmailItemVO.equals(that.acceptState_DrawerEmailItemVO) : that.acceptState_DrawerEmailItemVO != null) {
      object.acceptState(acceptState_DrawerEmailItemVO);
    }
    if ((onCloseClickListener_Function1 == null) != (that.onCloseClickListener_Function1 == null)) {
      object.setOnCloseClickListener(onCloseClickListener_Function1);
    }
  }

  @Override
  public void handlePostBind(final com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget object,
      int position) {
    // The bound listener runs before the check, so a listener that mutates this model makes the
    // next line throw "changed during the bind call".
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DrawerEmailWidget_ onBind(
      OnModelBoundListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener) {
    // Listeners are model attributes too, so setting one goes through onMutation, and equals
    // notices whether it is present.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget object) {
    super.unbind(object);
    // The listener is told before the callbacks are cleared, so it still sees the view as bound.
    // Clearing afterwards leaves a recycled view holding no callback from this model.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    object.setOnCloseClickListener(null);
    object.setOnItemClickListener(null);
    object.setOnNotificationActionClickListener(null);
  }

  @Override
  public DrawerEmailWidget_ onUnbind(
      OnModelUnboundListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget object) {
    // The optional listener is notified before the base class handles the same visibility change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DrawerEmailWidget_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth,
      com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget object) {
    // The listener receives the raw percentages and pixel sizes unchanged, followed by the base
    // class's handling.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DrawerEmailWidget_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DrawerEmailWidget_, com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always spans the full grid width; for example, with 3 total spans it returns 3,
    // whatever the position.
    return totalSpanCount;
  }

  @Override
  public DrawerEmailWidget_ id(long id) {
    // Each id overload only delegates to the base class and returns this typed model, so chained
    // calls keep access to this class's setters.
    super.id(id);
    return this;
  }

  @Override
  public DrawerEmailWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DrawerEmailWidget_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DrawerEmailWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DrawerEmailWidget_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DrawerEmailWidget_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DrawerEmailWidget_ layout(int layoutRes) {
    // The view is built in buildView, so a layout resource cannot be used and this always throws.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public DrawerEmailWidget_ spanSizeOverride(
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DrawerEmailWidget_ show() {
    super.show();
    return this;
  }

  @Override
  public DrawerEmailWidget_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DrawerEmailWidget_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // For the same reason there is no default layout, and asking for one throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public DrawerEmailWidget_ reset() {
    // Every attribute, including bit 0, goes back to its initial value. After reset, addTo throws
    // until acceptState is set again; the base class is reset last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_DrawerEmailItemVO = null;
    onCloseClickListener_Function1 = null;
    onItemClickListener_Function1 = null;
    onNotificationActionClickListener_Function1 = null;
    super.reset();
    return this;
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The class check comes before super.equals, which compares the base model's fields, such as
    // id, before the attributes below are compared.
    if (!(o instanceof DrawerEmailWidget_)) return false;
    if (!super.equals(o)) return false;
    DrawerEmailWidget_ that = (DrawerEmailWidget_) o;
    // Listeners compare only by presence, matching the partial bind: two models with different
    // non-null listeners are equal.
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
    // The state is the one attribute compared by value, which is what lets a diff notice a changed
    // row.
    if (acceptState_DrawerEmailItemVO != null ? !acceptState_DrawerEmailItemVO.equals(that.acceptState_DrawerEmailItemVO) : that.acceptState_DrawerEmailItemVO != null) {
      return false;
    }
    if ((onCloseClickListener_Function1 == null) != (that.onCloseClickListener_Function1 == null)) {
      return false;
    }
    if ((onItemClickListener_Function1 == null) != (that.onItemClickListener_Function1 == null)) {
      return false;
    }
    if ((onNotificationActionClickListener_Function1 == null) != (that.onNotificationActionClickListener_Function1 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, so equal models hash alike. Each callback adds 1 or 0 and the state adds its
    // own hashCode; with every attribute null, the result is super.hashCode() times 31 to the
    // eighth power, with int overflow wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_DrawerEmailItemVO != null ? acceptState_DrawerEmailItemVO.hashCode() : 0);
    result = 31 * result + (onCloseClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onItemClickListener_Function1 != null ? 1 : 0);
    result = 31 * result + (onNotificationActionClickListener_Function1 != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state is printed; the callbacks are left out, and the base model's description is
    // appended after it.
    return "DrawerEmailWidget_{" +
        "acceptState_DrawerEmailItemVO=" + acceptState_DrawerEmailItemVO +
        "}" + super.toString();
  }
}
