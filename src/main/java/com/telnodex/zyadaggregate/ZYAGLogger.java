/*
 * Two outputs, ordinary messages and error messages, each a plain string.
 */
package com.telnodex.zyadaggregate;

// 日志输出接口，应用可通过 ZYAdAggregate.setLogger 替换
public interface ZYAGLogger {
    void log(String message);

    void error(String message);
}
