/*
 * Shows sales performance on four pager pages, each a SalePerformanceFragment with its own types
 * value from 0 to 3, above a header of order, paid and credit totals for the page in view. The
 * totals request is built from the current fragment's types, keyword and optional date range. Its
 * source is "month" when the intent's type is 1 and "today" otherwise. A toolbar date dialog with
 * two wheel pickers applies one range to every page, while the search box filters only the page in
 * view, and paging to another page requests that page's totals.
 */
package com.renvovik.vendition.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.renvovik.commonlib.base.BaseLibTitleActivity;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.DateUtil;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.vendition.R;
import com.renvovik.vendition.adapter.SimpleFragmentAdapter;
import com.renvovik.vendition.bean.SalesPerformanceTotal;
import com.renvovik.vendition.fragment.SalePerformanceFragment;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;
import com.renvovik.vendition.utils.PriceUnitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleDetailActivity extends BaseLibTitleActivity {


  private TabLayout tabLayout;
  private ViewPager viewPager;
  private TextView orderTotal;
  private TextView payTotal;
  private TextView monthNotReturn;

  private SimpleFragmentAdapter pagerAdapter;
  private SearchView searchView;
  private AlertDialog dateDialog;
  private AlertDialog.Builder dialogBuilder;
  private WheelDatePicker wdp_start;
  private WheelDatePicker wdp_end;

  /**
   * Last accepted start and end dates as dash-separated year, month and day text; the wheel
   * listeners compare against them and roll a picker back to them when a choice is rejected.
   */
  private String start_time;
  private String end_time;

  /**
   * A value of 1 selects the "month" source and any other value selects "today", and 2 also shows
   * the search-only menu. It stays 1 when the intent has no extras, but becomes 0 when extras
   * exist without a "type" key.
   */
  private int saleType = 1;

  private List<SalePerformanceFragment> fragments = new ArrayList<>();

  /**
   * Requests totals for whichever page the pager currently shows.
   */
  public void loadCurrentSalesTotal() {
    loadSalesTotal(viewPager.getCurrentItem());
  }

  private void loadSalesTotal(int position) {
    Map<String, String> params = new HashMap<>();
    params.put("types", fragments.get(position).getTypes());
    params.put("source", saleType == 1 ? "month" : "today");
    params.put("keyword", fragments.get(position).getKeyword());
    // Dates are added only when the fragment has them, so an empty start or end date leaves that
    // filter out of the request.
    if (!CommonUtils.isEmpty(fragments.get(position).getStartDate())) {
      params.put("startdate", fragments.get(position).getStartDate());
    }
    if (!CommonUtils.isEmpty(fragments.get(position).getEndDate())) {
      params.put("enddate", fragments.get(position).getEndDate());
    }
    subscription.add(RxRequest.create(1)
        .getSalePerformanceAmount(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new RenvovikObserver<SalesPerformanceTotal>() {
          @Override
          public void onNext(SalesPerformanceTotal total) {
            // Only status "1" updates the three totals; otherwise the previous figures stay and
            // the server's message is shown.
            if ("1".equals(total.getStatus_code())) {
              orderTotal.setText(PriceUnitUtil.formatPrice(total.getData().getAll_order_amount()));
              payTotal.setText(PriceUnitUtil.formatPrice(total.getData().getAll_paid_amount()));
              monthNotReturn.setText(PriceUnitUtil.formatPrice(total.getData().getAll_credit_sale()));
            } else {
              CommonUtils.showToast(activity, total.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        })
    );
  }

  @Override
  public int setLayout() {
    return R.layout.activity_sale_detail;
  }

  @Override
  public String setTitle() {
    return getString(R.string.sales_performance);
  }

  private void showDatePicker() {
    // The pickers' dates are captured each time the dialog opens, so a rejected choice rolls back
    // to what was shown when the dialog opened.
    start_time = wdp_start.getDate();
    end_time = wdp_end.getDate();
    dateDialog.show();
  }

  private void addFragment(int type) {
    SalePerformanceFragment fragment = new SalePerformanceFragment();
    Bundle args = new Bundle();
    // Each fragment gets the activity's saleType as "type" and its page index as a string in
    // "types", so saleType must be read from the intent before this runs.
    args.putInt("type", saleType);
    args.putString("types", type + "");
    fragment.setArguments(args);
    fragments.add(fragment);
  }

  private void createDatePickerDialog() {
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_date_picker, null);
    wdp_start = view.findViewById(R.id.wdp_start);
    wdp_end = view.findViewById(R.id.wdp_end);
    TextView tv_cancel = view.findViewById(R.id.tv_cancel);
    TextView tv_sure = view.findViewById(R.id.tv_sure);

    wdp_start.setItemSpace(60);
    wdp_end.setItemSpace(60);
    wdp_start.setItemCount(5);
    wdp_end.setItemCount(5);

    wdp_start.setTextColor(getResources().getColor(R.color.text_gray));
    wdp_start.setCurrentTextColor(getResources().getColor(R.color.text_black));
    wdp_end.setTextColor(getResources().getColor(R.color.text_gray));
    wdp_end.setCurrentTextColor(getResources().getColor(R.color.text_black));

    dialogBuilder = new AlertDialog.Builder(this);
    dialogBuilder.setView(view);
    dateDialog = dialogBuilder.create();
    // Keeps the soft keyboard hidden when the dialog appears.
    dateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    tv_sure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Every page's load asks for the current page's total, so the current page takes the
        // picked dates before any page loads.
        fragments.get(viewPager.getCurrentItem()).setStartDate(wdp_start.getDate());
        fragments.get(viewPager.getCurrentItem()).setEndDate(wdp_end.getDate());
        // Every page gets the confirmed range, but only pages that are already initialized are
        // cleared and reloaded; the others only store the new dates.
        for (int i = 0; i < fragments.size(); i++) {
          JLog.d(TAG, "wdp_start.getDate()1 = " + wdp_start.getDate() + "\n wdp_end.getDate()1= " + wdp_end.getDate());
          fragments.get(i).setStartDate(wdp_start.getDate());
          fragments.get(i).setEndDate(wdp_end.getDate());
          if (fragments.get(i).isInitialized()) {
            fragments.get(i).clearData();
            fragments.get(i).loadData();
          }
        }
        dateDialog.dismiss();
      }
    });
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dateDialog.dismiss();
      }
    });
    wdp_start.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
      @Override
      public void onWheelScrolling(float v, float v1) {
      }

      @Override
      public void onWheelScrollStateChanged(int i) {
      }

      @Override
      public void onWheelSelected(int i, String s) {
        String start_data = wdp_start.getDate();
        JLog.d(TAG, "start data = " + start_data + "\n start_time = " + start_time);
        // A new start date is rejected when DateUtil.getDays(new start, end_time) is positive. The
        // wheel is then reset to start_time, which must split on "-" into three integers (year,
        // month, day) or parseInt throws.
        if (DateUtil.getDays(start_data, end_time) > 0) {
          wdp_start.setCurrentDate(Integer.parseInt(start_time.split("-")[0]), Integer.parseInt(start_time.split("-")[1]), Integer.parseInt(start_time.split("-")[2]));
          wdp_start.invalidate();
          CommonUtils.showToast(SaleDetailActivity.this, getString(R.string.start_time_error));
        } else {
          start_time = start_data;
        }
      }
    });
    wdp_end.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
      @Override
      public void onWheelScrolling(float v, float v1) {
      }

      @Override
      public void onWheelScrollStateChanged(int i) {
      }

      @Override
      public void onWheelSelected(int i, String s) {
        String end_data = wdp_end.getDate();
        JLog.d(TAG, "end data = " + end_data + "\n end_time = " + end_time);
        // A new end date is rejected when getDays against start_time is negative, or when getDays
        // against today (the current time formatted as yyyy-MM-dd) is positive. A rejected end
        // date is restored from end_time in the same way as the start picker.
        if (DateUtil.getDays(end_data, start_time) < 0 || DateUtil.getDays(end_data, DateUtil.formatDateByLongTime(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd")) > 0) {
          wdp_end.setCurrentDate(Integer.parseInt(end_time.split("-")[0]), Integer.parseInt(end_time.split("-")[1]), Integer.parseInt(end_time.split("-")[2]));
          wdp_end.invalidate();
          CommonUtils.showToast(SaleDetailActivity.this, getString(R.string.end_time_error));
        } else {
          end_time = end_data;
        }
      }
    });
  }

  private void setupFragments() {
    // The order of the addFragment calls sets each page's types value, and addPage must follow the
    // same order so that each page gets the right title.
    addFragment(0);
    addFragment(1);
    addFragment(2);
    addFragment(3);
    pagerAdapter.addPage(fragments.get(0), getString(R.string.zong));
    pagerAdapter.addPage(fragments.get(1), getString(R.string.feiyanxuan));
    pagerAdapter.addPage(fragments.get(2), getString(R.string.daicai));
    pagerAdapter.addPage(fragments.get(3), getString(R.string.cuohe));

    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // This fires only when the page changes; the first page's totals are requested at the end
        // of initView.
        loadSalesTotal(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  public void initView() {
    TAG = SaleDetailActivity.class.getSimpleName();
    tabLayout = findViewById(R.id.tl);
    viewPager = findViewById(R.id.vp);
    orderTotal = findViewById(R.id.tv_order_total);
    payTotal = findViewById(R.id.tv_pay_total);
    monthNotReturn = findViewById(R.id.tv_month_not_return);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      saleType = bundle.getInt("type");
      JLog.d(TAG, "type = " + saleType);
    }

    pagerAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
    setupFragments();
    // The tabs take their titles from the adapter's pages, so setupFragments must run before this
    // call.
    tabLayout.setupWithViewPager(viewPager);

    if (saleType == 2) {
      toolbar.inflateMenu(R.menu.menu_search);
    } else {
      toolbar.inflateMenu(R.menu.menu_search_date);
    }
    // The dialog and its pickers must exist before the date menu item can reach showDatePicker.
    createDatePickerDialog();
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.i_date) {
          showDatePicker();
        }
        return false;
      }
    });

    searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.i_search));
    searchView.setIconified(true);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        JLog.d(TAG, "onQueryTextSubmit");
        // The keyword applies only to the page in view; the other pages keep their own.
        fragments.get(viewPager.getCurrentItem()).setKeyword(query);
        fragments.get(viewPager.getCurrentItem()).clearData();
        fragments.get(viewPager.getCurrentItem()).loadData();
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Reloads only when the box is emptied while the page still has a keyword, so repeated
        // empty changes do not fetch again.
        if (CommonUtils.isEmpty(newText) && !"".equals(fragments.get(viewPager.getCurrentItem()).getKeyword())) {
          fragments.get(viewPager.getCurrentItem()).setKeyword("");
          fragments.get(viewPager.getCurrentItem()).clearData();
          fragments.get(viewPager.getCurrentItem()).loadData();
        }
        return false;
      }
    });
    MenuItemCompat.setOnActionExpandListener(toolbar.getMenu().findItem(R.id.i_search), new MenuItemCompat.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
      }

      @Override
      public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Collapsing the search view clears a non-empty keyword and reloads the page; returning
        // true lets the view collapse.
        if (!"".equals(fragments.get(viewPager.getCurrentItem()).getKeyword())) {
          fragments.get(viewPager.getCurrentItem()).setKeyword("");
          fragments.get(viewPager.getCurrentItem()).clearData();
          fragments.get(viewPager.getCurrentItem()).loadData();
        }
        return true;
      }
    });
    // Initial totals for page 0, since the page-change listener does not fire for the page shown
    // when the adapter is set.
    loadSalesTotal(0);
  }
}
