package com.ixvoro.android.transportboss.greendao.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One canton (address node) of the local address store (data.address.AddressDao), as the server's
 * canton sync sends it: id, name, area code, the ids and names along the tree, and the parent's id.
 */
@Entity(tableName = "address", indices = {@Index("parentId")})
public class AddressEntity {

    /** The server's canton id. */
    @PrimaryKey
    @NonNull
    public Long id;

    public String name;

    public String code;

    public String treePath;

    public String namePath;

    public Long parentId;

    public void setId(@NonNull Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTreePath(String treePath) {
        this.treePath = treePath;
    }

    public void setNamePath(String namePath) {
        this.namePath = namePath;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * The name, which is what a picker wheel shows for this item.
     */
    @Override
    public String toString() {
        return name;
    }
}
