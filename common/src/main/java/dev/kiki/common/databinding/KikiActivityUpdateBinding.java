/*
 * Wraps the inflated kiki_activity_update layout, whose root FrameLayout is exposed both through
 * getRoot() and as container. Both inflate overloads pass the new view tree to bind(), which does
 * the null check and the cast.
 */
package dev.kiki.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dev.kiki.common.R;

public final class KikiActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private KikiActivityUpdateBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KikiActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KikiActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent, which bind
    // needs; parent still supplies the layout params, and any attaching is done separately below.
    View root = inflater.inflate(R.layout.kiki_activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KikiActivityUpdateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself, so container and getRoot() return the same FrameLayout object.
    FrameLayout container = (FrameLayout) rootView;

    return new KikiActivityUpdateBinding((FrameLayout) rootView, container);
  }
}
