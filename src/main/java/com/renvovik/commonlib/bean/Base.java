/*
 * Response fields shared by API beans. Gson fills status_code and message by these exact field
 * names, so renaming the fields breaks parsing.
 */
package com.renvovik.commonlib.bean;

/**
 * 接口返回的公共字段，status_code 为 "1" 表示成功
 */
public class Base {
    private String status_code;
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }
}
