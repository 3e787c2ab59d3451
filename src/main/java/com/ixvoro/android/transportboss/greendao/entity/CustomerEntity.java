package com.ixvoro.android.transportboss.greendao.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ixvoro.android.transportboss.model.response.CustomerItemResModel;

/**
 * One customer of the local customer store (db.service.CustomerService): the server's id, name,
 * first phone number, the name's pinyin and its initials, which the store fills in when it saves.
 */
@Entity(tableName = "customer")
public class CustomerEntity {

    /** The server's customer id; a null id gets a new row id from SQLite. */
    @PrimaryKey(autoGenerate = true)
    private Long id;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "phone")
    private String phone;

    @ColumnInfo(name = "pinyin")
    private String pinyin;

    @ColumnInfo(name = "initials")
    private String initials;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     * The list row that this customer was saved from: id, name and first phone number.
     */
    public CustomerItemResModel toResModel() {
        CustomerItemResModel model = new CustomerItemResModel();
        model.id = id;
        model.cusName = name;
        model.cusPhone1 = phone;
        return model;
    }
}
