/*
 * Wraps a nested DataBean whose only value is a token string; both levels are read through getters
 * and have no setters.
 */
package com.renvovik.vendition.bean;

import com.renvovik.commonlib.bean.Base;

public class LoginBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
