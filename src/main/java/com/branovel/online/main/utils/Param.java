/*
 * One form field; OKHttpUtils reads the package-private key and value directly.
 */
package com.branovel.online.main.utils;

public class Param {
    String key;
    String value;

    public Param(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
