package com.lanveto.bean;

/**
 * 只关心 success 和 message 的返回报文（data 不解析成具体类型）
 */
public class StateMess extends BaseResponse<Object> {
}
