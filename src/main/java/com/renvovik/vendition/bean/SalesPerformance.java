/*
 * Holds one date_info string and a list of order rows, each row a flat set of string fields such
 * as amounts, order status, tags, seller name and creation time. Everything is read through
 * getters, and nothing here sets, parses or checks any value, so each caller does its own
 * conversion and null handling. The outer class only nests the DataBean, which in turn holds the
 * rows.
 */
package com.renvovik.vendition.bean;

import com.renvovik.commonlib.bean.Base;

import java.util.List;

public class SalesPerformance extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String date_info;
        /**
         * Never assigned in this class, so it stays null unless something fills it.
         */
        private List<ListBean> list;

        public String getDate_info() {
            return date_info;
        }

        /**
         * Returns the held list itself, not a copy, so changes made through it change this object.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Amounts are strings, as in SalesPerformanceTotal.
         */
        public static class ListBean {
            /**
             * Every field, numbers and time included, is a String, and nothing in this class
             * converts or validates them.
             */
            private String id;
            private String avatar;
            private String company;
            private String order_id;
            private String order_status;
            private String order_amount;
            private String paid_amount;
            private String credit_sale;
            private String sales_name;
            private String create_time;
            private String order_tags;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCompany() {
                return company;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getPaid_amount() {
                return paid_amount;
            }

            public String getCredit_sale() {
                return credit_sale;
            }

            public String getSales_name() {
                return sales_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getOrder_tags() {
                return order_tags;
            }
        }
    }
}
