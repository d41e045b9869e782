package com.renvovik.vendition;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvovik.vendition.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the main screen (signed in) switched to its customers tab, with its first page loaded. */
final class CustomersTab {

    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity main = controller.get();
    final View view;
    final RecyclerView list;

    CustomersTab() throws Exception {
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.customer)).getView();
        list = listIn(view.findViewById(R.id.crv));
        Backend.waitFor(() -> count() == 10);
    }

    /** The RecyclerView inside a CustomRecyclerView. */
    static RecyclerView listIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        return null;
    }

    /** Clicks the view under root that shows text (a dialog button, a toolbar's navigation icon for ""). */
    static boolean click(View root, String text) {
        if (root instanceof ImageButton && text.isEmpty()
                || root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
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

    int count() {
        return list.getAdapter().getItemCount();
    }

    Toolbar toolbar() {
        return view.findViewById(R.id.toolbar);
    }

    /** The row's view, scrolled into sight and laid out. */
    View row(int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
