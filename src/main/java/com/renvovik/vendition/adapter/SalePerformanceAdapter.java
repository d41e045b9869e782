/*
 * Binds one sales order per row: customer avatar, company, order number, status, order amount,
 * paid amount, credit amount, salesperson, time, and a tag badge chosen from the order's tag code.
 * When the avatar URL is empty, a default drawable is shown instead.
 */
package com.renvovik.vendition.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.SalesPerformance;
import com.renvovik.vendition.utils.PriceUnitUtil;

import java.util.List;

public class SalePerformanceAdapter extends BaseQuickAdapter {

    private Context context;


    public SalePerformanceAdapter(Context context, List datas) {
        super(R.layout.adapter_sale_performance, datas);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        SalesPerformance.DataBean.ListBean listBean = (SalesPerformance.DataBean.ListBean) item;
        if (CommonUtils.isEmpty(listBean.getAvatar())) {
            helper.setImageDrawable(R.id.sdv, context.getResources().getDrawable(R.drawable.default_customer));
        } else {
            helper.setImageUrl(R.id.sdv, listBean.getAvatar());
        }

        helper.setText(R.id.tv_shop_name, listBean.getCompany());

        helper.setText(R.id.tv_order_num, context.getString(R.string.order_number) + listBean.getOrder_id());

        helper.setText(R.id.tv_status, listBean.getOrder_status());
        // The status turns black only when it equals the has_receive string, and grey otherwise.
        // Putting the resource string first means a null status takes the grey branch instead of
        // throwing.
        if (context.getString(R.string.has_receive).equals(listBean.getOrder_status())) {
            helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.text_black));
        } else {
            helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.text_gray));
        }
        helper.setText(R.id.tv_order_money, PriceUnitUtil.splitPrice(listBean.getOrder_amount())[0]);
        helper.setText(R.id.tv_order_unit, PriceUnitUtil.splitPrice(listBean.getOrder_amount())[1]);

        helper.setText(R.id.tv_actually_paid_money, PriceUnitUtil.splitPrice(listBean.getPaid_amount())[0]);
        helper.setText(R.id.tv_actually_paid_unit, PriceUnitUtil.splitPrice(listBean.getPaid_amount())[1]);


        // Number part of the credit amount; it is parsed below, so a non-numeric value throws
        // NumberFormatException.
        String creditAmount = PriceUnitUtil.splitPrice(listBean.getCredit_sale())[0];

        // A credit of zero shows "--" with an empty unit; otherwise the number and its unit are
        // shown. For example, a number part of "0.00" parses to 0 and displays "--".
        helper.setText(R.id.tv_money_not_return, Float.parseFloat(creditAmount) == 0 ? "--" : creditAmount);
        helper.setText(R.id.tv_money_not_return_unit, Float.parseFloat(creditAmount) == 0 ? "" : PriceUnitUtil.splitPrice(listBean.getCredit_sale())[1]);

        helper.setText(R.id.tv_name, listBean.getSales_name());

        helper.setText(R.id.tv_sale_time, listBean.getCreate_time());
        TextView tv_daicai = helper.getView(R.id.tv_daicai);
        // Code "0" hides the badge, while "1" and "2" show it with their own text and background.
        // Any other code leaves the view as a recycled row had it, and a null code throws
        // NullPointerException in the string switch.
        switch (listBean.getOrder_tags()) {
            case "0":
                tv_daicai.setVisibility(View.GONE);
                break;
            case "1":
                tv_daicai.setVisibility(View.VISIBLE);
                tv_daicai.setText(context.getString(R.string.dai_cai));
                tv_daicai.setBackground(context.getResources().getDrawable(R.drawable.shape_dai_cai_radius));
                break;
            case "2":
                tv_daicai.setVisibility(View.VISIBLE);
                tv_daicai.setText(context.getString(R.string.cuo_he));
                tv_daicai.setBackground(context.getResources().getDrawable(R.drawable.shape_cuo_he_radius));
                break;

        }

    }
}
