/*
 * Drives the second page of an add-or-edit customer form. It reads an edit id and a JSON list of
 * selectable options from the launching intent, and a partly filled customer record cached as JSON
 * in preferences under "customer_info". initView wires the views and calls initData, which parses
 * both payloads and then calls bindData to build tappable option chips, restore earlier choices
 * and fill the grade wheel. Chip taps write checked flags straight into the option beans held by
 * selectBean, so validation and submission read choices from those beans, not from the views.
 * submitCustomer flattens everything into a string map and postCustomerInfo sends it, then either
 * clears the cache and finishes or re-caches the record for another try.
 */
package com.renvovik.vendition.activity;

import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.google.gson.Gson;
import com.renvovik.commonlib.base.BaseLibTitleActivity;
import com.renvovik.commonlib.dialog.loading.LoadingDialog;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.rxbus.RxEvent;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.DensityUtil;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.commonlib.view.PredicateLayout;
import com.renvovik.commonlib.view.SelectTextView;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.customer.AddCustomerBean;
import com.renvovik.vendition.bean.customer.AddOrEditCustomerSelectBean;
import com.renvovik.vendition.bean.customer.CustomerInfo;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加客户
 *
 */

public class AddCustomerNextActivity extends BaseLibTitleActivity {
    private EditText etStaffCount;
    private EditText etSimplePeriod;
    private EditText etMinOrder;
    private EditText etBigCargoMinPeriod;
    private EditText etBigCargoBigPeriod;
    private TextView tvSelectGrade;
    private PredicateLayout plTechnology;
    private PredicateLayout plBaseMaterial;
    private PredicateLayout plInvoice;
    private PredicateLayout plEnvironmentStandard;
    private PredicateLayout plForeignTrade;
    private Button btnSave;
    private RelativeLayout rlWheel;
    private TextView cancleWheel;
    private TextView okWheel;
    private WheelCurvedPicker wheel;
    /**
     * True only when the intent carried a non-empty "id". It decides whether the request map gets
     * an "id" entry, whether bindData refills the fields, and which RxBus event is sent after a
     * successful save.
     */
    private boolean isEdit;
    private String customerId = "";
    /**
     * Filled with A, B and C at the end of bindData and handed to the wheel; the ok_wheel click
     * reads the label from this list by selectedIndex.
     */
    private ArrayList<String> gradeList = new ArrayList<>();
    /**
     * Set only by the wheel's onWheelSelected callback and starts at 0, so confirming the wheel
     * without scrolling writes the first entry, "A", into the grade label.
     */
    private int selectedIndex;
    /**
     * Option lists parsed from the "select" extra. Chip clicks and the restore loops in bindData
     * change the checked flags of these beans in place, and submitCustomer hands the same lists to
     * customerInfo.
     */
    private AddOrEditCustomerSelectBean.DataBean selectBean;
    /**
     * Customer record parsed from the "customer_info" preference. submitCustomer writes this
     * page's values into it, and postCustomerInfo stores it back as JSON when the server rejects
     * the request.
     */
    private CustomerInfo.DataBean customerInfo;

    @Override
    public int setLayout() {
        return R.layout.activity_add_customer_next;
    }

    @Override
    public String setTitle() {
        return "添加客户";
    }

