/*
 * Holds one file for a multipart body: the name written as its filename, its bytes and its content
 * type, where a null type omits that part's Content-Type line.
 */
package com.zalsatix.network;

/**
 * A file sent in a multipart request.
 */
public class DataPart {
    private final String fileName;
    private final byte[] content;
    private final String type;

    public DataPart(String fileName, byte[] content, String type) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
