/*
 * Wraps one DataBean with three overall amounts. Each amount is stored as a string and returned
 * exactly as set, so callers must parse it before any arithmetic.
 */
package com.renvovik.vendition.bean;

import com.renvovik.commonlib.bean.Base;

public class SalesPerformanceTotal extends Base {


    /**
     * Null until setData is called; no default DataBean is created.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The three amounts are unrelated fields here, and nothing checks that they add up or agree.
     */
    public static class DataBean {
        private String all_credit_sale;
        private String all_order_amount;
        private String all_paid_amount;

        public String getAll_credit_sale() {
            return all_credit_sale;
        }

        public String getAll_order_amount() {
            return all_order_amount;
        }

        public String getAll_paid_amount() {
            return all_paid_amount;
        }

        public void setAll_credit_sale(String all_credit_sale) {
            this.all_credit_sale = all_credit_sale;
        }

        public void setAll_order_amount(String all_order_amount) {
            this.all_order_amount = all_order_amount;
        }

        public void setAll_paid_amount(String all_paid_amount) {
            this.all_paid_amount = all_paid_amount;
        }
    }
}
