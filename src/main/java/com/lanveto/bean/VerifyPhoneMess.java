package com.lanveto.bean;

/**
 * 手机验证 返回报文，data 为 VerifyCodeMess
 */
public class VerifyPhoneMess extends BaseResponse<VerifyCodeMess> {
}
