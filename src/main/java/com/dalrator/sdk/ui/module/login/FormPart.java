package com.dalrator.sdk.ui.module.login;

/**
 * One file part of an UploadTask form: the field name ("images" or "images[]"), the local file
 * and, optionally, the file name sent with it (the file's own name otherwise).
 */
public class FormPart {
    public String name;
    public String filePath;
    public String fileName;
}
