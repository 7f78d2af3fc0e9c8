/*
 * Describes one NewsWidget row for an Epoxy-driven RecyclerView. Chainable setters store a NewsVO
 * state and an item-click function. addTo refuses to add the model until both are set, and bind
 * pushes them into the view. Every setter calls onMutation so Epoxy can track changes made after
 * the model joined a controller, and the pre- and post-bind hooks verify that none happened.
 * equals and hashCode compare the state by value but listeners only by presence, which shapes
 * Epoxy's diffing and the partial rebind in bind(object, previousModel).
 */
package com.meldalor.feature.news.impl.ui.widget;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.news.commons.ui.vo.NewsVO;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Generated file. Do not modify! Edit {@link NewsWidget} instead.
 */
public class NewsWidgetModel_ extends EpoxyModel<NewsWidget> implements GeneratedModel<NewsWidget>, NewsWidgetModelBuilder {
  /**
   * The four lifecycle listeners are optional. Each one is invoked only when non-null, and reset
   * clears them all.
   */
  private OnModelBoundListener<NewsWidgetModel_, NewsWidget> onModelBoundListener_Epoxy_GeneratedModel;
  private OnModelUnboundListener<NewsWidgetModel_, NewsWidget> onModelUnboundListener_Epoxy_GeneratedModel;
  private OnModelVisibilityStateChangedListener<NewsWidgetModel_, NewsWidget> onModelVisibilityStateChangedListener_Epoxy_GeneratedModel;
  private OnModelVisibilityChangedListener<NewsWidgetModel_, NewsWidget> onModelVisibilityChangedListener_Epoxy_GeneratedModel;
  /**
   * Bit 0 records that acceptState was assigned and bit 1 that onItemClickListener was assigned.
   * Only addTo reads these bits, and reset clears them.
   */
  private final BitSet assignedAttributes = new BitSet(2);
  private NewsVO acceptState;

