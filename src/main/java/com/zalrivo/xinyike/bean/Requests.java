/*
 * Carries a request code, kept as a string in func, together with an optional params payload that
 * the HTTP helper posts. The constructors differ only in whether the code arrives as an int or a
 * string and whether params are given. Params stay null when none are passed.
 */
package com.zalrivo.xinyike.bean;

import java.util.Map;

public class Requests {
    String func;
    private Object params;

    /**
     * Integer codes become their decimal text, so new Requests(1063) and new Requests("1063") hold
     * the same func.
     */
    public Requests(int func) {
        this.func = "" + func;
    }

    public Requests(String func) {
        this.func = func;
    }

    /**
     * The Map and Object overloads store params the same way; params is declared as Object so
     * either can be held.
     */
    public Requests(String func, Map params) {
        this.func = func;
        this.params = params;
    }

    public Requests(int func, Map params) {
        this.func = "" + func;
        this.params = params;
    }

    public Requests(String func, Object params) {
        this.func = func;
        this.params = params;
    }

    public Requests(int func, Object params) {
        this.func = "" + func;
        this.params = params;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }
}
