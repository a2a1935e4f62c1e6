/*
 * Pairs a response body string with an integer code.
 */
package com.evterel.androidapp.bean;

public class ApiResponse {
    public String response;
    public int code;
}
