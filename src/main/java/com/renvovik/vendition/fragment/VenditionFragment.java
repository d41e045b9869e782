/*
 * Shows a sales performance screen with two histograms, one for this month and one for today, that
 * flip in place of each other, plus a ranked list of salespeople for the month. onCreateView
 * inflates the layout once and calls initViews, which finds the views, adds a tappable header to
 * the rank list, wires swipe-to-refresh, clicks and flip animators, and starts the first request.
 * loadSalesData fetches on an IO thread and passes each response, on the main thread, to
 * handleSalesData. handleSalesData fills the value lists, rebuilds the rank rows and picks the
 * chart or the no-data layout for each period. The switch button toggles isTodayShown before
 * calling toggleChart, and the animator listeners read that flag to decide which layout to show or
 * hide.
 */
package com.renvovik.vendition.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovik.commonlib.base.BaseLibFragment;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.rxbus.RxEvent;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.DensityUtil;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.view.HorizontalView;
import com.renvovik.vendition.R;
import com.renvovik.vendition.activity.RankMonthActivity;
import com.renvovik.vendition.activity.SaleDetailActivity;
import com.renvovik.vendition.bean.SaleManagerData;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;
import com.renvovik.vendition.utils.PriceUnitUtil;
import com.renvovik.vendition.view.HistogramView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售业绩
 */

public class VenditionFragment extends BaseLibFragment {

    /**
     * Kept across view recreation, so onCreateView inflates and initialises only once per fragment
     * instance.
     */
    private View rootView;

    /** 本月业绩图表 */
    private HistogramView monthHistogram;
    /** 本月业绩 -  无数据状态*/
    private LinearLayout monthNoDataLayout;

    /** 今日业绩图表 */
    private HistogramView todayHistogram;
    /** 今日业绩 -  无数据状态*/
    private LinearLayout todayNoDataLayout;

    /**
     * handleSalesData only appends four entries per successful response, so each list holds
     * exactly four values only when it was empty or cleared before the request, as in the first
     * load and in clearAndReload.
     */
    private List<String> monthValues;
    private List<String> todayValues;

    /** 本月 & 今日 切换的按钮 */
    private TextView changeAchievementText;

    /** 本月图表容器 */
    private RelativeLayout monthChartLayout;
    /** 今日图表容器 */
    private RelativeLayout todayChartLayout;

    private TextView achievementDateText;

    /**
     * Child 0 is always the header added in initViews; handleSalesData keeps it and replaces every
     * row after it.
     */
    private LinearLayout rankContainer;

    private SwipeRefreshLayout refreshLayout;

    /** 今日交易 */
    private HorizontalView todayTitleView;

    /** 本月累计 */
    private RelativeLayout titleLayout;

    /**
     * Loaded once in setupAnimators; toggleChart retargets them on every flip instead of inflating
     * new ones.
     */
    private AnimatorSet outAnimator;
    private AnimatorSet inAnimator;

    /** 切换按钮状态，true 时翻转显示今日图表 */
    private boolean isTodayShown = true;

    /** 是否翻转 */
    private boolean isSwitched;

    /**
     * Fills one inflated rank row; index is 1-based. The label is bold italic and coloured no_2
     * for 2 and no_3 for 3, while 1 and every index from 4 up keep the initial no_1 colour.
     */
    private void bindRankItem(SaleManagerData.DataBean.MonthRankingBean rankingBean, View view, int index) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(rankingBean.getUsers_name());
        TextView tvnum = view.findViewById(R.id.tv_num);
        String start = "NO." + index; // NO.1
        SpannableString numSTR = new SpannableString(start);
        int index_color = R.color.no_1;
        switch (index) {
            case 2:
                index_color = R.color.no_2;
                break;
            case 3:
                index_color = R.color.no_3;
                break;
            default:
                break;
        }

