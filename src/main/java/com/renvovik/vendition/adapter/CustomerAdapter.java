/*
 * Binds customer records to list rows: avatar, company, address, grade, deal status and, when
 * present, the latest follow-up note. Each row has three actions: calling the customer's mobile,
 * opening FollowRecordActivity, and, by tapping the whole row, opening CustomerDetailActivity.
 * Both screens receive the customer id and the row position under the same bundle keys.
 * updateRecord lets a caller write a new follow-up note and time into the list at a given position
 * and refresh the rows.
 */
package com.renvovik.vendition.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.vendition.R;
import com.renvovik.vendition.activity.CustomerDetailActivity;
import com.renvovik.vendition.activity.FollowRecordActivity;
import com.renvovik.vendition.bean.customer.CustomerMangerBean;

import java.util.ArrayList;

/**
 * 所有客户管理的适配器
 */

public class CustomerAdapter extends BaseQuickAdapter {
    /**
     * Kept so updateRecord can modify the items of the list that was handed to the base adapter
     * for display.
     */
    private ArrayList<CustomerMangerBean.Data> customers;
    private Activity activity;

    public CustomerAdapter(Activity activity, ArrayList<CustomerMangerBean.Data> customers) {
        super(R.layout.item_manager_custom, customers);
        this.activity = activity;
        this.customers = customers;
    }

    /**
     * Does nothing when the list is null or position is past its end; for example, position 5 with
     * 5 items is ignored. It refreshes every row with notifyDataSetChanged rather than just the
     * one item.
     */
    public void updateRecord(int position, String content,String date) {
        if (customers != null&&customers.size()>position) {
            customers.get(position).setRecord_contents(content);
            customers.get(position).setRecord_createtime(date);
            notifyDataSetChanged();
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, Object o, final int position) {
        final CustomerMangerBean.Data data = (CustomerMangerBean.Data) o;
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.sdv_portrait);
        simpleDraweeView.setImageURI(Uri.parse(data.getAvatar()));
        TextView tv_shop = holder.getView(R.id.tv_shop);
        tv_shop.setText(data.getCompany());
        String address = data.getCo_addr();
        TextView tv_shopAddress = holder.getView(R.id.tv_shop_address);
        tv_shopAddress.setText(address);

        ImageView iv_call = holder.getView(R.id.iv_call);
        final String mobile = data.getUsers_mobile();
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty mobile number shows a toast and returns before any call is
                // placed.
                if (TextUtils.isEmpty(mobile)) {
                    CommonUtils.showToast(activity, activity.getString(R.string.get_mobile_faled));
                    return;
                }
                CommonUtils.callPhone(activity, mobile);
            }
        });

        ImageView iv_edit = holder.getView(R.id.iv_edit);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FollowRecordActivity.class);
                Bundle bundle = new Bundle();
                // The keys are the literal strings shown, including their trailing space, so a
                // receiving screen must read them with exactly the same text.
                bundle.putString("ID ", data.getId());
                // The index captured when this row was bound, the same index updateRecord expects.
                bundle.putInt("POSITION ", position);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        TextView tv_type = holder.getView(R.id.tv_type);
        tv_type.setText(String.format(activity.getString(R.string.customer_level),data.getGrade()));
        TextView tv_deal = holder.getView(R.id.tv_deal);
        tv_deal.setText(String.format(activity.getString(R.string.is_deal),data.getIs_transaction()));
        TextView tv_follow_date = holder.getView(R.id.tv_follow_date);
        TextView tv_follow_message_last = holder.getView(R.id.tv_follow_message_last);
        LinearLayout ll_follow = holder.getView(R.id.ll_follow);
        // Rows are recycled, so both branches set visibility explicitly. An empty note hides the
        // date row and the last-note line. Otherwise both are shown, with the note prefixed by a
        // middle dot.
        if(TextUtils.isEmpty(data.getRecord_contents())){
            ll_follow.setVisibility(View.GONE);
            tv_follow_message_last.setVisibility(View.GONE);
        }else {
            ll_follow.setVisibility(View.VISIBLE);
            tv_follow_message_last.setVisibility(View.VISIBLE);
            tv_follow_date.setText(data.getRecord_createtime());
            tv_follow_message_last.setText("·"+data.getRecord_contents());
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转客户详细信息的界面
                Intent intent = new Intent(activity, CustomerDetailActivity.class);
                Bundle bundle = new Bundle();
                // Same keys as the follow-record intent; here the id is stored with
                // putSerializable instead of putString.
                bundle.putSerializable("ID ", data.getId());
                bundle.putInt("POSITION ", position);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }


}
