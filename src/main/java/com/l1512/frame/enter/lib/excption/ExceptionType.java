/*
 * Categories of failure that a CodeException can be tagged with.
 */
package com.l1512.frame.enter.lib.excption;

public enum ExceptionType {
    //网络问题
    NET,

    //与服务器约定的Code异常(即网络层到应用层的结果码错误)
    DATA,

    //应用层数据在转换时发生的问题
    JSON
}
