/*
 * Drives the first step of adding or editing a customer. initView binds the views, registers for
 * two bus events and calls loadCustomerData, which switches to edit mode when an "ID " extra is
 * present and then requests the option lists. When the options arrive, the four option groups are
 * built as selectable views. The form is then filled from the server detail in edit mode, or from
 * the customer_info draft in preferences in add mode. On Next the form is validated, copied into
 * customerBean, saved back to customer_info as JSON and sent with the options to
 * AddCustomerNextActivity, while a confirmed exit clears the draft and CHANGE_OK or ADD_NEW events
 * close the screen.
 */
package com.renvovik.vendition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.widget.curved.WheelDatePicker;
import com.google.gson.Gson;
import com.renvovik.commonlib.base.BaseLibTitleActivity;
import com.renvovik.commonlib.dialog.loading.LoadingDialog;
import com.renvovik.commonlib.dialog.simple.SimpleDialog;
import com.renvovik.commonlib.rxbus.EventInfo;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.rxbus.RxEvent;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.DateUtil;
import com.renvovik.commonlib.util.DensityUtil;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.commonlib.view.PredicateLayout;
import com.renvovik.commonlib.view.SelectTextView;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.customer.AddOrEditCustomerSelectBean;
import com.renvovik.vendition.bean.customer.CustomerInfo;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加/编辑客户信息
 */

public class AddCustomerActivity extends BaseLibTitleActivity {

    /**
     * The default title is the add variant; loadCustomerData replaces it with the edit title when
     * an id extra is passed.
     */
    @Override
    public String setTitle() {
        return getString(R.string.add_customer);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_add_customer;
    }

    private EditText nameEt;
    private EditText phoneEt;
    private EditText accountEt;
    private EditText companyEt;
    private EditText legalPersonEt;
    private EditText addressEt;
    private EditText businessNoEt;
    private EditText capitalEt;
    private TextView establishmentTv;
    private EditText workshopAreaEt;
    private EditText principalNameEt;
    private EditText principalPhoneEt;
    private EditText purchasePrincipalNameEt;
    private EditText purchasePrincipalPhoneEt;

    /**
     * Containers for the option groups; fillForm reaches their children by the same index as the
     * matching option list, so children must be added in list order.
     */
    private PredicateLayout memberNatureLayout;
    private PredicateLayout salesModeLayout;
    private PredicateLayout mainProductLayout;
    private PredicateLayout factoryBelongsLayout;

    private Button nextButton;
    /**
     * Date wheel overlay, shown by tapping the establishment date and hidden by cancel or by an
     * accepted date.
     */
    private RelativeLayout dateWheelLayout;
    private TextView cancelView;
    private TextView sureView;
    private WheelDatePicker datePicker;

    /**
     * Set only when the extras carry an "ID " value; a non-empty value means edit mode, and it is
     * forwarded as the id extra to the next step.
     */
    private String customerId;
    /**
     * Customer being edited; null until the options load, then taken from the server, the
     * customer_info draft or a fresh empty bean, and validateAndSubmit refuses to go on while it
     * is null.
     */
    private CustomerInfo.DataBean customerBean;
    /**
     * Option lists from the server; the checked flag of each CheckBean ("1" or "0") is the
     * selection state that the views toggle and that saveCustomerAndNext copies into customerBean.
     */
    private AddOrEditCustomerSelectBean.DataBean optionBean;

    private void loadCustomerData() {

        // The lookup key is "ID " exactly as written, including its space, and only a non-null
        // value switches the title and sets customerId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("ID ") != null) {
            setTitle(getString(R.string.edit_customer));
            customerId = bundle.getString("ID ");
        }

