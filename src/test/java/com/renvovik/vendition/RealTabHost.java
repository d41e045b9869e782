package com.renvovik.vendition;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host adaptation: Robolectric's own TabHost shadow keeps tabs outside the TabWidget, so the main
 * screen's tab buttons would not exist. These empty shadows let the platform's TabHost run as on a
 * device (use with @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
