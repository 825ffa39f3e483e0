package com.zalrivo.xinyike.pay.unionpay.bean;

/**
 * 已绑定的银联卡（union/cardList）
 */
public class UnionCardBean {
    private String bindCardId;
    private String bankCardNumber;
    private String bankCode; // 银行编码，如 ICBC
    private transient boolean checked;

    public String getBindCardId() {
        return bindCardId;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
