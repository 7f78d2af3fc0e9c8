package com.meldalor.feature.results.impl.ui.holder;

import android.view.ViewParent;

import com.meldalor.feature.results.commons.ui.vo.SubEventVO;

/**
 * The model Epoxy generates for {@link SubEventEpoxyModel}, written by hand: its view object and id,
 * equal when the view object is.
 */
public class SubEventEpoxyModel_ extends SubEventEpoxyModel {

  public SubEventEpoxyModel_ viewObject(SubEventVO viewObject) {
    onMutation();
    setViewObject(viewObject);
    return this;
  }

  @Override
  public SubEventEpoxyModel_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected SubEventEpoxyModel.Holder createNewHolder(ViewParent parent) {
    return new SubEventEpoxyModel.Holder();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SubEventEpoxyModel_ && super.equals(o) && getViewObject().equals(((SubEventEpoxyModel_) o).getViewObject());
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + getViewObject().hashCode();
  }
}
