/*
 * Plain holder with two public fields, both null until the reply sets them.
 */
package com.chat.base.net.entity;

/**
 * Where to upload a file: the absolute upload url, and the path the file will have on the server.
 */
public class UploadFileUrl {
    public String url;
    public String path;
}
