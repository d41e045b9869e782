/*
 * Signs the user in and stores the session token. initBaseView saves the app name and version,
 * jumps straight to MainActivity when a token is already stored, wires the inputs and picks the
 * login type from the intent. login validates both fields and posts them through RxRequest. On
 * status "1" it saves the token and user name before navigateAfterLogin decides where to go. The
 * password length controls the login button, and tapping the logo opens server configuration.
 */
package com.renvovik.vendition.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovik.commonlib.base.BaseLibActivity;
import com.renvovik.commonlib.dialog.loading.LoadingDialog;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.LoginBean;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*****
 * 登录
 *
 */
public class LoginActivity extends BaseLibActivity {

    private Button loginButton;

    private ImageView userDeleteButton, passwordDeleteButton;

    private ImageView logoView;

    private EditText userNameInput, passwordInput;

    /**
     * Set in initBaseView, which runs before any listener can call login, so navigateAfterLogin
     * finds it assigned.
     */
    private String loginType;

    public static String TYPE_OVERDUE = "TYPE_OVERDUE";

    public static String TYPE_ALONE = "TYPE_ALONE";

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    // 返回版本信息
    private String getVersionName() {
        // Returned unchanged when the package lookup throws.
        String version = "1.0.0";
        try {
            PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pkg.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    // 登录
    void login() {
        // The text is read at call time, so both the button and the keyboard Done action submit
        // the current contents of the fields.
        final String account = userNameInput.getText().toString();
        final String password = passwordInput.getText().toString();

        // Each empty field shows its error on the input and stops before any request is sent. The
        // account is checked first, so an empty account hides a missing password.
        if (TextUtils.isEmpty(account)) {
            userNameInput.setError(getString(R.string.hit_input_account));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.hit_input_password));
            return;
        }

        LoadingDialog.show(activity, getString(R.string.wait));
        JLog.i("LoginActivity", "account:" + account);
        subscription.add(RxRequest.create(1)
                .login(account, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<LoginBean>(activity) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        LoadingDialog.dismiss();
                        if ("1".equals(loginBean.getStatus_code())) {
                            // The token and account are stored before navigating. The stored name
                            // refills the account field the next time this screen opens, and a
                            // stored token makes initBaseView skip the form.
                            PreferenceUtil.setStringValue("token", loginBean.getData().getToken());
                            PreferenceUtil.setStringValue("USER_NAME", account);
                            navigateAfterLogin();
                        } else {
                            CommonUtils.showToast(activity, loginBean.getMessage());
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
     * 根据不同的登录类型执行跳转
     */
    void navigateAfterLogin() {
        // TYPE_ALONE starts MainActivity; TYPE_OVERDUE only finishes, which returns to the screen
        // that opened this one.
        if (loginType.equals(TYPE_ALONE)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void initBaseView() {
        //默认APP名字
        preferences.edit().putString("APP_NAME",getString(R.string.app_name)).commit();
        // 获取版本信息
        preferences.edit().putString("app_version", getVersionName()).commit();

        // finish does not end this method, so the views below are still set up on the finishing
        // activity.
        if (!TextUtils.isEmpty(PreferenceUtil.getString("token", ""))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        loginButton = findViewById(R.id.btn_login);
        userDeleteButton = findViewById(R.id.user_delete);
        passwordDeleteButton = findViewById(R.id.password_delete);
        logoView = findViewById(R.id.iv_logo);
        userNameInput = findViewById(R.id.et_user_name);
        passwordInput = findViewById(R.id.et_password);
        loginButton.setOnClickListener(this);
        userDeleteButton.setOnClickListener(this);
        passwordDeleteButton.setOnClickListener(this);
        logoView.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Any non-null TYPE extra selects TYPE_OVERDUE; its value is never compared.
        if (bundle != null && bundle.getString("TYPE") != null) {
            loginType = TYPE_OVERDUE;
        } else {
            loginType = TYPE_ALONE;
        }

        // Prefills the account saved by the last successful login, or leaves the field empty on
        // first use.
        userNameInput.setText(PreferenceUtil.getString("USER_NAME", ""));
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // The Done action bypasses the button's enabled state; login requires only a
                    // non-empty password.
                    login();
                }
                // Returning false leaves the editor action to its default handling after login has
                // been started.
                return false;
            }
        });
        userNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                userDeleteButton.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                passwordDeleteButton.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.INVISIBLE : View.VISIBLE);

                // Six or more characters enable the button: "12345" keeps it disabled with the
                // un-login background and white text, while "123456" enables it with the login
                // background and color.
                if (editable.toString().length() > 5) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.shape_status_login);
                    loginButton.setTextColor(getResources().getColor(R.color.login_btn_color));
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.shape_status_un_login);
                    loginButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //登录
                login();
                break;
            case R.id.user_delete:
                userNameInput.setText("");
                break;
            case R.id.password_delete:
                passwordInput.setText("");
                break;
            case R.id.iv_logo:
                //配置服务器地址
                startActivity(new Intent(this, ServerConfigActivity.class));
                break;
        }
    }

}
