/*
 * Pairs a thumbnail file with a boxed used flag that can also be null; the constructor is
 * package-private, so only classes in Model can create one.
 */
package com.selnelia.whatsappstatuspros.Model;

import java.io.File;

public class ThumbnailObject {
    private File thumbnail;
    private Boolean isUsed;

    ThumbnailObject(File thumbnail, Boolean isUsed) {
        this.thumbnail = thumbnail;
        this.isUsed = isUsed;
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(File thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Boolean getUsed() {
        return isUsed;
    }

    public void setUsed(Boolean used) {
        isUsed = used;
    }
}
