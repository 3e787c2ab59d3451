/*
 * Customer list row that converts into a greenDAO CustomerEntity.
 */
package com.ixvoro.android.transportboss.model.response;

import com.ixvoro.android.transportboss.greendao.entity.CustomerEntity;
import com.ixvoro.android.transportboss.helper.pinyin.PinyinConverter;

/**
 * Description：客户列表项
 */
public class CustomerItemResModel {
    public Long id;
    public String cusName;
    public String cusPhone1;

    /**
     * Maps id, cusName to name and cusPhone1 to phone. The pinyin field is derived from cusName
     * through PinyinConverter.toPinyin, so it follows whatever that converter returns for the
     * name.
     */
    public CustomerEntity toCustomerEntity() {
        CustomerEntity customerEntity = new CustomerEntity();
        customerEntity.setId(id);
        customerEntity.setName(cusName);
        customerEntity.setPhone(cusPhone1);
        customerEntity.setPinyin(PinyinConverter.toPinyin(cusName));
        return customerEntity;
    }
}
