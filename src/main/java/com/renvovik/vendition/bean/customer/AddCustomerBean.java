/*
 * Wraps a nested DataBean with a single string flag, types, that callers read to decide whether to
 * ask for confirmation before saving.
 */
package com.renvovik.vendition.bean.customer;

import com.renvovik.commonlib.bean.Base;

public class AddCustomerBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "1" means the server asks for confirmation before the customer is saved.
         */
        private String types;

        public String getTypes() {
            return types;
        }
    }
}