  /**
   * Only whether this is null matters to equals, hashCode and the partial bind, so replacing one
   * non-null function with another counts as no change.
   */
  private Function1<? super NewsVO, Unit> onItemClickListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);

    // The click listener is checked before the state, so a model missing both fails with the
    // setOnItemClickListener message. Both checks run after super.addTo and
    // addWithDebugValidation.
    if (!assignedAttributes.get(1)) {
      throw new IllegalStateException("A value is required for setOnItemClickListener");
    }
    if (!assignedAttributes.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public NewsWidget buildView(ViewGroup parent) {
    // The view is created in code rather than inflated, which is why the layout methods below
    // throw. It fills the parent's width and wraps its content's height.
    NewsWidget v = new NewsWidget(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewsWidget object,
      final int position) {
    // Throws with this message when a setter changed the model after it was added to the
    // controller and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }


  @Override
  public void bind(NewsWidget object) {
    super.bind(object);
    // The listener is handed to the view before the state, so the view already has its click
    // handler when acceptState runs.
    object.setOnItemClickListener(onItemClickListener);
    object.acceptState(acceptState);
  }

  @Override
  public void bind(NewsWidget object, EpoxyModel previousModel) {
    // A previous model of another class cannot be diffed field by field, so the full bind runs
    // instead.
    if (!(previousModel instanceof NewsWidgetModel_)) {
      bind(object);
      return;
    }
    NewsWidgetModel_ that = (NewsWidgetModel_) previousModel;
    super.bind(object);
    // The listener is re-sent only when exactly one side is null. If the old and new models both
    // hold non-null functions, the view keeps the old one, consistent with equals treating them as
    // equal.
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      object.setOnItemClickListener(onItemClickListener);
    }
    // This is a null-safe equality check. If the previous model held an equal NewsVO, acceptState
    // is skipped; if both are null, nothing happens.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      object.acceptState(acceptState);
    }
  }


  @Override
  public void handlePostBind(NewsWidget object, int position) {
    // The bound listener runs before the second validation, so a listener that mutates the model
    // is caught by the check just after it.
    if (onModelBoundListener_Epoxy_GeneratedModel != null) {
      onModelBoundListener_Epoxy_GeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public NewsWidgetModel_ onBind(
      OnModelBoundListener<NewsWidgetModel_, NewsWidget> listener) {
    // onMutation is called before the field is stored, so a disallowed change is reported before
    // the model is touched. The same pattern appears in every setter below.
    onMutation();
    this.onModelBoundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NewsWidget object) {
    super.unbind(object);
    // super.unbind runs first, then the optional listener sees the unbound view.
    if (onModelUnboundListener_Epoxy_GeneratedModel != null) {
      onModelUnboundListener_Epoxy_GeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  public NewsWidgetModel_ onUnbind(
      OnModelUnboundListener<NewsWidgetModel_, NewsWidget> listener) {
    onMutation();
    this.onModelUnboundListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewsWidget object) {
    if (onModelVisibilityStateChangedListener_Epoxy_GeneratedModel != null) {
      // The user listener is notified before the base class handles the new state.
      onModelVisibilityStateChangedListener_Epoxy_GeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   */
  @Override
  public NewsWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsWidgetModel_, NewsWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsWidget object) {
    if (onModelVisibilityChangedListener_Epoxy_GeneratedModel != null) {
      // Values are forwarded in the same order the base method receives them, apart from the model
      // and view coming first.
      onModelVisibilityChangedListener_Epoxy_GeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when the visibility of this model changes.
   */
  @Override
  public NewsWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsWidgetModel_, NewsWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_Epoxy_GeneratedModel = listener;
    return this;
  }

  @Override
  public NewsWidgetModel_ acceptState(@NonNull NewsVO acceptState) {
    // Java callers can still pass null despite @NonNull, so the method rejects null explicitly. A
    // null value would also defeat the addTo requirement.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes.set(0);
    onMutation();
    this.acceptState = acceptState;
    return this;
  }

  /**
   * Returns null until acceptState(NewsVO) is called, and again after reset.
   */
  public NewsVO acceptState() {
    return acceptState;
  }

  @Override
  public NewsWidgetModel_ onItemClickListener(
      @org.jetbrains.annotations.NotNull Function1<? super NewsVO, Unit> onItemClickListener) {
    // This applies the same explicit null rejection as acceptState, which marks bit 1 only for a
    // real function.
    if (onItemClickListener == null) {
      throw new IllegalArgumentException("onItemClickListener cannot be null");
    }
    assignedAttributes.set(1);
    onMutation();
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public Function1<? super NewsVO, Unit> onItemClickListener() {
    return onItemClickListener;
  }

  @Override
  public NewsWidgetModel_ id(long id) {
    // Each id overload delegates to EpoxyModel and only narrows the return type so calls can keep
    // chaining.
    super.id(id);
    return this;
  }

  @Override
  public NewsWidgetModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsWidgetModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public NewsWidgetModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsWidgetModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NewsWidgetModel_ id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public NewsWidgetModel_ layout(@LayoutRes int layoutRes) {
    // No layout resource exists for a view built in code, so any attempt to set one fails
    // immediately.
    throw new UnsupportedOperationException("Layout resources are unsupported with " +
        "programmatic views.");
  }

  @Override
  public NewsWidgetModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback
      ) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewsWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // getDefaultLayout throws for the same reason, since the view comes from buildView.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public NewsWidgetModel_ reset() {
    // Every listener, both attributes and the assignment bits are cleared before the base reset.
    // Afterwards addTo will throw again until both attributes are set anew.
    onModelBoundListener_Epoxy_GeneratedModel = null;
    onModelUnboundListener_Epoxy_GeneratedModel = null;
    onModelVisibilityStateChangedListener_Epoxy_GeneratedModel = null;
    onModelVisibilityChangedListener_Epoxy_GeneratedModel = null;
    assignedAttributes.clear();
    acceptState = null;
    onItemClickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof NewsWidgetModel_)) return false;
    if (!super.equals(o)) return false;
    NewsWidgetModel_ that = (NewsWidgetModel_) o;
    // Listeners are compared only by presence. For example, two models that differ only in which
    // bound listener they hold are equal.
    if ((onModelBoundListener_Epoxy_GeneratedModel == null) != (that.onModelBoundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_Epoxy_GeneratedModel == null) != (that.onModelUnboundListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_Epoxy_GeneratedModel == null) != (that.onModelVisibilityStateChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_Epoxy_GeneratedModel == null) != (that.onModelVisibilityChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    // This is the only field compared by value, so NewsVO.equals decides whether Epoxy sees the
    // content as changed.
    if (acceptState != null ? !acceptState.equals(that.acceptState) : that.acceptState != null) {
      return false;
    }
    if ((onItemClickListener == null) != (that.onItemClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener contributes 1 if present or 0 if absent, matching equals. For example, with
    // only a bound listener set, the result becomes 31 × base + 1 before the further terms are
    // mixed in.
    result = 31 * result + (onModelBoundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState != null ? acceptState.hashCode() : 0);
    result = 31 * result + (onItemClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the state is printed; listeners are left out of the text.
    return "NewsWidgetModel_{" +
        "acceptState_NewsVO=" + acceptState +
        "}" + super.toString();
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The row always spans the full width. For example, in a grid with 3 spans it returns 3,
    // whatever the position or item count.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // All instances report the same view type, so every NewsWidgetModel_ shares one view pool.
    return 0;
  }
}
