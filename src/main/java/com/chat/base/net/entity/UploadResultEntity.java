/*
 * Plain holder; path stays null until the reply sets it.
 */
package com.chat.base.net.entity;

/**
 * The server's reply to a file upload: the stored file's path.
 */
public class UploadResultEntity {
    public String path;
}
