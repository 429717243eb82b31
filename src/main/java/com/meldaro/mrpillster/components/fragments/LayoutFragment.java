/*
 * Base for fragments whose view is one layout resource: onCreateView inflates the id each subclass
 * returns from getLayoutResId, without attaching it to the container.
 */
package com.meldaro.mrpillster.components.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.interfaces.NavItem;

public abstract class LayoutFragment extends BaseFragment implements NavItem {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(getLayoutResId(), container, false);
  }

  public abstract int getLayoutResId();
}
