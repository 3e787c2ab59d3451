/*
 * Two ways a floating profit is applied, each tied to a display text that fromDesc turns back into
 * a constant.
 */
package com.ixvoro.android.transportboss.model.customerpriceoffer;

public enum FloatingProfitType {
    RATIO("按百分比"),
    UNIT_ADD("单价补收");

    public String desc;

    FloatingProfitType(String desc) {
        this.desc = desc;
    }

    //转换失败返回空
    public static FloatingProfitType fromDesc(String desc){
        // Exact, case-sensitive match, with RATIO tested first; for example,
        // fromDesc(UNIT_ADD.desc) fails the RATIO test and returns UNIT_ADD, while the same text
        // with a trailing space falls through.
        if(desc.equals(RATIO.desc)){
            return RATIO;
        }else if(desc.equals(UNIT_ADD.desc)){
            return UNIT_ADD;
        }
        return null;
    }
}
