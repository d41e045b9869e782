/*
 * Renders the monthly spending ranking. Each row shows a user's overall total and three category
 * totals, and each amount is split by PriceUnitUtil into a number and a unit shown in separate
 * views. A rank label is built from the row position. Category amounts of zero are drawn grey, and
 * the first three places get their own colours.
 */
package com.renvovik.vendition.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.MonthRank;
import com.renvovik.vendition.utils.PriceUnitUtil;

import java.util.List;

/**
 * 消费金额月排行的适配器
 */

public class RankMonthAdapter extends BaseQuickAdapter {
    private Context context;

    public RankMonthAdapter(Context context, List datas) {
        super(R.layout.item_rank_month, datas);
        this.context = context;
    }

    /**
     * Parses the number part produced by splitPrice: zero turns the text grey, and any other value
     * turns it black. Both colours are set explicitly because rows are recycled. A string that
     * Float cannot parse throws NumberFormatException, so the first element from splitPrice must
     * be numeric.
     */
    private void setValueColor(BaseViewHolder helper, String moneyStr, int id) {
        float money = Float.parseFloat(moneyStr);
        if (money == 0) {
            helper.setTextColor(id, context.getResources().getColor(R.color.text_gray));
        } else {
            helper.setTextColor(id, context.getResources().getColor(R.color.text_black));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        MonthRank.DataBean dataBean = (MonthRank.DataBean) item;
        helper.setText(R.id.tv_name, dataBean.getUsers_name());
        // Element 0 of splitPrice is the number text and element 1 is the unit; the split is
        // computed again for each part.
        helper.setText(R.id.tv_money, PriceUnitUtil.splitPrice(dataBean.getTotal_transaction())[0]);
        helper.setText(R.id.tv_unit, PriceUnitUtil.splitPrice(dataBean.getTotal_transaction())[1]);
        String xuanMoney = PriceUnitUtil.splitPrice(dataBean.getTotal_strict_selection())[0];
        helper.setText(R.id.tv_fei_yan_xuan_money, xuanMoney);
        // Only the three category amounts are colour-coded; the overall total keeps the layout's
        // colour.
        setValueColor(helper, xuanMoney, R.id.tv_fei_yan_xuan_money);
        helper.setText(R.id.tv_fei_yan_xuan_unit, PriceUnitUtil.splitPrice(dataBean.getTotal_strict_selection())[1]);
        String mingMoney = PriceUnitUtil.splitPrice(dataBean.getTotal_mining())[0];
        helper.setText(R.id.tv_daicai_money, mingMoney);
        setValueColor(helper, mingMoney, R.id.tv_daicai_money);
        helper.setText(R.id.tv_daicai_unit, PriceUnitUtil.splitPrice(dataBean.getTotal_mining())[1]);
        String cuoGeMoney = PriceUnitUtil.splitPrice(dataBean.getTotal_match())[0];
        helper.setText(R.id.tv_cuo_he_money, cuoGeMoney);
        setValueColor(helper, cuoGeMoney, R.id.tv_cuo_he_money);
        helper.setText(R.id.tv_cuo_he_unit, PriceUnitUtil.splitPrice(dataBean.getTotal_match())[1]);
        TextView tv_No = helper.getView(R.id.tv_no);
        // The rank follows list order, so it is position plus one. For example, position 0 gives
        // "NO.1" in no_1, and position 3 gives "NO.4" in app_color.
        String text = "NO." + (position + 1);
        SpannableString ss = new SpannableString(text);
        int colorId;
        switch (position + 1) {
            case 1:
                colorId = R.color.no_1;
                break;
            case 2:
                colorId = R.color.no_2;
                break;
            case 3:
                colorId = R.color.no_3;
                break;
            default:
                colorId = R.color.app_color;
                break;
        }
        // Both spans cover the whole label.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
                0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_No.setText(ss);
        tv_No.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
