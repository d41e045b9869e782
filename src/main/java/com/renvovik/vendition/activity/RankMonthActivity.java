/*
 * Shows the month's sales ranking in a pull-to-refresh list with load-more turned off. The first
 * load shows a blocking LoadingDialog. A refresh empties the rankData list shared with the adapter
 * and requests the ranking again. Both result paths dismiss the dialog and stop the refresh
 * indicator.
 */
package com.renvovik.vendition.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.renvovik.commonlib.base.BaseLibTitleActivity;
import com.renvovik.commonlib.dialog.loading.LoadingDialog;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.view.CustomRecyclerView;
import com.renvovik.vendition.R;
import com.renvovik.vendition.adapter.RankMonthAdapter;
import com.renvovik.vendition.bean.MonthRank;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankMonthActivity extends BaseLibTitleActivity {


  private CustomRecyclerView recyclerView;
  private RankMonthAdapter adapter;

  /**
   * Backing list handed to the adapter; clearing it here empties what the list shows.
   */
  private List<MonthRank.DataBean> rankData = new ArrayList<>();

  @Override
  public int setLayout() {
    return R.layout.activity_rank_month;
  }

  @Override
  public String setTitle() {
    return getString(R.string.the_month_rank);
  }

  private void loadMonthRank() {
    subscription.add(RxRequest.create(1)
        .getMonthRanking()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new RenvovikObserver<MonthRank>() {
          @Override
          public void onNext(MonthRank monthRank) {
            // Success and error both dismiss the dialog and stop refreshing, so no spinner stays
            // on screen after a failed or rejected request.
            LoadingDialog.dismiss();
            recyclerView.setRefreshing(false);
            if ("1".equals(monthRank.getStatus_code())) {
              adapter.addData(monthRank.getData(), false);
            } else {
              // A status other than "1" shows the server's message and leaves the list unchanged.
              CommonUtils.showToast(RankMonthActivity.this, monthRank.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            LoadingDialog.dismiss();
            recyclerView.setRefreshing(false);
          }
        })
    );
  }

  @Override
  public void initView() {
    recyclerView = findViewById(R.id.crv);

    adapter = new RankMonthAdapter(this, rankData);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setOnDataChangeListener(new CustomRecyclerView.OnDataChangeListener() {
      @Override
      public void onLoadMore() {

      }

      @Override
      public void onRefresh() {
        rankData.clear();
        // Notifying right after the clear removes the old rows before the new response arrives.
        adapter.notifyDataSetChanged();
        loadMonthRank();
      }
    });
    // The ranking request takes no page parameter, so onLoadMore stays empty and load-more is
    // switched off.
    recyclerView.setLoadMoreEnable(false);
    LoadingDialog.show(this, getString(R.string.wait));
    loadMonthRank();
  }
}
