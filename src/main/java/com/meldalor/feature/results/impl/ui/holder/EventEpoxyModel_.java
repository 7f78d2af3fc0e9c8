package com.meldalor.feature.results.impl.ui.holder;

import android.view.ViewParent;

import com.meldalor.feature.results.commons.ui.vo.EventVO;

/**
 * The model Epoxy generates for {@link EventEpoxyModel}, written by hand: its view object and id,
 * equal when the view object is.
 */
public class EventEpoxyModel_ extends EventEpoxyModel {

  public EventEpoxyModel_ viewObject(EventVO viewObject) {
    onMutation();
    setViewObject(viewObject);
    return this;
  }

  @Override
  public EventEpoxyModel_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected EventEpoxyModel.Holder createNewHolder(ViewParent parent) {
    return new EventEpoxyModel.Holder();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EventEpoxyModel_ && super.equals(o) && getViewObject().equals(((EventEpoxyModel_) o).getViewObject());
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + getViewObject().hashCode();
  }
}
