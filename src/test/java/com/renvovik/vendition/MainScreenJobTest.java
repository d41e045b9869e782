/*
 * Opens the main screen and clicks its three tabs in the order 0, 1, 2, 0. After each click the
 * looper is idled so the fragment change is applied. The fragment in the tab content must then be
 * of the tab's class and visible. Every tab's icon and title colour must mark only the current
 * tab. The tab views come from the TabWidget that FrameworkTabHost lets the real TabHost fill.
 */
package com.renvovik.vendition;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renvovik.vendition.activity.MainActivity;
import com.renvovik.vendition.fragment.CustomerFragment;
import com.renvovik.vendition.fragment.MineFragment;
import com.renvovik.vendition.fragment.VenditionFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the main screen's three tabs show their fragments and move the highlight as selectTab does. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    @Rule
    public final Backend backend = new Backend(true);

    @Test
    public void tabsShowTheirFragmentsAndMoveTheHighlight() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        Class<?>[] fragments = {VenditionFragment.class, CustomerFragment.class, MineFragment.class};
        // The _un drawables are the ones the selected tab must show; the plain ones are for the
        // others, as the assertion below pairs them.
        int[] selected = {R.drawable.vendition_un, R.drawable.customer_un, R.drawable.mine_un};
        int[] normal = {R.drawable.vendition, R.drawable.customer, R.drawable.mine};
        int[] titles = {R.string.vendition, R.string.customer, R.string.mime};
        int accent = main.getResources().getColor(R.color.colorAccent);
        int gray = main.getResources().getColor(R.color.text_gray);

        // Ending on tab 0 again checks that a tab already shown once comes back and the highlight
        // moves back with it.
        for (int current : new int[]{0, 1, 2, 0}) {
            tabs.getChildTabViewAt(current).performClick();
            // Fragment transactions are posted; idling the main looper runs them before the
            // fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
            assertTrue(fragments[current].isInstance(shown));
            assertTrue(shown.isVisible());
            for (int i = 0; i < 3; i++) {
                ViewGroup tab = (ViewGroup) tabs.getChildTabViewAt(i);
                // Each tab view holds its icon at child 0 and its title at child 1.
                TextView text = (TextView) tab.getChildAt(1);
                assertEquals(main.getString(titles[i]), text.getText().toString());
                assertEquals(i == current ? selected[i] : normal[i],
                        shadowOf(tab.getChildAt(0).getBackground()).getCreatedFromResId());
                assertEquals(i == current ? accent : gray, text.getCurrentTextColor());
            }
        }
    }
}
