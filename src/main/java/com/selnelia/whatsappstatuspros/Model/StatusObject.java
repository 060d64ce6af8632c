/*
 * Pairs a status media file with the file holding its thumbnail; the saved-status adapter reads
 * both and treats a null thumbnail as no preview.
 */
package com.selnelia.whatsappstatuspros.Model;

import java.io.File;

public class StatusObject {

    private File imageFile;
    private File bitmapFile;


    public StatusObject(File imageFile, File bitmapFile) {
        this.imageFile = imageFile;
        this.bitmapFile = bitmapFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getBitmapFile() {
        return bitmapFile;
    }

    public void setBitmapFile(File bitmapFile) {
        this.bitmapFile = bitmapFile;
    }
}
