/*
 * Personal-center screen that shows the signed-in user's profile. It also has a version row that
 * starts an update check and a toolbar item that logs out. The inflated view is cached, so
 * initView, and with it the first profile request, runs only on the first onCreateView. Swiping to
 * refresh calls loadUserDetail again. A successful reply stores userData and fills the text views
 * through bindUserInfo. Logging out asks for confirmation, clears the application session,
 * finishes the host activity and opens LoginActivity.
 */
package com.renvovik.vendition.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.commonlib.base.BaseLibFragment;
import com.renvovik.commonlib.dialog.simple.SimpleDialog;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.commonlib.view.MultiSwipeRefreshLayout;
import com.renvovik.vendition.MyApplication;
import com.renvovik.vendition.R;
import com.renvovik.vendition.activity.LoginActivity;
import com.renvovik.vendition.bean.User;
import com.renvovik.vendition.bean.common.VersionUpdateInfo;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;
import com.renvovik.vendition.utils.UpdateManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineFragment extends BaseLibFragment {
    private Toolbar toolbar;
    private TextView titleView;
    private TextView departmentView;
    private TextView jobView;
    private TextView nameView;
    private TextView emailView;
    private TextView phoneView;
    private TextView snView;
    private TextView inviteCodeView;
    private View versionLayout;
    private TextView versionView;
    private MultiSwipeRefreshLayout refreshLayout;
    private User.Data userData;
    private TextView statusView;
    /**
     * Kept across view re-creation, so the layout is inflated once per fragment instance.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        JLog.i(TAG, "onCreateView");

        // When the fragment's view is rebuilt, the cached hierarchy is returned unchanged, so
        // listeners, texts and the profile request are not set up a second time.
        if(rootView == null){
          rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initView(rootView);
        }

        return rootView;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        toolbar = view.findViewById(R.id.toolbar);
        titleView = view.findViewById(R.id.tv_base_title);
        departmentView = view.findViewById(R.id.tv_department);
        jobView = view.findViewById(R.id.tv_job);
        nameView = view.findViewById(R.id.tv_name);
        emailView = view.findViewById(R.id.tv_email);
        phoneView = view.findViewById(R.id.tv_phone);
        snView = view.findViewById(R.id.tv_sn);
        statusView = view.findViewById(R.id.tv_status);
        inviteCodeView = view.findViewById(R.id.tv_invite_code);
        versionLayout = view.findViewById(R.id.rl_version);
        versionView = view.findViewById(R.id.tv_version);
        // The version text comes from the "app_version" preference and is blank when that key was
        // never stored.
        versionView.setText(PreferenceUtil.getString("app_version", ""));
        refreshLayout = view.findViewById(R.id.msrl);
        // Only the child with id sv is registered as swipeable with the refresh layout.
        refreshLayout.setSwipeableChildren(R.id.sv);
        setupToolbar();
        // The profile request is sent before setListeners runs. Its reply is delivered on the main
        // thread, so onNext can only run after this method returns.
        loadUserDetail();
        setListeners();
    }

    private void setupToolbar() {
        titleView.setText(getString(R.string.personal_center));
        // Removing the navigation icon leaves the toolbar with just the title and the exit menu.
        toolbar.setNavigationIcon(null);
        toolbar.inflateMenu(R.menu.menu_exit);
    }

    private void setListeners() {
        // Clicks on the version row go to this fragment's onClick override.
        versionLayout.setOnClickListener(this);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.i_exit){
                    showLogoutDialog();
                }
                // Every menu item click is reported as handled, including items other than i_exit.
                return true;
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserDetail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.rl_version:
                // The row stays disabled until the update check reports success or an error, so
                // repeated taps cannot start overlapping checks.
                versionLayout.setEnabled(false);
                UpdateManager updateManager = new UpdateManager(getActivity());
                updateManager.setCallback(new UpdateManager.RequestCallback() {
                    @Override
                    public void onSuccess(VersionUpdateInfo versionUpdateInfo) {
                        versionLayout.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        versionLayout.setEnabled(true);
                    }
                });
                updateManager.checkUpdate(true);
                break;
        }
    }

    /**
     * Needs userData to be set. It is only called right after a successful profile reply assigns
     * it.
     */
    private void bindUserInfo(){
        departmentView.setText(userData.getTeam());
        jobView.setText(userData.getPosition());
        nameView.setText(userData.getUsers_name());

        // The sex value is compared to the localized woman string. Any other value, including
        // null, gets the man tag.
        if(getString(R.string.woman).equals(userData.getUsers_sex())){
            nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.women_tag),null);
        }else{
            nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.man_tag),null);
        }

        // Each value is inserted into a localized format string, so the label and the value come
        // out as one text.
        emailView.setText(String.format(getString(R.string.email_info), userData.getUsers_email()));
        phoneView.setText(String.format(getString(R.string.phone_info), userData.getUsers_mobile()));
        snView.setText(String.format(getString(R.string.sn_info), userData.getJob_number()));
        statusView.setText(String.format(getString(R.string.status_info), userData.getStatus()));
        inviteCodeView.setText(String.format(getString(R.string.invite_code), userData.getInvitation_code()));
    }

    /**
     * Each call adds another subscription to the fragment's holder. Both the first initView and
     * every swipe refresh call it.
     */
    public void loadUserDetail() {
        subscription.add(RxRequest.create()
                .getUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<User>() {
                    @Override
                    public void onNext(User user) {
                        refreshLayout.setRefreshing(false);
                        // A status other than "1" leaves the previous values on screen and only
                        // stops the spinner.
                        if ("1".equals(user.getStatus_code())) {
                            userData = user.getData();

                            bindUserInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner is stopped after the base observer has handled the error.
                        refreshLayout.setRefreshing(false);
                    }
                }));
    }

    public void showLogoutDialog() {
        // Declared final so both button listeners can dismiss this same dialog instance.
        final SimpleDialog logoutDialog = new SimpleDialog(activity);
        logoutDialog.setTitle(R.string.login_out_notice);
        logoutDialog.setPositiveButton(R.string.ok, new SimpleDialog.OnClickListener() {

            @Override
            public void onClick(SimpleDialog dialog, int which) {
                logoutDialog.dismiss();
                ((MyApplication) getActivity().getApplication()).clearSession();
                // finish is skipped when the activity is already finishing. startActivity below
                // runs in both cases.
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }

                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        logoutDialog.setNegativeButton(R.string.cancel, new SimpleDialog.OnClickListener() {
            @Override
            public void onClick(SimpleDialog dialog, int which) {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
