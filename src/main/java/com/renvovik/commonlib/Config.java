package com.renvovik.commonlib;

/**
 * 公共配置
 */
public class Config {
    /**
     * 服务器地址在 PreferenceUtil 中的存储键
     */
    public static final String IP = "ip";
}
