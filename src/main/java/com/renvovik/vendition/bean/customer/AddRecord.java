/*
 * Wraps one RecordData holding a creation time and a text value. Both are plain strings returned
 * as set, with no parsing or null handling.
 */
package com.renvovik.vendition.bean.customer;

import com.renvovik.commonlib.bean.Base;

import java.io.Serializable;

public class AddRecord extends Base{
    private RecordData data;

    public RecordData getData() {
        return data;
    }

    public void setData(RecordData data) {
        this.data = data;
    }

    /**
     * Serializable, so the record can be passed whole where Java serialization is used.
     */
    public static class RecordData implements Serializable{
        private String createtime;
        private String str;

        public String getCreatetime() {
            return createtime;
        }

        public String getStr() {
            return str;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
