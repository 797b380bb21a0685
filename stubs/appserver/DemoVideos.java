/*
 * Stand-in for the app's web server (see AppServer): the XM demo videos that the add-device
 * screen plays ("设备安装演示", "添加设备演示", app.devicelist.AddDeviceItemClickListener), whose
 * host appbook.xmcsrv.com the server setting points here. Both paths serve the same small
 * placeholder video, data/video/demo.mp4: one second of one solid colour. Not part of the app.
 */
package appserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

final class DemoVideos {
    static final String[] PATHS = {"/video/WifiCamera/install.mp4", "/video/WifiCamera/add.mp4"};

    private final File video;

    DemoVideos(File dataDir) {
        video = new File(new File(dataDir, "video"), "demo.mp4");
    }

    void register(Map<String, AppServer.Endpoint> endpoints) {
        for (String path : PATHS) {
            endpoints.put(path, request -> play());
        }
    }

    private AppServer.Reply play() {
        try {
            return new AppServer.Reply(200, "video/mp4", Files.readAllBytes(video.toPath()));
        } catch (IOException e) {
            return AppServer.Reply.error(404, 1, "no demo video: " + e.getMessage());
        }
    }
}
