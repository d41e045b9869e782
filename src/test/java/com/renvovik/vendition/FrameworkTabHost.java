/*
 * Registers two empty Robolectric shadows, so TabHost and its TabSpec run the framework's own
 * methods while the view-group shadow still applies to the host.
 */
package com.renvovik.vendition;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host adaptation: Robolectric's own TabHost and TabSpec shadows keep the tabs in a list of their
 * own and never put their indicators into the TabWidget, which MainActivity.selectTab reads. These
 * shadows, named in robolectric.properties, implement nothing, so the framework's real code runs.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
