/*
 * Orders File objects by last-modified time, oldest first. StorageUtils.deleteOldVideos sorts with
 * it so that the earliest recordings come first.
 */
package app.wechat;

import java.io.File;
import java.util.Comparator;

public final class OldestFirstComparator implements Comparator {

    @Override
    public final int compare(Object file1, Object file2) {
        long diff = ((File) file1).lastModified() - ((File) file2).lastModified();
        if (diff < 0)
            return -1;
        else if (diff == 0)
            return 0;
        else
            return 1;
    }

}
