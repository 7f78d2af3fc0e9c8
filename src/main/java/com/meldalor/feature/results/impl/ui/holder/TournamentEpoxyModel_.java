package com.meldalor.feature.results.impl.ui.holder;

import android.view.ViewParent;

import com.meldalor.feature.results.commons.ui.vo.TournamentVO;

/**
 * The model Epoxy generates for {@link TournamentEpoxyModel}, written by hand: its view object and id,
 * equal when the view object is.
 */
public class TournamentEpoxyModel_ extends TournamentEpoxyModel {

  public TournamentEpoxyModel_ viewObject(TournamentVO viewObject) {
    onMutation();
    setViewObject(viewObject);
    return this;
  }

  @Override
  public TournamentEpoxyModel_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected TournamentEpoxyModel.Holder createNewHolder(ViewParent parent) {
    return new TournamentEpoxyModel.Holder();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TournamentEpoxyModel_ && super.equals(o) && getViewObject().equals(((TournamentEpoxyModel_) o).getViewObject());
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + getViewObject().hashCode();
  }
}
