/*
 * Plain holder: status is 0 and msg is null until the reply sets them.
 */
package com.chat.base.net.entity;

/**
 * The server's plain reply to a request that returns no data.
 */
public class CommonResponse {
    public int status;
    public String msg;
}
