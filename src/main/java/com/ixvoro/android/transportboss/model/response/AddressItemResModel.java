/*
 * Address item from a server response that converts itself into a greenDAO AddressEntity by
 * copying each field across one to one, except operate, which the entity never receives.
 */
package com.ixvoro.android.transportboss.model.response;

import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;

public class AddressItemResModel {
    public Long id;
    public String name;
    public String namePath;
    public String treePath;

    public Long parentId;
    public String operate;
    public String code;

    public AddressEntity toAddressEntity(){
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
