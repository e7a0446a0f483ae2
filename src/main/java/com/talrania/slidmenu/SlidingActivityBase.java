/*
 * Declares what a sliding-menu activity exposes: setting the behind view from a layout id or a
 * view, reaching its SlidingMenu, switching between content and the two menus, and toggling
 * action-bar sliding.
 */
package com.talrania.slidmenu;

import android.view.View;
import android.view.ViewGroup;

import com.talrania.slidmenu.lib.SlidingMenu;

public interface SlidingActivityBase {
     void setBehindContentView(int id);
     void setBehindContentView(View view);
     void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
     SlidingMenu getSlidingMenu();
     void toggle();
     void showContent();
     void showMenu();
     void showSecondaryMenu();
     void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
