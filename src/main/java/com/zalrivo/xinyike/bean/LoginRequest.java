/*
 * Holds the phone number for a login request, with a getter and setter.
 */
package com.zalrivo.xinyike.bean;

public class LoginRequest {
    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
