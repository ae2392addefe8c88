/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to typed references: a
 * NavigationView, several menu item layouts, a dark-mode switch, the main and notification
 * FrameLayouts, and a toolbar with a done button and a progress bar. inflate() builds the tree and
 * passes it to bind(), which resolves each child by id and returns a binding only when all of them
 * are present. The drawerLayout field is not looked up; it is the root itself, so rootView and
 * drawerLayout refer to the same object.
 */
package com.zenrevo.ecmobile.ecmobileandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.zenrevo.ecmobile.ecmobileandroid.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout aboutMenuItem;

  @NonNull
  public final ConstraintLayout darkModeMenuItem;

  @NonNull
  public final SwitchMaterial darkModeSwitch;

  @NonNull
  public final LinearLayout deviceSimulatorMenuItem;

  /**
   * Same object as rootView, because bind() assigns the root here instead of searching for a
   * child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout fileManagerMenuItem;

  @NonNull
  public final LinearLayout ideaTankMenuItem;

  @NonNull
  public final LinearLayout logoutMenuItem;

  @NonNull
  public final FrameLayout mainFrameLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final FrameLayout notificationFrameLayout;

  @NonNull
  public final LinearLayout reportsMenuItem;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton toolbarDoneImageButton;

  @NonNull
  public final ProgressBar toolbarProgressBar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout aboutMenuItem,
      @NonNull ConstraintLayout darkModeMenuItem, @NonNull SwitchMaterial darkModeSwitch,
      @NonNull LinearLayout deviceSimulatorMenuItem, @NonNull DrawerLayout drawerLayout,
      @NonNull LinearLayout fileManagerMenuItem, @NonNull LinearLayout ideaTankMenuItem,
      @NonNull LinearLayout logoutMenuItem, @NonNull FrameLayout mainFrameLayout,
      @NonNull NavigationView navigationView, @NonNull FrameLayout notificationFrameLayout,
      @NonNull LinearLayout reportsMenuItem, @NonNull Toolbar toolbar,
      @NonNull ImageButton toolbarDoneImageButton, @NonNull ProgressBar toolbarProgressBar) {
    this.rootView = rootView;
    this.aboutMenuItem = aboutMenuItem;
    this.darkModeMenuItem = darkModeMenuItem;
    this.darkModeSwitch = darkModeSwitch;
    this.deviceSimulatorMenuItem = deviceSimulatorMenuItem;
    this.drawerLayout = drawerLayout;
    this.fileManagerMenuItem = fileManagerMenuItem;
    this.ideaTankMenuItem = ideaTankMenuItem;
    this.logoutMenuItem = logoutMenuItem;
    this.mainFrameLayout = mainFrameLayout;
    this.navigationView = navigationView;
    this.notificationFrameLayout = notificationFrameLayout;
    this.reportsMenuItem = reportsMenuItem;
    this.toolbar = toolbar;
    this.toolbarDoneImageButton = toolbarDoneImageButton;
    this.toolbarProgressBar = toolbarProgressBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the returned binding's root is standalone
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the DrawerLayout root itself;
    // attachment happens through addView only when attachToParent is true, and then parent must
    // not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.aboutMenuItem;
      LinearLayout aboutMenuItem = rootView.findViewById(id);
      if (aboutMenuItem == null) {
        break missingId;
      }

      id = R.id.darkModeMenuItem;
      ConstraintLayout darkModeMenuItem = rootView.findViewById(id);
      if (darkModeMenuItem == null) {
        break missingId;
      }

      // The switch is searched from the root like every other view, not from inside
      // darkModeMenuItem; if its id occurred more than once in the tree, findViewById would return
      // whichever match its search meets first.
      id = R.id.darkModeSwitch;
      SwitchMaterial darkModeSwitch = rootView.findViewById(id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.deviceSimulatorMenuItem;
      LinearLayout deviceSimulatorMenuItem = rootView.findViewById(id);
      if (deviceSimulatorMenuItem == null) {
        break missingId;
      }

      // The root is cast without a lookup and no id is assigned, so a root that is not a
      // DrawerLayout throws ClassCastException here, before the remaining ids are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fileManagerMenuItem;
      LinearLayout fileManagerMenuItem = rootView.findViewById(id);
      if (fileManagerMenuItem == null) {
        break missingId;
      }

      id = R.id.ideaTankMenuItem;
      LinearLayout ideaTankMenuItem = rootView.findViewById(id);
      if (ideaTankMenuItem == null) {
        break missingId;
      }

      id = R.id.logoutMenuItem;
      LinearLayout logoutMenuItem = rootView.findViewById(id);
      if (logoutMenuItem == null) {
        break missingId;
      }

      id = R.id.mainFrameLayout;
      FrameLayout mainFrameLayout = rootView.findViewById(id);
      if (mainFrameLayout == null) {
        break missingId;
      }

      // Example: if every view up to mainFrameLayout exists but navigationView is missing, the
      // break leaves id at R.id.navigationView and the exception names that resource; later views
      // such as the toolbar are never searched.
      id = R.id.navigationView;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.notificationFrameLayout;
      FrameLayout notificationFrameLayout = rootView.findViewById(id);
      if (notificationFrameLayout == null) {
        break missingId;
      }

      id = R.id.reportsMenuItem;
      LinearLayout reportsMenuItem = rootView.findViewById(id);
      if (reportsMenuItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarDoneImageButton;
      ImageButton toolbarDoneImageButton = rootView.findViewById(id);
      if (toolbarDoneImageButton == null) {
        break missingId;
      }

      id = R.id.toolbarProgressBar;
      ProgressBar toolbarProgressBar = rootView.findViewById(id);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      // Both rootView and drawerLayout receive the root; this cast repeats the earlier one and
      // cannot fail once that one succeeded.
      return new ActivityMainBinding((DrawerLayout) rootView, aboutMenuItem, darkModeMenuItem,
          darkModeSwitch, deviceSimulatorMenuItem, drawerLayout, fileManagerMenuItem,
          ideaTankMenuItem, logoutMenuItem, mainFrameLayout, navigationView, notificationFrameLayout,
          reportsMenuItem, toolbar, toolbarDoneImageButton, toolbarProgressBar);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which is then
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
