package com.renvovik.vendition;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovik.vendition.activity.AddCustomerActivity;
import com.renvovik.vendition.activity.CustomerDetailActivity;
import com.renvovik.vendition.activity.FollowRecordActivity;
import com.renvovik.vendition.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The customers tab of the main screen: paging, search, grade filter and the row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CustomerListJobTest {

    private BackendServer server;
    private MainActivity main;
    private View tab;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.customer)).getView();
        list = findList((ViewGroup) tab.findViewById(R.id.crv));
        Backend.waitFor(() -> count() == 10);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        return null;
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    /** The row's view, scrolled into sight and laid out. */
    private View row(int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private Toolbar toolbar() {
        return tab.findViewById(R.id.toolbar);
    }

    @Test
    public void firstPageThenMoreByLastIdAndSearchToEmptyView() throws Exception {
        assertEquals("武汉楚风服装有限公司", text(0, R.id.tv_shop));
        list.scrollBy(0, 100000);
        Backend.waitFor(() -> count() == 13);
        assertEquals("杭州锦绣服饰有限公司", text(12, R.id.tv_shop));

        MenuItem search = toolbar().getMenu().findItem(R.id.i_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("锦绣", true);
        Backend.waitFor(() -> count() == 1);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_nodata).getVisibility());
        searchView.setQuery("没有这家", true);
        Backend.waitFor(() -> tab.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, count());

        search.collapseActionView();
        Backend.waitFor(() -> count() == 10);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void gradePopupFiltersAndShowsChoiceInWhite() throws Exception {
        int white = main.getResources().getColor(R.color.white);
        toolbar().getMenu().performIdentifierAction(R.id.i_select, 0);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        TextView all = popup.getContentView().findViewById(R.id.tv_select_all);
        assertEquals(white, all.getCurrentTextColor());
        popup.getContentView().findViewById(R.id.tv_select_b).performClick();
        Backend.waitFor(() -> count() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("客户等级：B", text(i, R.id.tv_type));
        }

        toolbar().getMenu().performIdentifierAction(R.id.i_select, 0);
        popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals(white, ((TextView) popup.getContentView().findViewById(R.id.tv_select_b)).getCurrentTextColor());
        assertNotEquals(white, ((TextView) popup.getContentView().findViewById(R.id.tv_select_all)).getCurrentTextColor());
    }

    @Test
    public void rowActionsOpenTheirScreensAndCallDialsAfterPermissionAndConfirmation() throws Exception {
        for (int i = 0; i < toolbar().getChildCount(); i++) {
            if (toolbar().getChildAt(i) instanceof ImageButton) {
                toolbar().getChildAt(i).performClick();
            }
        }
        assertEquals(AddCustomerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View row = row(1);
        row.findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowRecordActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("12", edit.getStringExtra("ID "));
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("ID "));

        row.findViewById(R.id.iv_call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(main.getString(R.string.phone_permission_need), ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.iv_call).performClick();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(dialog, main.getString(R.string.call));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000012", call.getDataString());
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
