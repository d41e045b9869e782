/*
 * Lets the user write a follow-up note for one customer and submit it. initView reads the customer
 * ID and list position from the extras, wires the push menu item to submitRecord and opens the
 * keyboard. A successful submission sends an ADD_RECORD bus event when a position was given, sets
 * result 12 and closes. Both the back key and the toolbar navigation go through confirmExit.
 */
package com.renvovik.vendition.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renvovik.commonlib.base.BaseLibTitleActivity;
import com.renvovik.commonlib.dialog.loading.LoadingDialog;
import com.renvovik.commonlib.dialog.simple.SimpleDialog;
import com.renvovik.commonlib.rxbus.EventInfo;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.rxbus.RxEvent;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.customer.AddRecord;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FollowRecordActivity extends BaseLibTitleActivity {

    private EditText contentInput;

    private String customerId;

    /**
     * -1 means no position was passed; initView also uses it as the getInt default.
     */
    private int position = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_follow_record;
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        // With a customer ID the user must confirm leaving; without one the screen closes at once.
        if (!TextUtils.isEmpty(customerId)) {
            final SimpleDialog simpleDialog = new SimpleDialog(this);
            simpleDialog.setTitle(getString(R.string.sure_exit));
            simpleDialog.setPositiveButton(getString(R.string.ok), new SimpleDialog.OnClickListener() {
                @Override
                public void onClick(SimpleDialog dialog, int which) {
                    simpleDialog.dismiss();
                    finish();
                }
            });
            simpleDialog.setNegativeButton(getString(R.string.cancel), new SimpleDialog.OnClickListener() {
                @Override
                public void onClick(SimpleDialog simpleDialog, int which) {
                    simpleDialog.dismiss();
                }
            });
            simpleDialog.show();
        } else {
            finish();
        }
    }

    private void submitRecord() {
        // Read once before the request so that the bus event carries exactly the text that was
        // sent, even if the field changes in the meantime.
        final String content = contentInput.getText().toString();
        LoadingDialog.show(activity, getString(R.string.wait));
        subscription.add(RxRequest.create(1)
                .addRecord(customerId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<AddRecord>(activity) {
                    @Override
                    public void onNext(AddRecord addRecord) {
                        LoadingDialog.dismiss();
                        // The server message is shown whatever the status code; on a code other
                        // than "1" the screen stays open and the text is kept.
                        CommonUtils.showToast(activity, addRecord.getMessage());
                        if ("1".equals(addRecord.getStatus_code())) {
                            if (position != -1) {
                                // The local record combines the submitted text with the creation
                                // time returned by the server, and it is sent together with the
                                // list position in an EventInfo.
                                AddRecord.RecordData data = new AddRecord.RecordData();
                                data.setStr(content);
                                data.setCreatetime(addRecord.getData().getCreatetime());
                                EventInfo eventInfo = new EventInfo(position, data);
                                RxBus.getInstance().send(RxEvent.AddEvent.ADD_RECORD, eventInfo);
                                JLog.i("FollowRecordActivity","添加跟进记录成功 position:"+position);
                            }
                            Intent intent = new Intent();
                            // Result code 12 marks a saved record; CustomerDetailActivity
                            // dispatches on its request code 12, not on this value.
                            setResult(12, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        super.onError(e);
                    }
                }));
    }

    /**
     * 监听返回按钮，确认退出
     */
    @Override
    public void onNavigationClick(View view) {
        confirmExit();
    }

    /**
     * 设置标题
     */
    @Override
    public String setTitle() {
        return getString(R.string.customer_follow);
    }

    @Override
    public void initView() {
        contentInput = findViewById(R.id.et_follow);
        toolbar.inflateMenu(R.menu.menu_push);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customerId = bundle.getString("ID ");
            position = bundle.getInt("POSITION ", -1);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.i_push:
                        // Any non-empty text passes, including text that is only whitespace; an
                        // empty field only shows a hint toast.
                        if (!TextUtils.isEmpty(contentInput.getText().toString())) {
                            submitRecord();
                        } else {
                            CommonUtils.showToast(activity, getString(R.string.please_add_record));
                        }
                        break;
                }
                return true;
            }
        });

        // Deferred by 200 ms so that the input is attached and focused when showSoftInput runs; a
        // direct call during initView can be ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(contentInput, 0);
            }
        }, 200);
    }

    /**
     * 监听返回按钮,确认退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown;
        // Only the first back event is handled, so holding the key does not stack dialogs.
        // Returning true consumes the event, so the default back handling cannot close the screen
        // without confirmation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            confirmExit();
            isDown = true;
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }
}
