/*
 * Shows follow-up records one per row: the first line joins the salesperson's name and creation
 * time with a space, and the second line holds the note text.
 */
package com.renvovik.vendition.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.customer.FollowRecord;

import java.util.List;

public class FollowRecordAdapter extends BaseQuickAdapter {
    private Context context;

    public FollowRecordAdapter(Context context, List datas) {
        super(R.layout.item_follow_record, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        // Items must be FollowRecord.Record; any other type in the list throws ClassCastException
        // when the row is bound.
        FollowRecord.Record record = (FollowRecord.Record) item;
        TextView tv_date = helper.getView(R.id.tv_date);
        tv_date.setText(record.getSales_name() + " " + record.getCreatetime());
        TextView tv_detail = helper.getView(R.id.tv_detail);
        tv_detail.setText(record.getContents());
    }
}
