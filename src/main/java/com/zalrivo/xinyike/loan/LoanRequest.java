package com.zalrivo.xinyike.loan;

/**
 * 贷款申请列表（1012）的请求参数；未设的字段不发送
 */
public class LoanRequest {
    private String userId;
    private String keyword;
    private Integer condition;
    private Integer sourceType;
    private Integer type;
    private int pageIndex = 1;
    private int pageSize = 10;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
