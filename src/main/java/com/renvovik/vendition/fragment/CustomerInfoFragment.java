/*
 * Read-only page of one customer's profile: a CustomerInfo is handed in through setCustomerInfo,
 * its DataBean is kept, and bindData copies the fields into TextViews. Plain text fields are set
 * as they come, numeric ones get a unit suffix, and eight check lists are each shown as the titles
 * of their checked items joined by 、. Data may arrive before or after the view exists, so both
 * setCustomerInfo and onCreateView call bindData, each only once the other part is ready.
 */
package com.renvovik.vendition.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.commonlib.base.BaseLibFragment;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.customer.AddOrEditCustomerSelectBean;
import com.renvovik.vendition.bean.customer.CustomerInfo;

/**
 * 客户基本信息
 */
public class CustomerInfoFragment extends BaseLibFragment {

    /**
     * 手机号
     */
    private TextView mobileView;

    /**
     * 联系人
     */
    private TextView nameView;

    /**
     * 属于账户
     */
    private TextView accountView;

    /**
     * 会员性质
     */
    private TextView memberNatureView;

    /**
     * 销售模式
     */
    private TextView salesModelView;


    /**
     * 企业名称
     */
    private TextView companyView;

    /**
     * 法人代表
     */
    private TextView deputyView;

    /**
     * 地址
     */
    private TextView addressView;


    /**
     * 主营产品
     */
    private TextView productView;

    /**
     * 营业执照号
     */
    private TextView businessNumberView;

    /**
     * 注册资金
     */
    private TextView capitalView;

    /**
     * 成立时间
     */
    private TextView establishmentView;


    /**
     * 厂房面积
     */
    private TextView workshopAreaView;

    /**
     * 厂房形式
     */
    private TextView workshopTheView;

    /**
     * 负责人
     */
    private TextView companyPersonView;

    /**
     * 负责人及电话
     */
    private TextView companyPersonTelView;

    /**
     * 采购负责人
     */
    private TextView purchasePersonView;

    /**
     * 采购负责人及电话
     */
    private TextView purchasePersonTelView;

    /**
     * 在职员工
     */
    private TextView employeeNoView;

    /**
     * 现有先进设备
     */
    private TextView goodCraftView;


    /**
     * 面辅料基本支出
     */
    private TextView basicMaterialView;

    /**
     * 发票情况
     */
    private TextView invoiceView;


    /**
     * 检测机构
     */
    private TextView protectionView;

    /**
     * 月包装量
     */
    private TextView packingVolumeView;

    /**
     * 样品周期
     */
    private TextView sampleCycleView;

    /**
     * 最短周期
     */
    private TextView shortestCycleView;

    /**
     * 最长周期
     */
    private TextView longestCycleView;

    /**
     * 进出口情况
     */
    private TextView foreignTradeView;

    /**
     * 数据模型
     */
    private CustomerInfo.DataBean dataBean;

