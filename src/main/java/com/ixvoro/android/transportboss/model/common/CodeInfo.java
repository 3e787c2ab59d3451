/*
 * A plain record for one dictionary entry, with a code, name and value grouped under a type code
 * and type name.
 */
package com.ixvoro.android.transportboss.model.common;

/**
 * Description: 数据的字典
 */
public class CodeInfo {

    public Long id;
    public String typeCode;
    public String typeName;
    public String code;
    public String name;
    public String val;
}
