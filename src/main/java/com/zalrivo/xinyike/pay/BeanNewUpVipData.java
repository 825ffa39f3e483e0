package com.zalrivo.xinyike.pay;

/**
 * 套餐资质选项
 */
public class BeanNewUpVipData {
    private int id;
    private String name;
    private boolean cb; // 是否选中

    public BeanNewUpVipData(int id, String name, boolean cb) {
        this.id = id;
        this.name = name;
        this.cb = cb;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCb() {
        return cb;
    }

    public void setCb(boolean cb) {
        this.cb = cb;
    }
}
