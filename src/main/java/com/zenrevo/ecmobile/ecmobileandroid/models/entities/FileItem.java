package com.zenrevo.ecmobile.ecmobileandroid.models.entities;

import java.io.File;

/**
 * A file listed by the app file manager: a stored file, or a file embedded in the app assets
 * (embeddedInApp), whose date and actions are not shown.
 */
public class FileItem {

    public enum FileTypeEnum {
        FIRMWARE,
        CONFIGURATION,
        REPORT,
        GENERIC
    }

    public File file;
    public FileTypeEnum type = FileTypeEnum.GENERIC;
    public String description;
    public boolean embeddedInApp;

    public boolean isEmbeddedInApp() {
        return embeddedInApp;
    }

    public void setEmbeddedInApp(boolean embeddedInApp) {
        this.embeddedInApp = embeddedInApp;
    }
}
