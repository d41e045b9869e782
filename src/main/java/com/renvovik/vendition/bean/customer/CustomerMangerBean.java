/*
 * Holds a list of customer rows, each with an id, mobile, avatar, address, company, grade,
 * transaction field and record contents and creation time. Every getter in Data turns a null field
 * into "", so reading a row never yields null. The data list itself can still be null.
 */
package com.renvovik.vendition.bean.customer;

import com.renvovik.commonlib.bean.Base;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerMangerBean extends Base{
    /**
     * Typed as ArrayList rather than List, so setData accepts only ArrayList instances. Unlike the
     * row fields, a missing list is returned as null.
     */
    private ArrayList<CustomerMangerBean.Data> data;


    public ArrayList<CustomerMangerBean.Data> getData() {
        return data;
    }
    public void setData(ArrayList<CustomerMangerBean.Data> data) {
        this.data = data;
    }


    /**
     * Serializable, so single rows can be handed on whole where Java serialization is used; the
     * outer class is not declared so here.
     */
    public static class Data implements Serializable {

        private String id;
        private String users_mobile;
        private String record_contents;
        private String record_createtime;
        private String avatar;
        private String co_addr;
        private String is_transaction;
        private String company;
        private String grade;

        public String getId() {
            // For example, a row built without an id returns "" from getId, while an id of "7"
            // comes back as "7"; an empty string set directly is also returned as is.
            return id == null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsers_mobile() {
            return users_mobile == null?"":users_mobile;
        }

        public void setUsers_mobile(String users_mobile) {
            this.users_mobile = users_mobile;
        }

        public String getRecord_contents() {
            return record_contents == null?"":record_contents;
        }

        public void setRecord_contents(String record_contents) {
            this.record_contents = record_contents;
        }

        public String getRecord_createtime() {
            return record_createtime == null?"":record_createtime;
        }

        public void setRecord_createtime(String record_createtime) {
            this.record_createtime = record_createtime;
        }

        public String getAvatar() {
            return avatar == null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCo_addr() {
            return co_addr == null?"":co_addr;
        }

        public void setCo_addr(String co_addr) {
            this.co_addr = co_addr;
        }

        public String getIs_transaction() {
            return is_transaction == null?"":is_transaction;
        }

        public void setIs_transaction(String is_transaction) {
            this.is_transaction = is_transaction;
        }

        public String getCompany() {
            return company == null?"":company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getGrade() {
            return grade == null?"":grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }
}
