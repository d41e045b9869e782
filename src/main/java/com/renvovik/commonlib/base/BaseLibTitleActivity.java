/*
 * Base activity that wraps every subclass layout in lib_title_activity, below a toolbar with a
 * back icon and a title view. BaseLibActivity.onCreate calls setContentView before initBaseView,
 * so the wrapper views already exist when they are looked up here. It then shows the text from
 * setTitle() and finally calls the subclass initView.
 */
package com.renvovik.commonlib.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.commonlib.R;

/**
 * 带标题栏的界面基类：子类布局放在标题栏下方，返回按钮调用 onNavigationClick
 */
public abstract class BaseLibTitleActivity extends BaseLibActivity {
    protected Toolbar toolbar;
    private TextView titleView;

    public abstract String setTitle();

    public abstract void initView();

    /**
     * 把子类布局放入 lib_title_activity 的内容区
     */
    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.lib_title_activity, null);
        // attachToRoot true places the subclass layout inside lib_content, so its layout params
        // are resolved against that container.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.lib_content), true);
        super.setContentView(root);
    }

    @Override
    public void initBaseView() {
        toolbar = findViewById(R.id.lib_toolbar);
        titleView = findViewById(R.id.lib_title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick(view);
            }
        });
        // Passes the subclass string to Activity.setTitle; onTitleChanged below copies it into
        // titleView.
        setTitle(setTitle());
        initView();
    }

    /**
     * 返回按钮，默认关闭界面
     */
    public void onNavigationClick(View view) {
        // Subclasses override this to confirm or save before leaving.
        finish();
    }

    /**
     * Activity.setTitle 的结果显示在标题栏
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null until initBaseView runs, so an earlier title change only updates the
        // activity title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
