package com.lanveto.bean;

import java.util.List;

/**
 * data 为列表的返回报文
 */
public class BaseResponseList<T> extends BaseResponse<List<T>> {
}
