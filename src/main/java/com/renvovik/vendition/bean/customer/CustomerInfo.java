/*
 * Holds one customer's full profile: a DataBean of twenty-nine string fields plus nine option
 * lists. The lists reuse AddOrEditCustomerSelectBean.DataBean.CheckBean, so the same
 * title-and-checked entries appear both in the form's options and in a saved customer. The outer
 * class only wraps that DataBean. Getters fall into two groups: fourteen pass their field through
 * CommonUtils.isEmpty and return "" when it reports empty, while the rest, including every list
 * getter, return the field exactly as stored. Setters never transform input, so that substitution
 * happens only when a value is read.
 */
package com.renvovik.vendition.bean.customer;

import com.renvovik.commonlib.bean.Base;
import com.renvovik.commonlib.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class CustomerInfo extends Base{
        /**
         * Null until setData runs, so getData() must be checked before any field getter is chained
         * onto it.
         */
        private  DataBean data;

        public DataBean getData() {
                return data;
        }

        public void setData(DataBean data) {
                this.data = data;
        }

        /**
         * Serializable, and so are its CheckBean elements, so a whole profile can be passed where
         * Java serialization is used, provided the list instances themselves are serializable.
         */
        public static class DataBean implements Serializable{
                /**
                 * All values stay strings, amounts and capital included; this class neither parses
                 * nor validates them.
                 */
                private String avatar;
                private String business;
                private String business_number;
                private String co_addr;
                private String co_area;
                private String co_phone;
                private String company;
                private String employee_no;
                /**
                 * The longest and shortest cycles are separate strings, and nothing checks that
                 * one is not below the other.
                 */
                private String goods_longest_cycle;
                private String goods_shortest_cycle;
                private String grade;
                private String login_account;
                /**
                 * month_amount is a free string with no unit or format defined here, so it must be
                 * parsed before any arithmetic.
                 */
                private String month_amount;
                private String packing_volume;
                private String postal_code;
                private String registered_capital;
                private String sample_cycle;
                private String users_email;
                private String users_sex;
                private String business_name;
                private String company_person;
                private String company_person_tel;
                private String deputy;
                private String establishment;
                private String purchase_person;
                private String purchase_person_tel;
                private String users_mobile;
                private String users_name;
                private String workshop_area;
                /**
                 * These nine lists share the CheckBean type with the form's option lists, so
                 * entries from both beans can be matched by title and compared by checked value.
                 */
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> basic_material;
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> foreign_trade;
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> good_craft;
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> invoice;
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> member_nature;
                /**
                 * Named product here, while AddOrEditCustomerSelectBean names its group
                 * main_product, so code copying between the two has to map that name by hand.
                 */
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> product;
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> protection;
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> sales_model;
                private List<AddOrEditCustomerSelectBean.DataBean.CheckBean> workshop_the;

                public String getAvatar() {
                        // Returned raw, null included, like every other getter outside the
                        // CommonUtils.isEmpty group.
                        return avatar;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getBasic_material() {
                        // Lists come back by reference and may be null; changes made through the
                        // returned list alter this bean.
                        return basic_material;
                }

                public String getBusiness() {
                        return business;
                }

                public String getBusiness_name() {
                        // Yields "" whenever CommonUtils.isEmpty(business_name) is true and the
                        // stored text otherwise, so a view can show the result without its own
                        // empty check.
                        return CommonUtils.isEmpty(business_name) ? "" : business_name;
                }

                public String getBusiness_number() {
                        return CommonUtils.isEmpty(business_number) ? "" : business_number;
                }

                public String getCo_addr() {
                        // The address goes through CommonUtils.isEmpty, but the nearby co_area and
                        // co_phone getters do not, so those two need their own checks.
                        return CommonUtils.isEmpty(co_addr) ? "" : co_addr;
                }

                public String getCo_area() {
                        return co_area;
                }

                public String getCo_phone() {
                        return co_phone;
                }

                public String getCompany() {
                        // company is returned as stored, unlike business_name, so a caller showing
                        // either must handle them differently.
                        return company;
                }

                public String getCompany_person() {
                        // The contact person and that person's tel are checked separately, so one
                        // can read back as "" while the other holds text.
                        return CommonUtils.isEmpty(company_person) ? "" : company_person;
                }

                public String getCompany_person_tel() {
                        return CommonUtils.isEmpty(company_person_tel) ? "" : company_person_tel;
                }

                public String getDeputy() {
                        return CommonUtils.isEmpty(deputy) ? "" : deputy;
                }

                public String getEmployee_no() {
                        // employee_no is raw, while login_account below goes through
                        // CommonUtils.isEmpty.
                        return employee_no;
                }

                public String getEstablishment() {
                        return CommonUtils.isEmpty(establishment) ? "" : establishment;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getForeign_trade() {
                        return foreign_trade;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getGood_craft() {
                        return good_craft;
                }

                public String getGoods_longest_cycle() {
                        return goods_longest_cycle;
                }

                public String getGoods_shortest_cycle() {
                        return goods_shortest_cycle;
                }

                public String getGrade() {
                        // grade is passed through untouched; this class defines no set of allowed
                        // values.
                        return grade;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getInvoice() {
                        return invoice;
                }

                public String getLogin_account() {
                        // Returns "" when CommonUtils.isEmpty reports the account empty, otherwise
                        // the stored account.
                        return CommonUtils.isEmpty(login_account) ? "" : login_account;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getMember_nature() {
                        return member_nature;
                }

                public String getMonth_amount() {
                        return month_amount;
                }

                public String getPacking_volume() {
                        return packing_volume;
                }

                public String getPostal_code() {
                        return postal_code;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getProduct() {
                        return product;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getProtection() {
                        return protection;
                }

                public String getPurchase_person() {
                        return CommonUtils.isEmpty(purchase_person) ? "" : purchase_person;
                }

                public String getPurchase_person_tel() {
                        return CommonUtils.isEmpty(purchase_person_tel) ? "" : purchase_person_tel;
                }

                public String getRegistered_capital() {
                        // Registered capital is replaced by "" when empty, so code that parses the
                        // result must handle "" as well as a number.
                        return CommonUtils.isEmpty(registered_capital) ? "" : registered_capital;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getSales_model() {
                        return sales_model;
                }

                public String getSample_cycle() {
                        return sample_cycle;
                }

                public String getUsers_email() {
                        // users_email is raw, while users_mobile and users_name below go through
                        // CommonUtils.isEmpty, so the email can come back null even when the other
                        // two are guarded.
                        return users_email;
                }

                public String getUsers_mobile() {
                        // For a mobile the helper reports empty, the getter yields ""; a stored
                        // "123" comes back as "123".
                        return CommonUtils.isEmpty(users_mobile) ? "" : users_mobile;
                }

                public String getUsers_name() {
                        return CommonUtils.isEmpty(users_name) ? "" : users_name;
                }

                public String getUsers_sex() {
                        return users_sex;
                }

                public String getWorkshop_area() {
                        // workshop_area goes through CommonUtils.isEmpty, but the workshop_the
                        // list below is returned raw and may be null.
                        return CommonUtils.isEmpty(workshop_area) ? "" : workshop_area;
                }

                public List<AddOrEditCustomerSelectBean.DataBean.CheckBean> getWorkshop_the() {
                        return workshop_the;
                }

                public void setAvatar(String avatar) {
                        // Setters store input as given with no isEmpty or null check, so fields
                        // can hold null or empty text; only the getters in the isEmpty group
                        // replace such values on read.
                        this.avatar = avatar;
                }

                public void setBasic_material(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> basic_material) {
                        this.basic_material = basic_material;
                }

                public void setBusiness(String business) {
                        this.business = business;
                }

                public void setBusiness_name(String business_name) {
                        // Setting "" or null here still leaves getBusiness_name to decide its
                        // result through CommonUtils.isEmpty.
                        this.business_name = business_name;
                }

                public void setBusiness_number(String business_number) {
                        this.business_number = business_number;
                }

                public void setCo_addr(String co_addr) {
                        this.co_addr = co_addr;
                }

                public void setCo_area(String co_area) {
                        this.co_area = co_area;
                }

                public void setCo_phone(String co_phone) {
                        this.co_phone = co_phone;
                }

                public void setCompany(String company) {
                        this.company = company;
                }

                public void setCompany_person(String company_person) {
                        this.company_person = company_person;
                }

                public void setCompany_person_tel(String company_person_tel) {
                        this.company_person_tel = company_person_tel;
                }

                public void setDeputy(String deputy) {
                        this.deputy = deputy;
                }

                public void setEmployee_no(String employee_no) {
                        this.employee_no = employee_no;
                }

                public void setEstablishment(String establishment) {
                        this.establishment = establishment;
                }

                public void setForeign_trade(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> foreign_trade) {
                        this.foreign_trade = foreign_trade;
                }

                public void setGood_craft(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> good_craft) {
                        this.good_craft = good_craft;
                }

                public void setGoods_longest_cycle(String goods_longest_cycle) {
                        this.goods_longest_cycle = goods_longest_cycle;
                }

                public void setGoods_shortest_cycle(String goods_shortest_cycle) {
                        this.goods_shortest_cycle = goods_shortest_cycle;
                }

                public void setGrade(String grade) {
                        this.grade = grade;
                }

                public void setInvoice(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> invoice) {
                        this.invoice = invoice;
                }

                public void setLogin_account(String login_account) {
                        this.login_account = login_account;
                }

                public void setMember_nature(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> member_nature) {
                        this.member_nature = member_nature;
                }

                public void setMonth_amount(String month_amount) {
                        this.month_amount = month_amount;
                }

                public void setPacking_volume(String packing_volume) {
                        this.packing_volume = packing_volume;
                }

                public void setPostal_code(String postal_code) {
                        this.postal_code = postal_code;
                }

                public void setProduct(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> product) {
                        // Stores the list reference itself, so later changes to the caller's list
                        // show in this bean.
                        this.product = product;
                }

                public void setProtection(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> protection) {
                        this.protection = protection;
                }

                public void setPurchase_person(String purchase_person) {
                        this.purchase_person = purchase_person;
                }

                public void setPurchase_person_tel(String purchase_person_tel) {
                        this.purchase_person_tel = purchase_person_tel;
                }

                public void setRegistered_capital(String registered_capital) {
                        this.registered_capital = registered_capital;
                }

                public void setSales_model(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> sales_model) {
                        this.sales_model = sales_model;
                }

                public void setSample_cycle(String sample_cycle) {
                        this.sample_cycle = sample_cycle;
                }

                public void setUsers_email(String users_email) {
                        this.users_email = users_email;
                }

                public void setUsers_mobile(String users_mobile) {
                        this.users_mobile = users_mobile;
                }

                public void setUsers_name(String users_name) {
                        this.users_name = users_name;
                }

                public void setUsers_sex(String users_sex) {
                        this.users_sex = users_sex;
                }

                public void setWorkshop_area(String workshop_area) {
                        this.workshop_area = workshop_area;
                }

                public void setWorkshop_the(List<AddOrEditCustomerSelectBean.DataBean.CheckBean> workshop_the) {
                        this.workshop_the = workshop_the;
                }
        }
}
