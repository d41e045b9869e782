/*
 * JUnit rule for the tests that start from the customers tab. It starts the server and signs in
 * through Backend's static helpers, then builds MainActivity, switches to the second tab and waits
 * for the customer fragment's first page of 10 rows. Tests then reach the activity, the fragment's
 * view and its list through the package-private fields. The static helpers find views by type or
 * text, skip permission requests among started intents, build the next screen from its intent and
 * fill form fields.
 */
package com.renvovik.vendition;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvovik.commonlib.view.SelectTextView;
import com.renvovik.vendition.activity.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: the backend stand-in, zhangsan signed in, and the main screen switched to its
 * customers tab with the first page loaded; with helpers for the screens opened from there.
 */
final class CustomersTab extends ExternalResource {

    BackendServer server;
    private ActivityController<MainActivity> controller;
    MainActivity main;
    View view;
    RecyclerView list;

    @Override
    protected void before() throws Exception {
        server = Backend.start();
        Backend.signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // Tab index 1 is the customers tab. Idling the main looper commits the fragment switch, so
        // the fragment can then be found by its tag.
        host.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's tag is the customer string resource, as the tab host registered it.
        view = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.customer)).getView();
        list = listIn(view.findViewById(R.id.crv));
        Backend.waitFor(() -> count() == 10);
    }

    @Override
    protected void after() {
        // Teardown runs in the reverse order of before: the activity goes first, then the server.
        controller.destroy();
        server.stop();
    }

    int count() {
        return list.getAdapter().getItemCount();
    }

    Toolbar toolbar() {
        return view.findViewById(R.id.toolbar);
    }

    /** The row's view, scrolled into sight and laid out (null while the list has no such row). */
    View row(int position) {
        // Measuring and laying out at a fixed 480 by 800 pixels after the scroll makes the list
        // bind holders near the position, so findViewHolderForAdapterPosition can find one.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    String text(int position, int id) {
        View row = row(position);
        // Gives null instead of failing when the row isn't there.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    static RecyclerView listIn(ViewGroup group) {
        // Only direct children are searched, and the first RecyclerView among them is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the view under root that shows text; "" clicks a toolbar's navigation icon. */
    static boolean click(View root, String text) {
        // && binds tighter than ||, so a view matches if it is an ImageButton and text is empty,
        // or if it is a TextView showing exactly text. The search goes depth-first in child order
        // and stops at the first click.
        if (root instanceof ImageButton && text.isEmpty()
                || root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The next activity started, past the permission requests that Robolectric records among them. */
    static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Builds the screen that from started next, checked to be of that class. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The new screen gets the same intent, so extras such as the customer id reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static SelectTextView option(Activity a, int group, int index) {
        // index counts the group's direct children, so it picks an option by its place in the
        // layout.
        return (SelectTextView) ((ViewGroup) a.findViewById(group)).getChildAt(index);
    }

    /** Types text into a field, or taps the option at an index of a group. */
    static void set(Activity a, int id, Object value) {
        // An Integer taps an option by index. Any other value is cast to String, so other types
        // throw ClassCastException.
        if (value instanceof Integer) {
            option(a, id, (Integer) value).performClick();
        } else {
            ((EditText) a.findViewById(id)).setText((String) value);
        }
    }
}