    /**
     * 绑定客户数据
     */
    private void bindData() {
        // dataBean and every view must be set before this runs, which the callers ensure by
        // checking getView() or dataBean; these text fields are copied with no formatting.
        nameView.setText(dataBean.getUsers_name());
        mobileView.setText(dataBean.getUsers_mobile());
        accountView.setText(dataBean.getLogin_account());
        companyView.setText(dataBean.getCompany());
        deputyView.setText(dataBean.getDeputy());
        addressView.setText(dataBean.getCo_addr());
        businessNumberView.setText(dataBean.getBusiness_number());
        // Capital is shown with the 万元 unit appended, so a value of 500 reads 500万元.
        capitalView.setText(dataBean.getRegistered_capital() + "万元");
        establishmentView.setText(dataBean.getEstablishment());
        // Area gets the square-metre sign: 1200 reads 1200㎡.
        workshopAreaView.setText(dataBean.getWorkshop_area() + "㎡");
        companyPersonView.setText(dataBean.getCompany_person());
        companyPersonTelView.setText(dataBean.getCompany_person_tel());
        purchasePersonView.setText(dataBean.getPurchase_person());
        purchasePersonTelView.setText(dataBean.getPurchase_person_tel());
        // Staff count gets 人 in the same way, so 80 reads 80人.
        employeeNoView.setText(dataBean.getEmployee_no()+"人");
        // Monthly packing volume uses 打 as its unit.
        packingVolumeView.setText(dataBean.getPacking_volume()+"打");
        // The sample cycle and both goods cycles use 天, so 7, 3 and 15 read 7天, 3天 and 15天.
        sampleCycleView.setText(dataBean.getSample_cycle()+"天");
        shortestCycleView.setText(dataBean.getGoods_shortest_cycle()+"天");
        longestCycleView.setText(dataBean.getGoods_longest_cycle()+"天");

        //会员性质
        StringBuilder stringBuilder = new StringBuilder("");
        // Every check-list block below uses one pattern: append the title and a 、 for each item
        // whose checked value is the string "1", then drop the last character. The list must be
        // non-null, because size() is called on it.
        for (int i = 0; i < dataBean.getMember_nature().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getMember_nature().get(i);
            // A null checked value, or any value other than "1", leaves the item out.
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        // Example: checked titles X and Y build X、Y、 of length 4, and substring(0, 3) gives X、Y.
        // With nothing checked the builder is empty, with length 0, and the else branch runs.
        if (stringBuilder.toString().length() > 1) {
            memberNatureView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            // Setting empty text rather than skipping the view clears any value left from an
            // earlier bind.
            memberNatureView.setText("");
        }

        //销售模式
        stringBuilder = new StringBuilder("");
        // Sales model uses the same join over getSales_model().
        for (int i = 0; i < dataBean.getSales_model().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getSales_model().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            salesModelView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            salesModelView.setText("");
        }

        //主营产品
        stringBuilder = new StringBuilder("");
        // Main products use the same join; with one checked title T, the builder holds T、 of
        // length 2 and the view shows T.
        for (int i = 0; i < dataBean.getProduct().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getProduct().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            productView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            productView.setText("");
        }

        //厂房形式
        stringBuilder = new StringBuilder("");
        // Workshop form joins the checked titles of getWorkshop_the().
        for (int i = 0; i < dataBean.getWorkshop_the().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getWorkshop_the().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            workshopTheView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            workshopTheView.setText("");
        }

        //现有先进设备
        stringBuilder = new StringBuilder("");
        // Equipment uses the same pattern; each block starts a new StringBuilder, so titles from
        // earlier groups are not carried over.
        for (int i = 0; i < dataBean.getGood_craft().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getGood_craft().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            goodCraftView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            goodCraftView.setText("");
        }

        //面辅料基本支出
        stringBuilder = new StringBuilder("");
        // Fabric and material spending is joined from getBasic_material().
        for (int i = 0; i < dataBean.getBasic_material().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getBasic_material().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            basicMaterialView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            basicMaterialView.setText("");
        }

        //发票情况
        stringBuilder = new StringBuilder("");
        // Invoice options are joined from getInvoice().
        for (int i = 0; i < dataBean.getInvoice().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getInvoice().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            invoiceView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            invoiceView.setText("");
        }


        //检测机构
        stringBuilder = new StringBuilder("");
        // Testing bodies are joined from getProtection().
        for (int i = 0; i < dataBean.getProtection().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getProtection().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            protectionView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            protectionView.setText("");
        }

        //进出口情况
        stringBuilder = new StringBuilder("");
        // Import and export is the last group, joined from getForeign_trade(); each of these lists
        // holds AddOrEditCustomerSelectBean check items, so the same title and checked getters
        // apply.
        for (int i = 0; i < dataBean.getForeign_trade().size(); i++) {
            AddOrEditCustomerSelectBean.DataBean.CheckBean data = dataBean.getForeign_trade().get(i);
            if ("1".equals(data.getChecked())) {
                stringBuilder.append(data.getTitle());
                stringBuilder.append("、");
            }
        }
        if (stringBuilder.toString().length() > 1) {
            foreignTradeView.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            foreignTradeView.setText("");
        }
    }

    /**
     * 设置客户数据并刷新界面
     *
     * @param customerInfo
     */
    public void setCustomerInfo(CustomerInfo customerInfo) {
        // customerInfo must be non-null. The old data is replaced and bound at once if the view
        // exists, else when onCreateView makes it.
        dataBean = customerInfo.getData();
        // getView() is also null once the view has been destroyed, so a call at that point only
        // stores the data.
        if (getView() != null) {
            bindData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call and not cached. Data already set is bound to it at
        // the end.
        View view = inflater.inflate(R.layout.fragment_customer_info, container, false);
        // The base class's initView runs before the lookups below.
        initView(view);
        // Every lookup has to finish before bindData, which writes to all of these views.
        nameView = view.findViewById(R.id.tv_users_name_show);
        mobileView = view.findViewById(R.id.tv_users_mobile_show);
        accountView = view.findViewById(R.id.tv_login_account_show);
        memberNatureView = view.findViewById(R.id.tv_member_nature_show);
        salesModelView = view.findViewById(R.id.tv_sales_model_show);
        companyView = view.findViewById(R.id.tv_company_show);
        deputyView = view.findViewById(R.id.tv_deputy_show);
        addressView = view.findViewById(R.id.tv_co_addr_show);
        productView = view.findViewById(R.id.tv_product_show);
        businessNumberView = view.findViewById(R.id.tv_business_number_show);
        capitalView = view.findViewById(R.id.tv_registered_capital_show);
        establishmentView = view.findViewById(R.id.tv_establishment_show);
        workshopAreaView = view.findViewById(R.id.tv_workshop_area_show);
        workshopTheView = view.findViewById(R.id.tv_workshop_the_show);
        companyPersonView = view.findViewById(R.id.tv_company_person_show);
        companyPersonTelView = view.findViewById(R.id.tv_company_person_tel_show);
        purchasePersonView = view.findViewById(R.id.tv_purchase_person_show);
        purchasePersonTelView = view.findViewById(R.id.tv_purchase_person_tel_show);
        employeeNoView = view.findViewById(R.id.tv_employee_no_show);
        goodCraftView = view.findViewById(R.id.tv_good_craft_show);
        basicMaterialView = view.findViewById(R.id.tv_basic_material_show);
        invoiceView = view.findViewById(R.id.tv_invoice_show);
        protectionView = view.findViewById(R.id.tv_protection_show);
        packingVolumeView = view.findViewById(R.id.tv_packing_volume_show);
        sampleCycleView = view.findViewById(R.id.tv_sample_cycle_show);
        shortestCycleView = view.findViewById(R.id.tv_goods_shortest_cycle_show);
        longestCycleView = view.findViewById(R.id.tv_goods_longest_cycle_show);
        foreignTradeView = view.findViewById(R.id.tv_foreign_trade_show);
        // dataBean stays null until setCustomerInfo has run, so until then the views keep their
        // layout text.
        if (dataBean != null) {
            bindData();
        }

        // The view is not kept in a field; setCustomerInfo reaches it later through getView().
        return view;
    }
}
