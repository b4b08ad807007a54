package com.simple.orm.example;

import com.simple.orm.service.impl.BaseServiceImpl;

/**
 * 示例业务类：继承通用实现即可
 */
public class UserService extends BaseServiceImpl<User> {
}