        numSTR.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(index_color)),
                0, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numSTR.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, start.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvnum.setText(numSTR);
        tvnum.setMovementMethod(LinkMovementMethod.getInstance());

        TextView total_transaction = view.findViewById(R.id.tv_all_money);
        // splitPrice is indexed as a pair: element 0 is the amount, which setAmountColor parses,
        // and element 1 is the unit text shown beside it. The same split repeats for each of the
        // four totals.
        String totalTransaction = PriceUnitUtil.splitPrice(rankingBean.getTotal_transaction())[0];
        total_transaction.setText(totalTransaction);
        setAmountColor(totalTransaction, total_transaction);
        ((TextView) view.findViewById(R.id.tv_all_unit)).setText(PriceUnitUtil.splitPrice(rankingBean.getTotal_transaction())[1]);

        String totalMining = PriceUnitUtil.splitPrice(rankingBean.getTotal_mining())[0];
        TextView tvDaiCai = view.findViewById(R.id.tv_daicai_money);
        tvDaiCai.setText(totalMining);
        setAmountColor(totalMining, tvDaiCai);
        ((TextView) view.findViewById(R.id.tv_daicai_unit)).setText(PriceUnitUtil.splitPrice(rankingBean.getTotal_mining())[1]);

        String totalStrictSelection = PriceUnitUtil.splitPrice(rankingBean.getTotal_strict_selection())[0];
        TextView feiyanxuan = view.findViewById(R.id.tv_fei_yan_xuan_money);
        feiyanxuan.setText(totalStrictSelection);
        setAmountColor(totalStrictSelection, feiyanxuan);
        ((TextView) view.findViewById(R.id.tv_fei_yan_xuan_unit)).setText(PriceUnitUtil.splitPrice(rankingBean.getTotal_strict_selection())[1]);

        String totalMatch = PriceUnitUtil.splitPrice(rankingBean.getTotal_match())[0];
        TextView cuohe = view.findViewById(R.id.tv_cuo_he_money);
        cuohe.setText(totalMatch);
        setAmountColor(totalMatch, cuohe);
        ((TextView) view.findViewById(R.id.tv_cuo_he_unit)).setText(PriceUnitUtil.splitPrice(rankingBean.getTotal_match())[1]);
    }

    /**
     * The amount must parse as a float or parseFloat throws; a value that parses to zero, such as
     * "0.00", is drawn gray, and any other value black.
     */
    private void setAmountColor(String totalTransaction, TextView total_transaction) {
        float transaction = Float.parseFloat(totalTransaction);
        if (transaction == 0f) {
            total_transaction.setTextColor(getActivity().getResources().getColor(R.color.text_gray));
        } else {
            total_transaction.setTextColor(getActivity().getResources().getColor(R.color.text_black));
        }
    }

    /**
     * Must run after initViews has found every view, because the listeners and animators use the
     * title views, switch button and both chart layouts; the fragment itself handles the clicks in
     * onClick.
     */
    private void setupListeners() {
        changeAchievementText.setOnClickListener(this);
        todayTitleView.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        setupAnimators();
        setupCameraDistance();
    }

    private void setupAnimators() {
        // The loaded animators are cast to AnimatorSet, so both animator resources must have a set
        // as their root.
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.anim_out);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.anim_in);
        // At the start of the outgoing animation the incoming layout is made visible, and the
        // button is disabled so it cannot be tapped again during the flip.
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // isTodayShown was already toggled in onClick, so true here means today's layout
                // is the incoming one.
                if (isTodayShown) {
                    JLog.d(TAG, "hv_chart_today 显示");
                    todayChartLayout.setVisibility(View.VISIBLE);
                } else {
                    JLog.d(TAG, "hv_chart 显示");
                    monthChartLayout.setVisibility(View.VISIBLE);
                }
                changeAchievementText.setEnabled(false);
            }
        });
        // When the incoming animation ends the button is enabled again and the outgoing layout is
        // set to GONE, leaving one chart visible.
        inAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                changeAchievementText.setEnabled(true);
                if (isTodayShown) {
                    JLog.d(TAG, "hv_chart 隐藏");
                    monthChartLayout.setVisibility(View.GONE);
                } else {
                    JLog.d(TAG, "hv_chart_today 隐藏");
                    todayChartLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupCameraDistance() {
        // Scales the camera distance with screen density, for example 3.0 × 16000 = 48000 on a
        // density-3 screen; a larger distance flattens the perspective when a view is rotated in
        // 3D.
        float cameraDistance = getResources().getDisplayMetrics().density * (8000 * 2);
        monthChartLayout.setCameraDistance(cameraDistance);
        todayChartLayout.setCameraDistance(cameraDistance);
    }

    public void initViews() {
        super.initView(rootView);

        monthHistogram = rootView.findViewById(R.id.hv_chart);

        todayHistogram = rootView.findViewById(R.id.hv_chart_today);

        monthValues = new ArrayList<>();

        todayValues = new ArrayList<>();

        monthNoDataLayout = rootView.findViewById(R.id.ll_nodata);

        todayNoDataLayout = rootView.findViewById(R.id.ll_nodata_today);

        changeAchievementText = rootView.findViewById(R.id.tv_change_achievement);

        monthChartLayout = rootView.findViewById(R.id.rl_chart);

        todayChartLayout = rootView.findViewById(R.id.rl_chart_today);

        achievementDateText = rootView.findViewById(R.id.tv_achievement_allday_time);

        rankContainer = rootView.findViewById(R.id.ll_no);

        // Inflated without a parent and then added, so LinearLayout supplies default
        // LinearLayout.LayoutParams, which makes the cast below valid, and the height is set in
        // code to 35 dp.
        View headerview = LayoutInflater.from(activity).inflate(R.layout.headerview_vendition, null);
        headerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, RankMonthActivity.class));
            }
        });

        // Added before any rank rows, so it becomes child 0, the child handleSalesData never
        // removes.
        rankContainer.addView(headerview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerview.getLayoutParams();
        layoutParams.height = DensityUtil.dpToPx(getActivity(), 35f);
        headerview.setLayoutParams(layoutParams);

        refreshLayout = rootView.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears both value lists before fetching, so the new response does not append
                // onto the previous four entries.
                clearAndReload();
            }
        });

        todayTitleView = rootView.findViewById(R.id.hv_title_today);

        titleLayout = rootView.findViewById(R.id.rl_title);
        setupListeners();

        // Called last because handleSalesData uses the refresh layout, charts and rank container
        // found above.
        loadSalesData();
    }

    private void clearAndReload() {
        monthValues.clear();
        todayValues.clear();
        loadSalesData();
    }

    public void loadSalesData() {
        // Work runs on an IO thread and results arrive on the main thread, where handleSalesData
        // can touch views; the returned disposable is added to subscription.
        subscription.add(RxRequest.create(1).getSalesManagerData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<SaleManagerData>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stops the refresh spinner on failure; the value lists are left as they
                        // were.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(SaleManagerData saleManagerData) {
                        handleSalesData(saleManagerData);
                    }
                }));
    }

    private void handleSalesData(SaleManagerData saleManagerData) {
        // The spinner stops for any response, whether or not its status code means success.
        refreshLayout.setRefreshing(false);

        // Only the string "1" counts as success; any other code shows the response message as a
        // toast and leaves the charts and rows unchanged.
        if ("1".equals(saleManagerData.getStatus_code())) {

            SaleManagerData.DataBean dataBean = saleManagerData.getData();
            SaleManagerData.DataBean.MonthYejiBean monthYejiBean = dataBean.getMonth_yeji();
            // 本月累计
            monthValues.add(monthYejiBean.getTotal_transaction());
            monthValues.add(monthYejiBean.getTotal_strict_selection());
            monthValues.add(monthYejiBean.getTotal_mining());
            monthValues.add(monthYejiBean.getTotal_match());
            // 更新本月数据时间显示
            achievementDateText.setText(monthYejiBean.getDate_info());

            SaleManagerData.DataBean.TodayYeyiBean todayYeyiBean = dataBean.getToday_yeyi();
            // 今日交易
            todayValues.add(todayYeyiBean.getTotal_transaction());
            todayValues.add(todayYeyiBean.getTotal_strict_selection());
            todayValues.add(todayYeyiBean.getTotal_mining());
            todayValues.add(todayYeyiBean.getTotal_match());


            // Removes rows from the last index down to 1, so index 0, the header, survives and the
            // remaining indices stay valid while views are removed.
            int count = rankContainer.getChildCount();
            for (int index = count - 1; index > 0; index--) {
                rankContainer.removeViewAt(index);
            }

            for (int index = 0; index < dataBean.getMonth_ranking().size(); index++) {
                SaleManagerData.DataBean.MonthRankingBean rankingBean = dataBean.getMonth_ranking().get(index);
                View rankView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_vendition, null);
                // index + 1 gives the 1-based rank shown as NO.1, NO.2 and so on.
                bindRankItem(rankingBean, rankView, index + 1);
                rankContainer.addView(rankView);

            }

            // Each total must parse as a float. When all four parse to zero, for example "0" or
            // "0.00", the chart is hidden and the no-data layout shown, and the values are not
            // passed to the histogram.
            if (Float.parseFloat(monthYejiBean.getTotal_transaction()) == 0
                    && Float.parseFloat(monthYejiBean.getTotal_strict_selection()) == 0
                    && Float.parseFloat(monthYejiBean.getTotal_mining()) == 0f
                    && Float.parseFloat(monthYejiBean.getTotal_match()) == 0f) {
                // 本月累计 图表
                monthHistogram.setVisibility(View.GONE);
                monthNoDataLayout.setVisibility(View.VISIBLE);

            } else {
                // 本月累计 图表
                monthHistogram.setVisibility(View.VISIBLE);
                monthNoDataLayout.setVisibility(View.GONE);
                monthHistogram.setValues(monthValues);
            }

            if (Float.parseFloat(todayYeyiBean.getTotal_transaction()) == 0
                    && Float.parseFloat(todayYeyiBean.getTotal_strict_selection()) == 0
                    && Float.parseFloat(todayYeyiBean.getTotal_mining()) == 0f
                    && Float.parseFloat(todayYeyiBean.getTotal_match()) == 0f) {
                // 今日交易 图表
                todayHistogram.setVisibility(View.GONE);
                todayNoDataLayout.setVisibility(View.VISIBLE);

            } else {
                // 今日交易 图表
                todayHistogram.setVisibility(View.VISIBLE);
                todayNoDataLayout.setVisibility(View.GONE);
                todayHistogram.setValues(todayValues);
            }
            // Marks which histogram is the today chart, then requests a redraw of both, including
            // one that was just hidden.
            monthHistogram.setIs_today(false);
            todayHistogram.setIs_today(true);
            monthHistogram.invalidate();
            todayHistogram.invalidate();

        } else {
            CommonUtils.showToast(activity, saleManagerData.getMessage());
        }
    }

    /**
     * isSwitched flips here while isTodayShown flips in onClick, and the animator listeners read
     * isTodayShown, so call this only right after isTodayShown has been toggled.
     */
    public void toggleChart() {
        // 今日 -》 本月, 今日翻转隐藏, 本月显示
        if (!isSwitched) {
            // First flip: today's layout goes out and the month layout comes in; the second flip
            // reverses the targets.
            outAnimator.setTarget(todayChartLayout);
            inAnimator.setTarget(monthChartLayout);
            outAnimator.start();
            inAnimator.start();
            isSwitched = true;

        } else {
            // 本月 -》 今日, 本月翻转隐藏, 今日显示
            outAnimator.setTarget(monthChartLayout);
            inAnimator.setTarget(todayChartLayout);
            outAnimator.start();
            inAnimator.start();
            isSwitched = false;
        }
    }

    /**
     * Both title clicks open SaleDetailActivity with a "type" extra, 1 from the month title and 2
     * from today's title. The switch button flips the flag, relabels itself and flips the charts.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_title:
                JLog.d(TAG, "rl_title");
                Intent monthIntent = new Intent(activity, SaleDetailActivity.class);
                Bundle monthBundle = new Bundle();
                monthBundle.putInt("type", 1);
                monthIntent.putExtras(monthBundle);
                startActivity(monthIntent);
                break;

            case R.id.hv_title_today:
                JLog.d(TAG, "hv_title_today");
                Intent todayIntent = new Intent(activity, SaleDetailActivity.class);
                Bundle todayBundle = new Bundle();
                todayBundle.putInt("type", 2);
                todayIntent.putExtras(todayBundle);
                startActivity(todayIntent);
                break;

            case R.id.tv_change_achievement:
                // Toggled before toggleChart starts the animators, so their listeners see the new
                // value. From the initial true, the first tap makes it false, shows the month
                // layout and hides today's.
                isTodayShown = !isTodayShown;
                if (isTodayShown) {
                    // The label offers the chart not being shown: month while today is showing,
                    // today while the month is showing.
                    changeAchievementText.setText(getActivity().getString(R.string.see_sale_performance_month));
                } else {
                    changeAchievementText.setText(getActivity().getString(R.string.see_sale_performance_today));
                }
                toggleChart();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initViews run only on the first call; later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vendition, null);
            initViews();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        JLog.i(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters this fragment from the RxBus for RxEvent.ORDER and for 914 before the base
        // class finishes its destruction.
        RxBus.getInstance().unregister(RxEvent.ORDER, this);
        RxBus.getInstance().unregister(914, this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Does nothing beyond the base class; rootView is kept so the next onCreateView can reuse
        // it.
        super.onDestroyView();
    }

}
