package com.zalrivo.xinyike.base;

import java.util.List;

/**
 * 省市区数据（assets/area.txt），key 为行政区划代码，value 为名称
 */
public class Province {
    private int key;
    private String value;
    private List<CitysBean> citys;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public static class CitysBean {
        private int key;
        private String value;
        private List<CountysBean> countys;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public List<CountysBean> getCountys() {
            return countys;
        }

        public static class CountysBean {
            private int key;
            private String value;

            public int getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
