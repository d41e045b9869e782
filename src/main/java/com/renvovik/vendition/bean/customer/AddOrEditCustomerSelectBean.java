/*
 * Carries the option lists for a customer form: nine named groups, each a list of CheckBean
 * entries pairing a title with a checked value. The outer class wraps one DataBean. DataBean and
 * CheckBean are Serializable, so the option set can be passed whole wherever Java serialization is
 * used. CustomerInfo reuses CheckBean for its own option lists.
 */
package com.renvovik.vendition.bean.customer;

import com.renvovik.commonlib.bean.Base;

import java.io.Serializable;
import java.util.List;

public class AddOrEditCustomerSelectBean extends Base{

    /**
     * Null until setData runs. Only the nested types are declared Serializable, not the outer
     * class.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing this object also writes each list. That works only if the list instances and
     * their CheckBean elements are serializable, and CheckBean is.
     */
    public static class DataBean implements Serializable{

        /**
         * Each group is independent and may be null or empty; nothing fills a missing group with
         * an empty list.
         */
        private List<CheckBean> basic_material;
        private List<CheckBean> foreign_trade;
        private List<CheckBean> good_craft;
        private List<CheckBean> invoice;
        private List<CheckBean> main_product;
        private List<CheckBean> member_nature;
        private List<CheckBean> protection;
        private List<CheckBean> sales_model;
        private List<CheckBean> workshop_the;

        public List<CheckBean> getBasic_material() {
            return basic_material;
        }

        public List<CheckBean> getForeign_trade() {
            return foreign_trade;
        }

        public List<CheckBean> getGood_craft() {
            return good_craft;
        }

        public List<CheckBean> getInvoice() {
            return invoice;
        }

        public List<CheckBean> getMain_product() {
            return main_product;
        }

        public List<CheckBean> getMember_nature() {
            return member_nature;
        }

        public List<CheckBean> getProtection() {
            return protection;
        }

        public List<CheckBean> getSales_model() {
            return sales_model;
        }

        public List<CheckBean> getWorkshop_the() {
            return workshop_the;
        }

        public void setBasic_material(List<CheckBean> basic_material) {
            this.basic_material = basic_material;
        }

        public void setForeign_trade(List<CheckBean> foreign_trade) {
            this.foreign_trade = foreign_trade;
        }

        public void setGood_craft(List<CheckBean> good_craft) {
            this.good_craft = good_craft;
        }

        public void setInvoice(List<CheckBean> invoice) {
            this.invoice = invoice;
        }

        public void setMain_product(List<CheckBean> main_product) {
            this.main_product = main_product;
        }

        public void setMember_nature(List<CheckBean> member_nature) {
            this.member_nature = member_nature;
        }

        public void setProtection(List<CheckBean> protection) {
            this.protection = protection;
        }

        public void setSales_model(List<CheckBean> sales_model) {
            this.sales_model = sales_model;
        }

        public void setWorkshop_the(List<CheckBean> workshop_the) {
            this.workshop_the = workshop_the;
        }

        /**
         * checked is a string rather than a boolean, so callers compare its text themselves; this
         * class gives its values no meaning.
         */
        public static class CheckBean implements Serializable{
            private String checked;
            private String title;

            public String getChecked() {
                return checked;
            }

            public String getTitle() {
                return title;
            }

            public void setChecked(String checked) {
                this.checked = checked;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
