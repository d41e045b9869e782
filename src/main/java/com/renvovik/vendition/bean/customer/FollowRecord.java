/*
 * Holds a list of follow-up records, each with id, seller name, creation time and contents as
 * strings.
 */
package com.renvovik.vendition.bean.customer;

import com.renvovik.commonlib.bean.Base;

import java.util.List;

public class FollowRecord extends Base {
    /**
     * Here data is a list itself, not a single nested object as in the other beans.
     */
    private List<Record> data;

    public List<Record> getData() {
        return data;
    }

    public static class Record {
        private String id;
        private String sales_name;
        private String createtime;
        private String contents;

        public String getId() {
            return id;
        }

        public String getSales_name() {
            return sales_name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getContents() {
            return contents;
        }
    }
}