    @Override
    public void initView() {
        // The TAG is set before any JLog call in initData or postCustomerInfo uses it.
        TAG = AddCustomerNextActivity.class.getSimpleName();
        etStaffCount = findViewById(R.id.et_staff_count);
        etMinOrder = findViewById(R.id.et_min_order);
        etSimplePeriod = findViewById(R.id.et_simple_period);
        etBigCargoMinPeriod = findViewById(R.id.et_big_cargo_min_period);
        etBigCargoBigPeriod = findViewById(R.id.et_big_cargo_big_period);
        tvSelectGrade = findViewById(R.id.tv_select_grade);
        plTechnology = findViewById(R.id.pl_technology);
        plBaseMaterial = findViewById(R.id.pl_base_material);
        plInvoice = findViewById(R.id.pl_invoice);
        plEnvironmentStandard = findViewById(R.id.pl_environment_standard);
        plForeignTrade = findViewById(R.id.pl_foreign_trade);
        btnSave = findViewById(R.id.btn_save);
        rlWheel = findViewById(R.id.rl_wheel);
        cancleWheel = findViewById(R.id.cancle_wheel);
        okWheel = findViewById(R.id.ok_wheel);
        wheel = findViewById(R.id.wheel);
        // All four clickable views share this activity as listener; onClick tells them apart by
        // view id.
        tvSelectGrade.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        okWheel.setOnClickListener(this);
        cancleWheel.setOnClickListener(this);
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float v, float v1) {

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

            // Only the index is kept here; the grade label changes only when the user taps
            // ok_wheel.
            @Override
            public void onWheelSelected(int i, String s) {
                selectedIndex = i;
            }
        });
        //获取列表数据
        initData();
    }

    /**
     * Both parses must finish before bindData runs, because bindData reads selectBean and
     * customerInfo. The "select" extra is parsed only when the intent has extras; the cached
     * record is parsed in every case.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            customerId = getIntent().getExtras().getString("id", "");
            // Edit mode depends only on the id. For example, an "id" extra of "" leaves isEdit
            // false and the page saves a new customer.
            isEdit = !CommonUtils.isEmpty(customerId);
            String selectData = getIntent().getExtras().getString("select", "");
            selectBean = new Gson().fromJson(selectData, AddOrEditCustomerSelectBean.DataBean.class);
        }
        // Falls back to an empty string when no record has been cached under "customer_info".
        String infoData = PreferenceUtil.getString("customer_info", "");
        customerInfo = new Gson().fromJson(infoData, CustomerInfo.DataBean.class);
        JLog.jsonD(TAG, "dataBean1 = ", customerInfo);
        //初始化真值
        bindData();
    }

    /**
     * Adds one SelectTextView chip per option to the given layout, with col chips per row. When
     * single is true the chips act like radio buttons; otherwise each chip toggles on its own. In
     * both cases each tap also writes "1" or "0" into the matching bean, which is where later code
     * reads the choice.
     */
    private void addSelectViews(PredicateLayout predicateLayout, final List<AddOrEditCustomerSelectBean.DataBean.CheckBean> data, int col, final boolean single) {
        //计算每一个宽度
        final int width = (DensityUtil.getScreenWidth(activity) - DensityUtil.dpToPx(activity, 13) * 2 - DensityUtil.dpToPx(activity, 10) * (col - 1)) / col - 1;
        // The chip width computed above takes 13dp of margin on each side and col-1 gaps of 10dp
        // from the screen width, splits the rest by col, and subtracts one pixel. This divider
        // matches that gap. Example: a 1080px screen at 3px per dp with col 4 gives (1080 - 78 -
        // 90) / 4 - 1 = 227px per chip.
        predicateLayout.setDIVIDER_COL(DensityUtil.dpToPx(activity, 10));
        for (int i = 0; i < data.size(); i++) {
            final AddOrEditCustomerSelectBean.DataBean.CheckBean bean = data.get(i);
            final SelectTextView textView = new SelectTextView(activity);
            textView.setText(bean.getTitle());
            textView.setWidth(width);
            textView.setTextSize(11);
            textView.setGravity(Gravity.CENTER);
            textView.setFalse_background(R.drawable.shape_select_false);
            textView.setTrue_background(R.drawable.shape_select_true);
            textView.setFalse_text_color(R.color.text_black);
            textView.setTrue_text_color(R.color.app_color);
            // The initial highlight comes from the bean itself: only a checked value of exactly
            // "1" shows as selected.
            textView.setIs_true("1".equals(bean.getChecked()));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single mode clears every chip in the layout and every bean in the list, then
                    // selects the tapped one. Tapping the chip that is already selected leaves it
                    // selected, so the group cannot be emptied by tapping.
                    if (single) {
                        for (int i = 0; i < predicateLayout.getChildCount(); i++) {
                            SelectTextView text = (SelectTextView) predicateLayout.getChildAt(i);
                            text.setIs_true(false);
                        }
                        for (AddOrEditCustomerSelectBean.DataBean.CheckBean item : data) {
                            item.setChecked("0");
                        }
                        textView.setIs_true(true);
                        bean.setChecked("1");
                    } else {
                        // Multi mode flips the chip and copies its new state into the bean as "1"
                        // or "0", keeping view and data the same.
                        textView.setIs_true(!textView.is_true());
                        bean.setChecked(textView.is_true() ? "1" : "0");
                    }
                }
            });
            // Chips are added in list order, so child i of the layout belongs to option i. The
            // restore loops in bindData depend on this.
            predicateLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below handles only this page's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select_grade:
                // The save button is hidden while the wheel panel is showing and comes back when
                // the wheel is confirmed or cancelled.
                rlWheel.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                closeKeyWords();
                break;
            case R.id.btn_save:
                //提交
                validateAndSave();
                break;
            case R.id.cancle_wheel:
                rlWheel.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                break;
            case R.id.ok_wheel:
                // Takes the label from the last index the wheel reported.
                tvSelectGrade.setText(gradeList.get(selectedIndex));
                rlWheel.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows a loading dialog, sends the map through RxRequest on an IO thread and handles the
     * reply on the main thread. The subscription is added to the inherited subscription container.
     * A status_code of "1" counts as success; any other code re-caches the record and either asks
     * to resubmit or shows the server message.
     */
    private void postCustomerInfo(final HashMap<String, String> map) {
        JLog.jsonD(TAG, "map = ", map);
        LoadingDialog.show(activity, getString(R.string.wait));
        subscription.add(RxRequest.create(2)
                .postCustomerInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RenvovikObserver<AddCustomerBean>() {
                    public void handleResponse(AddCustomerBean response) {
                        // The loading dialog is dismissed before branching, so no reply path
                        // leaves it on screen.
                        LoadingDialog.dismiss();
                        if ("1".equals(response.getStatus_code())) {
                            // On success the cached record is cleared and next_edit is reset to 0,
                            // so the next time the page opens, bindData does not refill the fields
                            // from old data.
                            PreferenceUtil.setStringValue("customer_info", "");
                            PreferenceUtil.setIntValue("next_edit", 0);
                            // Edit and add send different RxBus events so that listeners can tell
                            // an update from a new customer.
                            if (isEdit) {
                                RxBus.getInstance().send(RxEvent.CustomerEvent.CHANGE_OK, null);
                            } else {
                                RxBus.getInstance().send(RxEvent.AddEvent.ADD_NEW, null);
                            }
                            finish();
                        } else {
                            // On rejection the record, including this page's values, is saved back
                            // and next_edit is set to 1, so bindData refills the form from the
                            // cache the next time the page opens.
                            PreferenceUtil.setStringValue("customer_info", new Gson().toJson(customerInfo));
                            PreferenceUtil.setIntValue("next_edit", 1);
                            // A data.types value of "1" marks a rejection the user may override by
                            // confirming; any other value only shows the message.
                            if (response.getData() != null && "1".equals(response.getData().getTypes())) {
                                //需要确认后重新提交
                                showRepeatDialog(response.getMessage(), map);
                            } else {
                                JLog.jsonD(TAG, "dataBean2 = ", customerInfo);
                                CommonUtils.showToast(activity, response.getMessage());
                            }
                        }
                    }

                    // A failed request also dismisses the loading dialog before the base observer
                    // handles the error.
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        super.onError(e);
                    }

                    // Every emitted reply goes through handleResponse.
                    @Override
                    public void onNext(AddCustomerBean o) {
                        handleResponse(o);
                    }
                }));
    }

    /**
     * Shows a confirm dialog that inserts the server message into a string resource. Cancel only
     * closes it and leaves the form as it is. Confirm resubmits the same map with one added flag.
     */
    private void showRepeatDialog(String message, final HashMap<String, String> map) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_manager_check, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(String.format(getString(R.string.hit_add_customer_error), message));
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvSure = view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The map is reused, so the resubmission carries exactly the fields of the first
                // request plus "types" set to "1".
                map.put("types", "1");
                postCustomerInfo(map);
            }
        });
        dialog.show();
    }

    /**
     * Builds the five chip groups with four columns each, skipping any list that is null or empty;
     * only the invoice group is single-select. It then refills the text fields and chip states
     * from customerInfo in edit mode or after a rejected save, and finally fills the grade wheel.
     */
    private void bindData() {
        if (selectBean.getGood_craft() != null && selectBean.getGood_craft().size() != 0) {
            addSelectViews(plTechnology, selectBean.getGood_craft(), 4, false);
        }
        if (selectBean.getBasic_material() != null && selectBean.getBasic_material().size() != 0) {
            addSelectViews(plBaseMaterial, selectBean.getBasic_material(), 4, false);
        }
        if (selectBean.getInvoice() != null && selectBean.getInvoice().size() != 0) {
            addSelectViews(plInvoice, selectBean.getInvoice(), 4, true);
        }
        if (selectBean.getProtection() != null && selectBean.getProtection().size() != 0) {
            addSelectViews(plEnvironmentStandard, selectBean.getProtection(), 4, false);
        }
        if (selectBean.getForeign_trade() != null && selectBean.getForeign_trade().size() != 0) {
            addSelectViews(plForeignTrade, selectBean.getForeign_trade(), 4, false);
        }
        // next_edit is 1 only after postCustomerInfo has stored a rejected record, so a new add
        // with no earlier failure starts with blank fields.
        int nextEdit = PreferenceUtil.getInt("next_edit", 0);
        //修改的时候需要进行数据赋值
        if (isEdit || nextEdit == 1) {
            //基本信息
            etStaffCount.setText(customerInfo.getEmployee_no());
            // These fields are overwritten from customerInfo whenever the refill branch runs, even
            // if the cached value is empty.
            etMinOrder.setText(customerInfo.getPacking_volume());
            etSimplePeriod.setText(customerInfo.getSample_cycle());
            etBigCargoMinPeriod.setText(customerInfo.getGoods_shortest_cycle());
            etBigCargoBigPeriod.setText(customerInfo.getGoods_longest_cycle());
            // The grade label keeps its layout text unless the cached grade is non-empty.
            if (!CommonUtils.isEmpty(customerInfo.getGrade())) {
                tvSelectGrade.setText(customerInfo.getGrade());
            }
            // For each cached option, this finds the option with the same title and marks chip i,
            // using the order rule from addSelectViews, with the cached state. It also copies the
            // state into the option bean so validation sees it. Only the first match is used.
            // Cached options whose title is not in the list are ignored.
            for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : customerInfo.getGood_craft()) {
                for (int i = 0; i < selectBean.getGood_craft().size(); i++) {
                    AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = selectBean.getGood_craft().get(i);
                    if (bean.getTitle().equals(checkBean.getTitle())) {
                        SelectTextView selectTextView = (SelectTextView) plTechnology.getChildAt(i);
                        selectTextView.setIs_true("1".equals(bean.getChecked()));
                        checkBean.setChecked(bean.getChecked());
                        break;
                    }
                }
            }
            // Same title matching as for crafts, applied to the base material chips.
            for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : customerInfo.getBasic_material()) {
                for (int i = 0; i < selectBean.getBasic_material().size(); i++) {
                    AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = selectBean.getBasic_material().get(i);
                    if (bean.getTitle().equals(checkBean.getTitle())) {
                        SelectTextView selectTextView = (SelectTextView) plBaseMaterial.getChildAt(i);
                        selectTextView.setIs_true("1".equals(bean.getChecked()));
                        checkBean.setChecked(bean.getChecked());
                        break;
                    }
                }
            }
            // Same title matching for the invoice chips. The state is set directly, without the
            // single-select clearing that a tap performs.
            for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : customerInfo.getInvoice()) {
                for (int i = 0; i < selectBean.getInvoice().size(); i++) {
                    AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = selectBean.getInvoice().get(i);
                    if (bean.getTitle().equals(checkBean.getTitle())) {
                        SelectTextView selectTextView = (SelectTextView) plInvoice.getChildAt(i);
                        selectTextView.setIs_true("1".equals(bean.getChecked()));
                        checkBean.setChecked(bean.getChecked());
                        break;
                    }
                }
            }
            // Same title matching for the environmental standard chips.
            for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : customerInfo.getProtection()) {
                for (int i = 0; i < selectBean.getProtection().size(); i++) {
                    AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = selectBean.getProtection().get(i);
                    if (bean.getTitle().equals(checkBean.getTitle())) {
                        SelectTextView selectTextView = (SelectTextView) plEnvironmentStandard.getChildAt(i);
                        selectTextView.setIs_true("1".equals(bean.getChecked()));
                        checkBean.setChecked(bean.getChecked());
                        break;
                    }
                }
            }
            // Same title matching for the foreign trade chips.
            for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : customerInfo.getForeign_trade()) {
                for (int i = 0; i < selectBean.getForeign_trade().size(); i++) {
                    AddOrEditCustomerSelectBean.DataBean.CheckBean checkBean = selectBean.getForeign_trade().get(i);
                    if (bean.getTitle().equals(checkBean.getTitle())) {
                        SelectTextView selectTextView = (SelectTextView) plForeignTrade.getChildAt(i);
                        selectTextView.setIs_true("1".equals(bean.getChecked()));
                        checkBean.setChecked(bean.getChecked());
                        break;
                    }
                }
            }
        }
        // The grade choices are fixed at A, B and C. bindData runs once per page, from initData,
        // so the list is filled once.
        gradeList.add("A");
        gradeList.add("B");
        gradeList.add("C");
        wheel.setData(gradeList);
    }

    /**
     * Checks the craft list first and then the material list, needing at least one option checked
     * "1" in each before it submits. When both are empty, only the craft message appears.
     */
    private void validateAndSave() {
        //验证
        boolean technology = false;
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : selectBean.getGood_craft()) {
            if ("1".equals(bean.getChecked())) {
                technology = true;
                break;
            }
        }
        if (technology) {
            boolean material = false;
            for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : selectBean.getBasic_material()) {
                if ("1".equals(bean.getChecked())) {
                    material = true;
                    break;
                }
            }
            if (material) {
                //不为空，进行提交
                submitCustomer();
            } else {
                // Craft passed but no base material is checked.
                CommonUtils.showToast(activity, "请选择基础材料");
            }
        } else {
            // No craft is checked; the material list is not checked until this one passes.
            CommonUtils.showToast(activity, "请选择擅长工艺");
        }
    }

    //提交数据
    private void submitCustomer() {
        // Copies the text fields and the selectBean option lists into customerInfo. The lists are
        // the same objects the chips update, so customerInfo shows the current selections and is
        // also what gets cached if the server rejects the request.
        customerInfo.setEmployee_no(etStaffCount.getText().toString());
        customerInfo.setGood_craft(selectBean.getGood_craft());
        customerInfo.setBasic_material(selectBean.getBasic_material());
        customerInfo.setInvoice(selectBean.getInvoice());
        customerInfo.setProtection(selectBean.getProtection());
        customerInfo.setPacking_volume(etMinOrder.getText().toString());
        customerInfo.setSample_cycle(etSimplePeriod.getText().toString());
        customerInfo.setGoods_shortest_cycle(etBigCargoMinPeriod.getText().toString());
        customerInfo.setGoods_longest_cycle(etBigCargoBigPeriod.getText().toString());
        customerInfo.setForeign_trade(selectBean.getForeign_trade());
        // The grade is overwritten only when the label no longer shows the literal "请选择" text, so
        // with no wheel choice a previously cached grade is kept.
        if (!"请选择".equals(tvSelectGrade.getText().toString())) {
            customerInfo.setGrade(tvSelectGrade.getText().toString());
        }
        HashMap<String, String> map = new HashMap<>();
        // The "id" entry is present only in edit mode, which is what separates an update request
        // from a create request.
        if (isEdit) {
            map.put("id", customerId);
        }
        map.put("users_name", customerInfo.getUsers_name());
        map.put("users_mobile", customerInfo.getUsers_mobile());
        // The login account is sent only when non-empty. Fields such as company are put in every
        // case, using whatever customerInfo holds.
        if (!CommonUtils.isEmpty(customerInfo.getLogin_account())) {
            map.put("login_account", customerInfo.getLogin_account());
        }
        map.put("company", customerInfo.getCompany());
        map.put("deputy", customerInfo.getDeputy());
        map.put("workshop_area", customerInfo.getWorkshop_area());
        map.put("co_addr", customerInfo.getCo_addr());
        // Joins the titles of checked options with "、", adding the separator only once the builder
        // already has text. For example, with X and Z checked out of X, Y and Z, the result is
        // "X、Z"; with none checked it is "". The product list comes only from the cached record,
        // not from this page.
        StringBuilder product = new StringBuilder("");
        for (int i = 0; i < customerInfo.getProduct().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean bean = customerInfo.getProduct().get(i);
            if ("1".equals(bean.getChecked())) {
                if (product.length() > 0) {
                    product.append("、");
                }
                product.append(bean.getTitle());
            }
        }
        map.put("product", product.toString());
        if (!CommonUtils.isEmpty(customerInfo.getGrade())) {
            map.put("grade", customerInfo.getGrade());
        }
        // Member nature is joined the same way from the cached record.
        StringBuilder member_nature = new StringBuilder("");
        for (int i = 0; i < customerInfo.getMember_nature().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean bean = customerInfo.getMember_nature().get(i);
            if ("1".equals(bean.getChecked())) {
                if (member_nature.length() > 0) {
                    member_nature.append("、");
                }
                member_nature.append(bean.getTitle());
            }
        }
        map.put("member_nature", member_nature.toString());
        // Sales model is joined the same way from the cached record.
        StringBuilder sales_model = new StringBuilder("");
        for (int i = 0; i < customerInfo.getSales_model().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean bean = customerInfo.getSales_model().get(i);
            if ("1".equals(bean.getChecked())) {
                if (sales_model.length() > 0) {
                    sales_model.append("、");
                }
                sales_model.append(bean.getTitle());
            }
        }
        map.put("sales_model", sales_model.toString());
        map.put("business_number", customerInfo.getBusiness_number());
        map.put("registered_capital", customerInfo.getRegistered_capital());
        map.put("establishment", customerInfo.getEstablishment());
        // Workshop is a single value: the title of the first checked option, or "" when none is
        // checked.
        String workshop_the = "";
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : customerInfo.getWorkshop_the()) {
            if ("1".equals(bean.getChecked())) {
                workshop_the = bean.getTitle();
                break;
            }
        }
        map.put("workshop_the", workshop_the);
        map.put("company_person", customerInfo.getCompany_person());
        map.put("company_person_tel", customerInfo.getCompany_person_tel());
        // The purchase contact and its phone are each sent only when non-empty.
        if (!CommonUtils.isEmpty(customerInfo.getPurchase_person())) {
            map.put("purchase_person", customerInfo.getPurchase_person());
        }
        if (!CommonUtils.isEmpty(customerInfo.getPurchase_person_tel())) {
            map.put("purchase_person_tel", customerInfo.getPurchase_person_tel());
        }
        map.put("employee_no", customerInfo.getEmployee_no());
        // This is the selectBean craft list assigned above. Validation has already made sure at
        // least one title is joined here.
        StringBuilder good_craft = new StringBuilder("");
        for (int i = 0; i < customerInfo.getGood_craft().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean bean = customerInfo.getGood_craft().get(i);
            if ("1".equals(bean.getChecked())) {
                if (good_craft.length() > 0) {
                    good_craft.append("、");
                }
                good_craft.append(bean.getTitle());
            }
        }
        map.put("good_craft", good_craft.toString());
        // Base material is joined the same way; validation also made sure at least one is checked.
        StringBuilder basic_material = new StringBuilder("");
        for (int i = 0; i < customerInfo.getBasic_material().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean bean = customerInfo.getBasic_material().get(i);
            if ("1".equals(bean.getChecked())) {
                if (basic_material.length() > 0) {
                    basic_material.append("、");
                }
                basic_material.append(bean.getTitle());
            }
        }
        map.put("basic_material", basic_material.toString());
        // Invoice takes the first checked title, which fits its single-select chips; "" is sent
        // when none is checked.
        String invoice = "";
        for (AddOrEditCustomerSelectBean.DataBean.CheckBean bean : customerInfo.getInvoice()) {
            if ("1".equals(bean.getChecked())) {
                invoice = bean.getTitle();
                break;
            }
        }
        map.put("invoice", invoice);
        StringBuilder protection = new StringBuilder("");
        for (int i = 0; i < customerInfo.getProtection().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean bean = customerInfo.getProtection().get(i);
            if ("1".equals(bean.getChecked())) {
                if (protection.length() > 0) {
                    protection.append("、");
                }
                protection.append(bean.getTitle());
            }
        }
        // Unlike the craft and material fields, protection is left out of the map completely when
        // nothing is checked.
        if (!CommonUtils.isEmpty(protection.toString())) {
            map.put("protection", protection.toString());
        }
        map.put("packing_volume", customerInfo.getPacking_volume());
        map.put("sample_cycle", customerInfo.getSample_cycle());
        map.put("goods_shortest_cycle", customerInfo.getGoods_shortest_cycle());
        map.put("goods_longest_cycle", customerInfo.getGoods_longest_cycle());
        StringBuilder foreign_trade = new StringBuilder("");
        for (int i = 0; i < customerInfo.getForeign_trade().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean bean = customerInfo.getForeign_trade().get(i);
            if ("1".equals(bean.getChecked())) {
                if (foreign_trade.length() > 0) {
                    foreign_trade.append("、");
                }
                foreign_trade.append(bean.getTitle());
            }
        }
        // Foreign trade is also left out when no option is checked.
        if (!CommonUtils.isEmpty(foreign_trade.toString())) {
            map.put("foreign_trade", foreign_trade.toString());
        }
        // The finished map goes to postCustomerInfo, which may later resend the same map through
        // the confirm dialog.
        postCustomerInfo(map);
    }
}
