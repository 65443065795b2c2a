/*
 * One global switch that is false unless some code assigns it; it is not final, so it can change
 * at run time.
 */
package com.chat.base.config;

public class DebugConfig {
    public static boolean isDebug = false;
}
