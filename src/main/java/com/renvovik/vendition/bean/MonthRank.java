/*
 * Holds a list of per-user rows. Each row has a user name and four totals, all kept as strings.
 * The outer object only wraps that list through getData and setData. Nothing here computes or
 * parses the totals, so any numeric use must parse them first.
 */
package com.renvovik.vendition.bean;

import com.renvovik.commonlib.bean.Base;

import java.util.List;

public class MonthRank extends Base {


    /**
     * Stays null until setData is called, and getData returns it as is, so readers must handle
     * null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Has the same five fields as SaleManagerData.DataBean.MonthRankingBean, but it is a separate
     * type and no code converts between the two.
     */
    public static class DataBean {
        private String total_match;
        private String total_mining;
        private String total_strict_selection;
        private String total_transaction;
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
}
