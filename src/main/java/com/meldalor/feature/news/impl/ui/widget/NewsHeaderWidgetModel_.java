/*
 * Holds a NewsHeaderVO and binds it to a NewsHeaderWidget that is built in code for an
 * Epoxy-driven list. Callers chain setters: acceptState is required, while the id, visibility and
 * bound, unbound and visibility listeners are optional. addTo then checks that acceptState was
 * given. Epoxy creates the widget through buildView. It then runs handlePreBind, one of the bind
 * overloads and handlePostBind. Unbind and visibility events are passed to whichever listeners are
 * set. Every setter calls onMutation, and equals and hashCode compare the state by value and the
 * listeners only by presence.
 */
package com.meldalor.feature.news.impl.ui.widget;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.meldalor.feature.news.commons.ui.vo.NewsHeaderVO;

import java.util.BitSet;

/**
 * An {@link com.airbnb.epoxy.EpoxyModel EpoxyModel} that binds a
 * {@link com.meldalor.feature.news.commons.ui.vo.NewsHeaderVO} to a {@link NewsHeaderWidget}.
 */
public class NewsHeaderWidgetModel_ extends EpoxyModel<NewsHeaderWidget> implements GeneratedModel<NewsHeaderWidget>, NewsHeaderWidgetModelBuilder {
  private OnModelBoundListener<NewsHeaderWidgetModel_, NewsHeaderWidget> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NewsHeaderWidgetModel_, NewsHeaderWidget> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewsHeaderWidgetModel_, NewsHeaderWidget> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewsHeaderWidgetModel_, NewsHeaderWidget> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records whether acceptState was assigned; addTo reads it and reset clears it.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(1);

  /**
   * Stays null until the acceptState setter runs, and reset sets it back to null.
   */
  private NewsHeaderVO acceptState_NewsHeaderVO;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo and the debug validation run before the required-attribute check, so a model
    // missing acceptState throws IllegalStateException only after those steps.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for acceptState");
    }
  }

  @Override
  public NewsHeaderWidget buildView(ViewGroup parent) {
    NewsHeaderWidget view = new NewsHeaderWidget(parent.getContext());
    // The widget fills the parent's width and wraps its content's height; MarginLayoutParams lets
    // margins apply.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final NewsHeaderWidget object, final int position) {
    // Throws with this message if the model's state no longer matches what it was when it was
    // added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(NewsHeaderWidget object) {
    super.bind(object);
    object.acceptState(acceptState_NewsHeaderVO);
  }

  @Override
  public void bind(NewsHeaderWidget object, EpoxyModel previousModel) {
    // A model of another type, or a null previous model, cannot be diffed, so this falls back to a
    // full bind.
    if (!(previousModel instanceof NewsHeaderWidgetModel_)) {
      bind(object);
      return;
    }
    NewsHeaderWidgetModel_ that = (NewsHeaderWidgetModel_) previousModel;
    super.bind(object);
    // The widget is updated only when the VO differs by equals, or when exactly one side is null.
    // Rebinding with an equal VO leaves the widget untouched.
    if ((acceptState_NewsHeaderVO == null ? that.acceptState_NewsHeaderVO != null : !acceptState_NewsHeaderVO.equals(that.acceptState_NewsHeaderVO))) {
      object.acceptState(acceptState_NewsHeaderVO);
    }
  }

  @Override
  public void handlePostBind(final NewsHeaderWidget object, int position) {
    // The listener runs before the second validation, so a listener that changes the model during
    // bind is caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewsHeaderWidgetModel_ onBind(
      OnModelBoundListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener) {
    // onMutation lets the base class reject changes made after the model was added to a
    // controller; the same call guards every setter here.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NewsHeaderWidget object) {
    super.unbind(object);
    // The base unbind runs first, then the optional listener sees the widget being released.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public NewsHeaderWidgetModel_ onUnbind(
      OnModelUnboundListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewsHeaderWidget object) {
    // The listener is told first, then the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public NewsHeaderWidgetModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsHeaderWidget object) {
    // All four percentages and pixel sizes are passed on unchanged, in the same order, to the
    // listener.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public NewsHeaderWidgetModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsHeaderWidgetModel_, NewsHeaderWidget> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ acceptState(NewsHeaderVO acceptState) {
    // Because null is rejected here, a set bit 0 means a non-null value has been stored. That
    // holds until reset clears both.
    if (acceptState == null) {
      throw new IllegalArgumentException("acceptState cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.acceptState_NewsHeaderVO = acceptState;
    return this;
  }

  /**
   * Plain getter; it returns null if the setter was never called or after reset.
   */
  public NewsHeaderVO acceptState() {
    return acceptState_NewsHeaderVO;
  }

  @Override
  public NewsHeaderWidgetModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ layout(int layoutRes) {
    // The widget is always built in code by buildView, so a layout resource cannot be used.
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public NewsHeaderWidgetModel_ spanSizeOverride(SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsHeaderWidgetModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // This throws for the same reason as layout, so nothing may rely on a default layout.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public NewsHeaderWidgetModel_ reset() {
    // Everything is cleared, including bit 0, so a reused model needs acceptState set again before
    // addTo.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    acceptState_NewsHeaderVO = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NewsHeaderWidgetModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NewsHeaderWidgetModel_ that = (NewsHeaderWidgetModel_) o;
    // Listeners count only by whether they are present. Two models whose different listeners are
    // both non-null compare equal if their other state matches.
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
    if (acceptState_NewsHeaderVO == null ? that.acceptState_NewsHeaderVO != null : !acceptState_NewsHeaderVO.equals(that.acceptState_NewsHeaderVO)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This matches equals: each listener adds 1 or 0 for its presence, and the VO adds its own
    // hash or 0 for null.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (acceptState_NewsHeaderVO != null ? acceptState_NewsHeaderVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the VO is printed here, and the base class's text is appended after it.
    return "NewsHeaderWidgetModel_{" +
        "acceptState_NewsHeaderVO=" + acceptState_NewsHeaderVO +
        "}" + super.toString();
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returning the full count makes the header span a whole grid row. For example, with 3 spans
    // per row it takes all 3 at any position.
    return totalSpanCount;
  }
}
