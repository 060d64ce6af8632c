/*
 * Tells whether a file was last modified at most the given number of whole hours before now.
 */
package com.selnelia.whatsappstatuspros.UtilsDirectory;

import java.io.File;
import java.util.Date;

public class TimeUtils {
    public static Boolean isDesiredFileWithTime(File file, int hoursOldFiles) {
        Boolean status = false;
        Date now = new Date();
        Date lastModified = new Date(file.lastModified());
        long diff = now.getTime() - lastModified.getTime();
        long diffsecs = diff / 1000;
        // Integer division truncates, so a file 5 hours 59 minutes old counts as 5 and passes when
        // hoursOldFiles is 5.
        long diffHours = diffsecs / 3600;
        if (diffHours <= hoursOldFiles) {
            status = true;
        }
        return status;

    }
}
