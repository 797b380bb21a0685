/*
 * Computes record-related directory paths for a DevRecordActivity at construction: a root from
 * PathUtils, a subfolder named by DpConverter.getSubDirName, and a ".temp_images" folder inside
 * it. Nothing is created on disk.
 */
package recording2;

import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;

import java.io.File;

import order.PathUtils;
import util.DpConverter;

public final class RecordPathHolder {
    public static RecordPathHolder instance;

    public String baseDir;

    public String recordDir;

    public String tempImageDir;

    public RecordPathHolder(DevRecordActivity context) {
        String alarmTypeName = DpConverter.getSubDirName(context);
        baseDir = PathUtils.getRootDir(context);
        recordDir = (new StringBuilder()).append(baseDir).append(File.separator)
                .append(alarmTypeName).toString();
        // Unlike recordDir, this path ends with a separator. For example, root "/r" and subfolder
        // "s" give "/r/s/.temp_images/".
        tempImageDir =
                (new StringBuilder()).append(recordDir).append(File.separator).append(".temp_images")
                        .append(File.separator).toString();
    }
}
