/*
 * Holds one mutable static; UrlConfig reads it on every call, so a later assignment changes the
 * URLs built after it.
 */
package com.chat.base.config;

/**
 * Where the app's API server is. baseUrl is a setting: the system property "fujixiang.baseUrl"
 * (a run or test may also assign it before the first request), ending in "/".
 */
public class ApiConfig {
    public static String baseUrl = System.getProperty("fujixiang.baseUrl", "http://localhost:8090/");
}
