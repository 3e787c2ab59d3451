/*
 * Administrative area node with id, code, parent link and tree paths. It can be converted into a
 * greenDAO AddressEntity.
 */
package com.ixvoro.android.transportboss.model.response;

import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;

public class CantonInfoModel {

    public String operate;
    /**
     * 地址id
     */
    public Long id;
    /**
     * 地址名称
     */
    public String name;
    /**
     * 区编码
     */
    public String code;

    /**
     * 树路径
     */
    public String treePath;
    /**
     * 树路径名称
     */
    public String namePath;

    public Long parentId;

    /**
     * Copies id, name, namePath, treePath, parentId and code into a new AddressEntity; operate is
     * the only field left out.
     */
    public AddressEntity toAddressEntity() {
        AddressEntity addressEntity = new AddressEntity();
        addressEntity.setId(id);
        addressEntity.setName(name);
        addressEntity.setNamePath(namePath);
        addressEntity.setTreePath(treePath);
        addressEntity.setParentId(parentId);
        addressEntity.setCode(code);
        return addressEntity;
    }
}
