/*
 * Inflates the full-screen layout and binds its thirteen required child views to typed fields.
 * inflate looks up each id in a fixed order and keeps the id currently being tried. The first
 * lookup that returns null leaves the labelled block and raises a NullPointerException that names
 * that resource. Only when every view is found does it build the binding, so a returned instance
 * never holds a null view reference.
 */
package com.jallelor.sdk.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallelor.sdk.R;
import com.jallelor.sdk.core.animation2.AnimatedLayout;
import com.jallelor.sdk.core.animation2.RectOverlayView;
import com.jallelor.sdk.core.animation2.ShimmerView;
import com.jallelor.sdk.core.textfilter.FooterPanel;

public final class FullScreenBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by both getRoot and getRootLayout.
   */
  private final FrameLayout rootView;

  public final ImageView closeButton;

  public final FrameLayout rootFrame;

  /**
   * Filled by inflate like the other views, but there is no public field or getter for it.
   */
  private LinearLayout headerLayout;

  public final FrameLayout headerContainer;

  public final AnimatedLayout hovalView;

  public final ImageView histogramPreView;

  public final ShimmerView jallelorLogoView;

  public final RectOverlayView livenessDebugOverlay;

  public final ImageView logoImageView;

  public final AppCompatTextView promptTextView;

  public final FooterPanel rendererView;

  public final AppCompatTextView textViewDebug;

  public final AppCompatTextView titleTextView;

  /**
   * Private, so inflate is the only way to build a binding and have its view lookups checked.
   */
  private FullScreenBinding(FrameLayout rootView, ImageView closeButton,
      FrameLayout rootFrame, LinearLayout headerLayout,
      FrameLayout headerContainer, AnimatedLayout hovalView,
      ImageView histogramPreView, ShimmerView jallelorLogoView,
      RectOverlayView livenessDebugOverlay, ImageView logoImageView,
      AppCompatTextView promptTextView, FooterPanel rendererView,
      AppCompatTextView textViewDebug, AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.rootFrame = rootFrame;
    this.headerLayout = headerLayout;
    this.headerContainer = headerContainer;
    this.hovalView = hovalView;
    this.histogramPreView = histogramPreView;
    this.jallelorLogoView = jallelorLogoView;
    this.livenessDebugOverlay = livenessDebugOverlay;
    this.logoImageView = logoImageView;
    this.promptTextView = promptTextView;
    this.rendererView = rendererView;
    this.textViewDebug = textViewDebug;
    this.titleTextView = titleTextView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public final FrameLayout getRootLayout() {
    return rootView;
  }

  public static FullScreenBinding inflate(LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false means the root is not added to any
    // hierarchy; the caller must attach the view returned by getRoot.
    View rootView = inflater.inflate(R.layout.activity_full_screen, null, false);
    // Always holds the id of the lookup in progress, so the error path after the block can name
    // the view that was missing.
    int id;
    // A break from this block skips the return statement and continues at the error path below it.
    missingId: {
      id = R.id.jallelor__closeButtonImageView;
      // findChildViewById searches the descendants of the inflated root for the given id.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Assumes the layout's top-level element is a FrameLayout; any other element type makes this
      // cast throw ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.jallelor__header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.jallelor_header_container;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.jallelor__hovalView;
      AnimatedLayout hovalView = ViewBindings.findChildViewById(rootView, id);
      if (hovalView == null) {
        break missingId;
      }

      id = R.id.jallelor__imageHistogramPreView;
      ImageView histogramPreView = ViewBindings.findChildViewById(rootView, id);
      if (histogramPreView == null) {
        break missingId;
      }

      id = R.id.jallelor__jallelorLogoImageView;
      ShimmerView jallelorLogoView = ViewBindings.findChildViewById(rootView, id);
      if (jallelorLogoView == null) {
        break missingId;
      }

      id = R.id.jallelor__liveness_debug_overlay;
      RectOverlayView livenessDebugOverlay = ViewBindings.findChildViewById(rootView, id);
      if (livenessDebugOverlay == null) {
        break missingId;
      }

      id = R.id.jallelor__logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.jallelor__promptTextView;
      AppCompatTextView promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.jallelor__rendererView;
      FooterPanel rendererView = ViewBindings.findChildViewById(rootView, id);
      if (rendererView == null) {
        break missingId;
      }

      id = R.id.jallelor__textViewDebug;
      AppCompatTextView textViewDebug = ViewBindings.findChildViewById(rootView, id);
      if (textViewDebug == null) {
        break missingId;
      }

      id = R.id.jallelor__titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootFrame is passed twice, so rootView and the public rootFrame field refer to the same
      // view.
      return new FullScreenBinding(rootFrame, closeButton, rootFrame, headerLayout,
          headerContainer, hovalView, histogramPreView, jallelorLogoView, livenessDebugOverlay,
          logoImageView, promptTextView, rendererView, textViewDebug, titleTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error message
    // shows which layout view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