        // Options are always requested first, because filling the form needs the option views that
        // they create.
        loadOptions();
    }

    //按每行 numbers 个均分宽度，填充多选项
    private void fillCheckOptions(PredicateLayout layout, List<AddOrEditCustomerSelectBean.DataBean.CheckBean> optionList, int numbers) {
        // Cell width is the screen width minus 13dp on each side and minus (numbers - 1) gaps of
        // 10dp, divided by numbers, minus 1px; at density 2 on a 720px screen with 4 per row: (720
        // - 52 - 60) / 4 - 1 = 151px.
        int measureWidth = (DensityUtil.getScreenWidth(activity) - DensityUtil.dpToPx(activity, 13) * 2 - (numbers - 1) * DensityUtil.dpToPx(activity, 10)) / numbers - 1;
        // The column divider is the same 10dp gap that was subtracted in the width calculation
        // above.
        layout.setDIVIDER_COL(DensityUtil.dpToPx(activity, 10));
        for (int i = 0; i < optionList.size(); i++) {
            final AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = optionList.get(i);
            final SelectTextView selectTextView = new SelectTextView(activity);
            selectTextView.setText(checkBean.getTitle());
            selectTextView.setWidth(measureWidth);
            selectTextView.setTextSize(11);
            selectTextView.setGravity(Gravity.CENTER);
            selectTextView.setFalse_background(R.drawable.shape_select_false);
            selectTextView.setTrue_background(R.drawable.shape_select_true);
            selectTextView.setFalse_text_color(R.color.text_black);
            selectTextView.setTrue_text_color(R.color.app_color);
            // Initial state comes from the server flag; only "1" counts as selected, and any other
            // value, null included, starts unselected.
            selectTextView.setIs_true("1".equals(checkBean.getChecked()));
            selectTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Multi-select: a click toggles only this view and writes the new state back
                    // into its CheckBean, so the option list keeps the on-screen selection.
                    selectTextView.setIs_true(!selectTextView.is_true());
                    checkBean.setChecked(selectTextView.is_true() ? "1" : "0");
                }
            });
            layout.addView(selectTextView);
        }
    }

    public static boolean isValidPhone(String phone){
        // Accepts exactly 11 digits beginning with 1, so 10000000000 matches while a 10-digit or
        // 12-digit number, or one that starts with 2, does not.
        String regex = "^1[0-9]{10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    private void loadOptions() {
        // The dialog shown here is dismissed by either callback of this request, including when
        // the response is not a success.
        LoadingDialog.show(activity, getString(R.string.wait));
        // The request runs on the io scheduler and results arrive on the main thread so the
        // callbacks can update views; the disposable is kept in subscription.
        subscription.add(RxRequest.create(2).getDetailsOption().subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<AddOrEditCustomerSelectBean>() {
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        super.onError(e);
                    }

                    // Called from onNext; only status_code "1" counts as success, and any other
                    // code shows the server message and leaves the form unbuilt.
                    public void onOptionsLoaded(AddOrEditCustomerSelectBean selectBean) {
                        LoadingDialog.dismiss();
                        if ("1".equals(selectBean.getStatus_code())) {
                            optionBean = selectBean.getData();

                            if (optionBean != null) {
                                // Option views must exist before any fill, since fillForm looks
                                // them up by child index.
                                bindWorkshopOptions();
                                // Edit mode asks the server for the customer; add mode reuses a
                                // draft or starts an empty bean, so Next can always go on once
                                // options are loaded.
                                if (!CommonUtils.isEmpty(customerId)) {
                                    loadCustomerDetail();
                                } else {
                                    // customerBean may already be set here, for example by
                                    // onResume reading the draft when next_edit is 1, and is then
                                    // kept.
                                    if (customerBean == null) {
                                        String saveValue = PreferenceUtil.getString("customer_info", "");
                                        JLog.d("AddCustomerActivity", "save = "+saveValue);
                                        if (!CommonUtils.isEmpty(saveValue)) {
                                            // Restores the unsaved draft JSON as a customer bean;
                                            // fillForm then repopulates the text fields and the
                                            // option selections from it.
                                            customerBean = new Gson().fromJson(saveValue, CustomerInfo.DataBean.class);
                                            JLog.jsonD("AddCustomerActivity", "editBean1 = ", customerBean);
                                        }
                                    }
                                    if (customerBean != null) {
                                        fillForm();
                                    } else {
                                        // With no draft the form stays blank, and an empty bean is
                                        // created only so that validateAndSubmit does not stop at
                                        // its null check.
                                        customerBean = new CustomerInfo.DataBean();
                                    }
                                }
                            }
                        } else {
                            CommonUtils.showToast(AddCustomerActivity.this.activity, selectBean.getMessage());
                        }
                    }

                    @Override
                    public void onNext(AddOrEditCustomerSelectBean value) {
                        onOptionsLoaded(value);
                    }
                }));
    }

    /**
     * Fetches the customer by customerId; the loading dialog shown by loadOptions has already been
     * dismissed when this starts.
     */
    private void loadCustomerDetail() {
        subscription.add(RxRequest.create(2).getCustomerDetailInfo(customerId).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<CustomerInfo>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        super.onError(e);
                    }

                    public void onDetailLoaded(CustomerInfo data) {
                        LoadingDialog.dismiss();
                        // Only status_code "1" is success; a null data payload leaves the form
                        // empty without any message.
                        if ("1".equals(data.getStatus_code())) {
                            customerBean = data.getData();
                            if (customerBean != null) {
                                // The fetched customer is saved as the customer_info draft before
                                // filling, so a later onResume with next_edit 1 reads the same
                                // data back.
                                PreferenceUtil.setStringValue("customer_info", new Gson().toJson(customerBean));
                                fillForm();
                            }
                        } else {
                            CommonUtils.showToast(AddCustomerActivity.this.activity, data.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CustomerInfo value) {
                        onDetailLoaded(value);
                    }
                }));
    }

    /**
     * Builds all four option groups: member nature, sales mode and main product as four-per-row
     * multi-select grids, and workshop ownership as fixed 56dp single-select items; a null or
     * empty list leaves its layout empty.
     */
    private void bindWorkshopOptions() {
        List<AddOrEditCustomerSelectBean.DataBean.CheckBean> options = optionBean.getMember_nature();
        if (options != null && options.size() != 0) {
            fillCheckOptions(memberNatureLayout, options, 4);
        }

        options = optionBean.getSales_model();
        if (options != null && options.size() != 0) {
            fillCheckOptions(salesModeLayout, options, 4);
        }

        options = optionBean.getMain_product();
        if (options != null && options.size() != 0) {
            fillCheckOptions(mainProductLayout, options, 4);
        }

        final List<AddOrEditCustomerSelectBean.DataBean.CheckBean> workshopOptions = optionBean.getWorkshop_the();
        if (workshopOptions != null && workshopOptions.size() != 0) {
            for (int i = 0; i < workshopOptions.size(); i++) {
                final AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = workshopOptions.get(i);
                final SelectTextView selectTextView = new SelectTextView(activity);
                selectTextView.setText(checkBean.getTitle());
                // Workshop items use a fixed 56dp width instead of the per-row split used by
                // fillCheckOptions.
                selectTextView.setWidth(DensityUtil.dpToPx(activity, 56));
                selectTextView.setTextSize(11);
                selectTextView.setGravity(Gravity.CENTER);
                selectTextView.setFalse_background(R.drawable.shape_select_false);
                selectTextView.setTrue_background(R.drawable.shape_select_true);
                selectTextView.setFalse_text_color(R.color.text_black);
                selectTextView.setTrue_text_color(R.color.app_color);
                selectTextView.setIs_true("1".equals(checkBean.getChecked()));
                selectTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Single select: every view in the layout and every CheckBean is cleared,
                        // then only the clicked one is marked, so after any click exactly one
                        // workshop option is "1".
                        for (int i = 0; i < factoryBelongsLayout.getChildCount(); i++) {
                            ((SelectTextView) factoryBelongsLayout.getChildAt(i)).setIs_true(false);
                        }
                        for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : workshopOptions) {
                            bean.setChecked("0");
                        }
                        selectTextView.setIs_true(true);
                        checkBean.setChecked("1");
                    }
                });
                factoryBelongsLayout.addView(selectTextView);

                // Reads the params the layout gave the child in addView; every item except the
                // first gets a 10dp left margin as spacing.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectTextView.getLayoutParams();
                if (i != 0) {
                    params.leftMargin = DensityUtil.dpToPx(activity, 10);
                }
                selectTextView.setLayoutParams(params);
            }
        }
    }

    /**
     * Copies customerBean into the text fields, then restores selections by matching option
     * titles; the account and purchase contact fields are written only when the saved value is
     * non-empty, otherwise they keep what is already there.
     */
    private void fillForm() {
        nameEt.setText(customerBean.getUsers_name());
        phoneEt.setText(customerBean.getUsers_mobile());
        if (!CommonUtils.isEmpty(customerBean.getLogin_account())) {
            accountEt.setText(customerBean.getLogin_account());
        }
        companyEt.setText(customerBean.getCompany());
        legalPersonEt.setText(customerBean.getDeputy());
        addressEt.setText(customerBean.getCo_addr());
        businessNoEt.setText(customerBean.getBusiness_number());
        capitalEt.setText(customerBean.getRegistered_capital());
        establishmentTv.setText(customerBean.getEstablishment());
        workshopAreaEt.setText(customerBean.getWorkshop_area());
        principalNameEt.setText(customerBean.getCompany_person());
        principalPhoneEt.setText(customerBean.getCompany_person_tel());
        if(!CommonUtils.isEmpty(customerBean.getPurchase_person())){
            purchasePrincipalNameEt.setText(customerBean.getPurchase_person());
        }
        if(!CommonUtils.isEmpty(customerBean.getPurchase_person_tel())){
            purchasePrincipalPhoneEt.setText(customerBean.getPurchase_person_tel());
        }
        // For each saved check, the option with the same title gets its flag in both the CheckBean
        // and the view at the same index; saved titles with no matching option are skipped, and
        // the inner loop stops at the first match.
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean customerCheck : customerBean.getMember_nature()) {
            for (int i = 0; i < optionBean.getMember_nature().size(); i++) {
                AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = optionBean.getMember_nature().get(i);
                if (customerCheck.getTitle().equals(checkBean.getTitle())) {
                    checkBean.setChecked(customerCheck.getChecked());
                    ((SelectTextView) memberNatureLayout.getChildAt(i)).setIs_true("1".equals(customerCheck.getChecked()));
                    break;
                }
            }
        }

        // Sales mode has no required selection, but its saved flags are restored the same way so
        // they are sent on again.
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean customerCheck : customerBean.getSales_model()) {
            for (int i = 0; i < optionBean.getSales_model().size(); i++) {
                AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = optionBean.getSales_model().get(i);
                if (customerCheck.getTitle().equals(checkBean.getTitle())) {
                    checkBean.setChecked(customerCheck.getChecked());
                    ((SelectTextView) salesModeLayout.getChildAt(i)).setIs_true("1".equals(customerCheck.getChecked()));
                    break;
                }
            }
        }

        // The customer stores main products under product, while the options name the same list
        // main_product.
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean customerCheck : customerBean.getProduct()) {
            for (int i = 0; i < optionBean.getMain_product().size(); i++) {
                AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = optionBean.getMain_product().get(i);
                if (customerCheck.getTitle().equals(checkBean.getTitle())) {
                    checkBean.setChecked(customerCheck.getChecked());
                    ((SelectTextView) mainProductLayout.getChildAt(i)).setIs_true("1".equals(customerCheck.getChecked()));
                    break;
                }
            }
        }

        // Restoring workshop flags copies them as saved, so this group shows whatever the saved
        // data marks even though a click keeps it single-select.
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean customerCheck : customerBean.getWorkshop_the()) {
            for (int i = 0; i < optionBean.getWorkshop_the().size(); i++) {
                AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = optionBean.getWorkshop_the().get(i);
                if (customerCheck.getTitle().equals(checkBean.getTitle())) {
                    checkBean.setChecked(customerCheck.getChecked());
                    ((SelectTextView) factoryBelongsLayout.getChildAt(i)).setIs_true("1".equals(customerCheck.getChecked()));
                    break;
                }
            }
        }
    }

    @Override
    public void initView() {

        // All views must be bound before loadCustomerData, because its callbacks fill these fields
        // and layouts.
        nameEt = findViewById(R.id.et_customer_name);
        phoneEt = findViewById(R.id.et_phone_number);
        accountEt = findViewById(R.id.et_member_account);
        companyEt = findViewById(R.id.et_company_name);
        legalPersonEt = findViewById(R.id.et_legal_person);
        addressEt = findViewById(R.id.et_company_address);
        businessNoEt = findViewById(R.id.et_business_no);
        capitalEt = findViewById(R.id.et_registered_capital);
        establishmentTv = findViewById(R.id.tv_company_time);
        workshopAreaEt = findViewById(R.id.et_plant_area);
        principalNameEt = findViewById(R.id.et_company_principal_name);
        principalPhoneEt = findViewById(R.id.et_company_principal_phone);
        purchasePrincipalNameEt = findViewById(R.id.et_company_purchase_principal_name);
        purchasePrincipalPhoneEt = findViewById(R.id.et_company_purchase_principal_phone);

        memberNatureLayout = findViewById(R.id.pl_member_nature);
        salesModeLayout = findViewById(R.id.pl_sales_mode);
        mainProductLayout = findViewById(R.id.pl_main_product);
        factoryBelongsLayout = findViewById(R.id.pl_factory_belongs);

        nextButton = findViewById(R.id.btn_next);
        dateWheelLayout = findViewById(R.id.rl_date_wheel);
        cancelView = findViewById(R.id.tv_cancel);
        sureView = findViewById(R.id.tv_sure);
        datePicker = findViewById(R.id.wdp);

        nextButton.setOnClickListener(this);
        establishmentTv.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        // Registers for CHANGE_OK and ADD_NEW so onRxEvent can close this screen; onDestroy
        // unregisters both.
        RxBus.getInstance().register(RxEvent.CustomerEvent.CHANGE_OK, this);
        RxBus.getInstance().register(RxEvent.AddEvent.ADD_NEW, this);

        loadCustomerData();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, phone, phone
     * format, optional account format, loaded data, member nature, company, address, main product,
     * capital and workshop ownership; the other fields are optional.
     */
    private void validateAndSubmit() {
        if ("".equals(nameEt.getText().toString())) {
            CommonUtils.showToast(activity, activity.getString(R.string.hit_input_user_name));
            return;
        }
        if ("".equals(phoneEt.getText().toString())) {
            CommonUtils.showToast(activity, activity.getString(R.string.hit_input_phone));
            return;
        }
        // The phone must be non-empty and also match isValidPhone, so an empty value gets its own
        // message first.
        if(!isValidPhone(phoneEt.getText().toString())){
            CommonUtils.showToast(activity, "请输入正确的手机号");
            return;
        }
        // The member account may be left empty, but when filled it must pass the same 11-digit
        // rule as the phone.
        if(!"".equals(accountEt.getText().toString())){
            if(!isValidPhone(accountEt.getText().toString())){
                CommonUtils.showToast(activity, "请输入正确的会员账号");
                return;
            }
        }
        // Both beans come from the asynchronous load, so submission is refused while it is still
        // running or after it failed.
        if (optionBean == null || customerBean == null) {
            CommonUtils.showToast(activity, getString(R.string.request_error));
            return;
        }
        // A group counts as chosen when at least one of its CheckBeans is "1"; the flag is reset
        // before each following group.
        boolean hasCheck = false;
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean : optionBean.getMember_nature()) {
            if ("1".equals(checkBean.getChecked())) {
                hasCheck = true;
                break;
            }
        }

        if (!hasCheck) {
            CommonUtils.showToast(activity, "请选择会员性质");
            return;
        }
        if ("".equals(companyEt.getText().toString())) {
            CommonUtils.showToast(activity, "请输入公司名称");
            return;
        }
        if ("".equals(addressEt.getText().toString())) {
            CommonUtils.showToast(activity, "请输入公司地址");
            return;
        }

        hasCheck = false;
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean : optionBean.getMain_product()) {
            if ("1".equals(checkBean.getChecked())) {
                hasCheck = true;
                break;
            }
        }

        if (!hasCheck) {
            CommonUtils.showToast(activity, "请选择主营产品");
            return;
        }

        if ("".equals(capitalEt.getText().toString())) {
            CommonUtils.showToast(activity, "请输入注册资金");
            return;
        }

        hasCheck = false;
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean : optionBean.getWorkshop_the()) {
            if ("1".equals(checkBean.getChecked())) {
                hasCheck = true;
                break;
            }
        }

        if (!hasCheck) {
            CommonUtils.showToast(activity, "请选择厂房所属");
            return;
        }

        saveCustomerAndNext();
    }

    /**
     * Copies every field and the three option lists into customerBean, saves it as the
     * customer_info draft, then opens the next step.
     */
    private void saveCustomerAndNext() {
        customerBean.setUsers_name(nameEt.getText().toString());
        customerBean.setUsers_mobile(phoneEt.getText().toString());
        customerBean.setLogin_account(accountEt.getText().toString());
        // The selection flags live in the optionBean lists that the views update, so these lists
        // are what carries the choices into the bean.
        customerBean.setMember_nature(optionBean.getMember_nature());
        customerBean.setSales_model(optionBean.getSales_model());
        customerBean.setCompany(companyEt.getText().toString());
        customerBean.setDeputy(legalPersonEt.getText().toString());
        customerBean.setCo_addr(addressEt.getText().toString());
        customerBean.setProduct(optionBean.getMain_product());
        customerBean.setBusiness_number(businessNoEt.getText().toString());
        customerBean.setRegistered_capital(capitalEt.getText().toString());
        customerBean.setEstablishment(establishmentTv.getText().toString());
        customerBean.setWorkshop_area(workshopAreaEt.getText().toString());
        customerBean.setWorkshop_the(optionBean.getWorkshop_the());
        customerBean.setCompany_person(principalNameEt.getText().toString());
        customerBean.setCompany_person_tel(principalPhoneEt.getText().toString());
        customerBean.setPurchase_person(purchasePrincipalNameEt.getText().toString());
        customerBean.setPurchase_person_tel(purchasePrincipalPhoneEt.getText().toString());

        JLog.jsonD("AddCustomerActivity", "editBean2 = ", customerBean);
        // Saving the draft here lets this screen restore the entered data on a later visit until
        // an exit confirmation clears it.
        PreferenceUtil.setStringValue("customer_info", new Gson().toJson(customerBean));

        Intent intent = new Intent(this, AddCustomerNextActivity.class);
        Bundle bundle = new Bundle();
        // In add mode customerId is null, so the next step gets a null id extra.
        bundle.putString("id", customerId);
        // The next screen receives the whole option set, with the current checked flags, as JSON
        // under select.
        bundle.putString("select", new Gson().toJson(optionBean));
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Confirming exit discards the customer_info draft and resets next_edit to 0 before finishing,
     * so a later add starts blank; cancel only closes the dialog.
     */
    private void showExitDialog() {
        final SimpleDialog exitDialog = new SimpleDialog(this);
        exitDialog.setTitle(getString(R.string.sure_exit));
        exitDialog.setPositiveButton(getString(R.string.ok), new SimpleDialog.
                OnClickListener() {
            @Override
            public void onClick(SimpleDialog dialog, int which) {
                exitDialog.dismiss();
                PreferenceUtil.setStringValue("customer_info", "");
                PreferenceUtil.setIntValue("next_edit", 0);
                finish();
            }
        });
        exitDialog.setNegativeButton(getString(R.string.cancel), new SimpleDialog.
                OnClickListener() {
            @Override
            public void onClick(SimpleDialog dialog, int which) {
                dialog.dismiss();
            }
        });

        exitDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                validateAndSubmit();
                break;
            case R.id.tv_company_time:
                // Tapping the establishment date only shows the wheel; the text changes only after
                // the sure button accepts a date.
                dateWheelLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                dateWheelLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                // A date is accepted only when DateUtil.getDays from today's date to the picked
                // date is zero or more; otherwise a toast is shown and the wheel stays open for
                // another pick.
                String dateValue = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
                String selectDate = datePicker.getDate();
                long days = DateUtil.getDays(dateValue, selectDate);
                if(days>=0){
                    establishmentTv.setText(datePicker.getDate());
                    dateWheelLayout.setVisibility(View.GONE);
                }else{
                    CommonUtils.showToast(activity, "选择日期不能晚于今天,请重新选择");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the two events registered in initView before the base class tears down.
        RxBus.getInstance().unregister(RxEvent.AddEvent.ADD_NEW, this);
        RxBus.getInstance().unregister(RxEvent.CustomerEvent.CHANGE_OK, this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is consumed to ask for confirmation; held-key
        // repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNavigationClick(View view) {
        // The toolbar navigation goes through the same exit confirmation as the back key.
        showExitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When next_edit is 1, customerBean is reloaded from the customer_info draft so it holds
        // the latest saved data; the form views are not refilled here.
        if (PreferenceUtil.getInt("next_edit", 0) == 1) {
            String saveValue = PreferenceUtil.getString("customer_info", "");
            JLog.d("AddCustomerActivity", "save = "+saveValue);
            if (!CommonUtils.isEmpty(saveValue)) {
                customerBean = new Gson().fromJson(saveValue, CustomerInfo.DataBean.class);
            }
        }
    }

    public void onRxEvent(RxEvent event, EventInfo eventInfo) {
        // A successful change or a new addition closes this screen; other event types are ignored.
        switch (event.getType()){
            case RxEvent.CustomerEvent.CHANGE_OK:
            case RxEvent.AddEvent.ADD_NEW:
                finish();
                break;
        }
    }

}
