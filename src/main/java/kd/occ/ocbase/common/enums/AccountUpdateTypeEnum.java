/*
 * Its single constant, balanceAdjust, carries the string "balanceadjust" that getValue returns.
 */
package kd.occ.ocbase.common.enums;

/**
 * 账户更新类型
 */
public enum AccountUpdateTypeEnum {

    // 余额调整
    balanceAdjust("balanceadjust");

    private final String value;

    AccountUpdateTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
