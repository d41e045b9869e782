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

    /**
     * View.setBackground, used below, exists only from API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void a(BaseViewHolder helper, Object item, int position) {
        SalesPerformance.DataBean.ListBean listBean = (SalesPerformance.DataBean.ListBean) item;
        // With no avatar, the default customer drawable is shown instead.
        if (CommonUtils.isEmpty(listBean.getAvatar())) {
            helper.a(R.id.sdv, context.getResources().getDrawable(R.drawable.default_customer));
        } else {
            helper.a(R.id.sdv, listBean.getAvatar());
        }

        helper.a(R.id.tv_shop_name, (CharSequence) listBean.getCompany());

        helper.a(R.id.tv_order_num, (CharSequence) (context.getString(R.string.order_number) + listBean.getOrder_id()));

        helper.a(R.id.tv_status, (CharSequence) listBean.getOrder_status());
        // The server's status text is compared with the has_receive string, so the two must match
        // exactly for the black color. Any other status is gray.
        if (context.getString(R.string.has_receive).equals(listBean.getOrder_status())) {
            helper.a(R.id.tv_status, context.getResources().getColor(R.color.text_black));
        } else {
            helper.a(R.id.tv_status, context.getResources().getColor(R.color.text_gray));
        }
        helper.a(R.id.tv_order_money, (CharSequence) PriceUnitUtil.splitPrice(listBean.getOrder_amount())[0]);
        helper.a(R.id.tv_order_unit, (CharSequence) PriceUnitUtil.splitPrice(listBean.getOrder_amount())[1]);

        helper.a(R.id.tv_actually_paid_money, (CharSequence) PriceUnitUtil.splitPrice(listBean.getPaid_amount())[0]);
        helper.a(R.id.tv_actually_paid_unit, (CharSequence) PriceUnitUtil.splitPrice(listBean.getPaid_amount())[1]);


        // creditAmount must parse as a float, or the lines below throw.
        String creditAmount = PriceUnitUtil.splitPrice(listBean.getCredit_sale())[0];

        // A zero credit amount shows "--" with an empty unit instead of a zero figure.
        helper.a(R.id.tv_money_not_return, Float.parseFloat(creditAmount) == 0 ? "--" : (CharSequence) creditAmount);
        helper.a(R.id.tv_money_not_return_unit, Float.parseFloat(creditAmount) == 0 ? "" : (CharSequence) PriceUnitUtil.splitPrice(listBean.getCredit_sale())[1]);

        helper.a(R.id.tv_name, (CharSequence) listBean.getSales_name());

        helper.a(R.id.tv_sale_time, (CharSequence) listBean.getCreate_time());
        TextView tv_daicai = helper.a(R.id.tv_daicai);
        // Switching on a String throws NullPointerException when getOrder_tags() is null. Tag "0"
        // hides the label, "1" shows the dai_cai style and "2" shows the cuo_he style.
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
