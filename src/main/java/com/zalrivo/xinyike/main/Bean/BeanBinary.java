package com.zalrivo.xinyike.main.Bean;

import java.util.List;

/**
 * 活动专区的订单列表（1090）
 */
public class BeanBinary {
    private int code;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String applyId;
        private String name;
        private String amount;
        private String province;
        private long applyTime;//毫秒时间戳

        public String getApplyId() {
            return applyId;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getProvince() {
            return province;
        }

        public long getApplyTime() {
            return applyTime;
        }
    }
}
