/*
 * Groups three parts of one payload under a single DataBean: a ranking list of per-user rows, a
 * monthly totals block and a daily totals block. The outer class only wraps that DataBean. Each
 * part is reached by chaining getters, such as getData().getMonth_ranking(), and any step can
 * return null because no field gets a default. All totals are strings, copied in and out by
 * setters and getters with no checks or conversion.
 */
package com.renvovik.vendition.bean;

import com.renvovik.commonlib.bean.Base;

import java.util.List;

public class SaleManagerData extends Base {

    /**
     * Null until setData runs, so callers reaching the nested parts must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its three fields are independent: any of them may be set or left null without affecting the
     * others.
     */
    public static class DataBean {
        /**
         * The list is stored and returned by reference, so changes made through the returned list
         * show in this object.
         */
        private List<MonthRankingBean> month_ranking;
        /**
         * Despite the similar names, month_yeji and today_yeyi use two distinct types, and only
         * the monthly one has date_info.
         */
        private MonthYejiBean month_yeji;
        private TodayYeyiBean today_yeyi;

        public List<MonthRankingBean> getMonth_ranking() {
            return month_ranking;
        }

        public MonthYejiBean getMonth_yeji() {
            return month_yeji;
        }

        public TodayYeyiBean getToday_yeyi() {
            return today_yeyi;
        }

        public void setMonth_ranking(List<MonthRankingBean> month_ranking) {
            this.month_ranking = month_ranking;
        }

        public void setMonth_yeji(MonthYejiBean month_yeji) {
            this.month_yeji = month_yeji;
        }

        public void setToday_yeyi(TodayYeyiBean today_yeyi) {
            this.today_yeyi = today_yeyi;
        }

        /**
         * Carries a user name alongside the four totals. Rows keep whatever order the list was
         * given in, since nothing here sorts them.
         */
        public static class MonthRankingBean {
            private String total_match;
            private String total_mining;
            private String total_strict_selection;
            private String total_transaction;
            /**
             * Only this nested type and MonthRank.DataBean carry a user name; the two totals
             * blocks below do not.
             */
            private String users_name;

            public String getTotal_match() {
                return total_match;
            }

            public String getTotal_mining() {
                return total_mining;
            }

            public String getTotal_strict_selection() {
                return total_strict_selection;
            }

            public String getTotal_transaction() {
                return total_transaction;
            }

            public String getUsers_name() {
                return users_name;
            }

            public void setTotal_match(String total_match) {
                this.total_match = total_match;
            }

            public void setTotal_mining(String total_mining) {
                this.total_mining = total_mining;
            }

            public void setTotal_strict_selection(String total_strict_selection) {
                this.total_strict_selection = total_strict_selection;
            }

            public void setTotal_transaction(String total_transaction) {
                this.total_transaction = total_transaction;
            }

            public void setUsers_name(String users_name) {
                this.users_name = users_name;
            }
        }

        /**
         * Holds the same four totals as a ranking row but with no user name, so it describes one
         * set of figures rather than a per-user entry.
         */
        public static class TodayYeyiBean {
            private String total_match;
            private String total_mining;
            private String total_strict_selection;
            private String total_transaction;

            public String getTotal_match() {
                return total_match;
            }

            public String getTotal_mining() {
                return total_mining;
            }

            public String getTotal_strict_selection() {
                return total_strict_selection;
            }

            public String getTotal_transaction() {
                return total_transaction;
            }

            public void setTotal_match(String total_match) {
                this.total_match = total_match;
            }

            public void setTotal_mining(String total_mining) {
                this.total_mining = total_mining;
            }

            public void setTotal_strict_selection(String total_strict_selection) {
                this.total_strict_selection = total_strict_selection;
            }

            public void setTotal_transaction(String total_transaction) {
                this.total_transaction = total_transaction;
            }
        }

        /**
         * Matches TodayYeyiBean plus date_info, which is a free string stored without parsing;
         * this class defines no format for it.
         */
        public static class MonthYejiBean {
            private String date_info;
            private String total_match;
            private String total_mining;
            private String total_strict_selection;
            private String total_transaction;

            public String getDate_info() {
                return date_info;
            }

            public String getTotal_match() {
                return total_match;
            }

            public String getTotal_mining() {
                return total_mining;
            }

            public String getTotal_strict_selection() {
                return total_strict_selection;
            }

            public String getTotal_transaction() {
                return total_transaction;
            }

            public void setDate_info(String date_info) {
                this.date_info = date_info;
            }

            public void setTotal_match(String total_match) {
                this.total_match = total_match;
            }

            public void setTotal_mining(String total_mining) {
                this.total_mining = total_mining;
            }

            public void setTotal_strict_selection(String total_strict_selection) {
                this.total_strict_selection = total_strict_selection;
            }

            public void setTotal_transaction(String total_transaction) {
                this.total_transaction = total_transaction;
            }
        }
    }
}
