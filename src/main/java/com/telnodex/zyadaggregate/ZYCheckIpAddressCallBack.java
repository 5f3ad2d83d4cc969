package com.telnodex.zyadaggregate;

// IP 所在城市检查的结果：true 表示属于指定地区
public interface ZYCheckIpAddressCallBack {
    /**
     * With a single method, callers can pass a lambda.
     */
    void checkIpAddressCallBack(boolean included);
}
