/*
 * Adapter for adapter_follow_info rows; convert binds nothing, so each row shows only what the
 * layout itself contains.
 */
package com.renvovik.vendition.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.vendition.R;

import java.util.List;

public class FollowInfoAdapter extends BaseQuickAdapter {
    private Context context;

    public FollowInfoAdapter(Context context, List datas) {
        super(R.layout.adapter_follow_info, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {

    }
}
