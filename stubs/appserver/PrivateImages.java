/*
 * Stand-in for the app's web server (see AppServer): the private capture images of a phone, which
 * the calls tab's capture viewer (app.capture.CaptureImagesActivity) lists from
 * /monitor/load_private_monitor_images.php. They are the snapshots, with an image, that the phone
 * has reported for its saved cameras (save_camera_devive_info.php, Option=Snapshot); each is
 * served at /ipcam_ftp/ipcam/<img_name>. The server keeps no password of a phone, so the Pwd
 * that comes is not checked. Not part of the app.
 */
package appserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class PrivateImages {
    static final String PATH = "/monitor/load_private_monitor_images.php";
    private static final String IMAGE_PREFIX = "/ipcam_ftp/ipcam/";
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ServerStore store;

    PrivateImages(ServerStore store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> endpoints, Map<String, AppServer.ErrorForm> errorForms) {
        endpoints.put(PATH, this::list);
        errorForms.put(PATH, AppServer.ErrorForm.CODE);
    }

    /** One image of a phone: its row number (1 = the oldest) and the snapshot. */
    private static final class Entry {
        final int rowId;
        final ServerStore.Camera camera;
        final ServerStore.Snapshot snapshot;

        Entry(int rowId, ServerStore.Camera camera, ServerStore.Snapshot snapshot) {
            this.rowId = rowId;
            this.camera = camera;
            this.snapshot = snapshot;
        }

        String name(String deviceId) {
            String file = snapshot.image.fileName.toLowerCase(java.util.Locale.ROOT);
            return deviceId + "_" + rowId + (file.endsWith(".png") ? ".png" : ".jpg");
        }
    }

    private List<Entry> entries(String deviceId) {
        List<Entry> entries = new ArrayList<>();
        synchronized (store) {
            for (ServerStore.Camera camera : store.camerasOf(store.account(deviceId))) {
                for (ServerStore.Snapshot snapshot : camera.snapshots) {
                    if (snapshot.image != null) {
                        entries.add(new Entry(entries.size() + 1, camera, snapshot));
                    }
                }
            }
        }
        return entries;
    }

    /**
     * Option=Load_Monitor_Demo (the option the viewer sends), DeviceID: the phone's images,
     * highest RowID first, a page at a time below MinRowID (0: from the top).
     */
    private AppServer.Reply list(FormRequest request) throws FormRequest.BadRequest {
        if (!"Load_Monitor_Demo".equals(request.field("Option"))) {
            throw new FormRequest.BadRequest(2, "wrong Option: '" + request.field("Option") + "', expected Load_Monitor_Demo");
        }
        String deviceId = request.required("DeviceID");
        int min;
        try {
            min = request.field("MinRowID").isEmpty() ? 0 : Integer.parseInt(request.field("MinRowID").trim());
        } catch (NumberFormatException e) {
            throw new FormRequest.BadRequest(3, "not a number: MinRowID");
        }
        List<Entry> entries = entries(deviceId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0 && rows.size() < PAGE_SIZE; i--) {
            Entry entry = entries.get(i);
            if (min > 0 && entry.rowId >= min) {
                continue;
            }
            byte[] data = entry.snapshot.image.data;
            int width = 0;
            int height = 0;
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            } catch (IOException e) {
                // not an image the JDK reads: no size
            }
            rows.add(Json.object("RowID", entry.rowId, "Camera_ID", entry.camera.devId, "ftp_account", "ipcam",
                    "img_name", entry.name(deviceId), "img_create_time", entry.snapshot.time.format(TIME),
                    "file_size", (data.length + 1023) / 1024, "img_width", width, "img_heigth", height,
                    "DetectorResult", null));
        }
        return AppServer.Reply.json(Json.object("Code", "0", "Msg", rows.size() + " images", "ExtData", Json.write(rows)));
    }

    /** The image named by a row of list (GET /ipcam_ftp/ipcam/<DeviceID>_<RowID>.<ext>), or null. */
    AppServer.Reply image(String path) {
        if (!path.startsWith(IMAGE_PREFIX)) {
            return null;
        }
        String name = path.substring(IMAGE_PREFIX.length());
        int underscore = name.lastIndexOf('_');
        int dot = name.lastIndexOf('.');
        if (underscore <= 0 || dot < underscore) {
            return null;
        }
        int rowId;
        try {
            rowId = Integer.parseInt(name.substring(underscore + 1, dot));
        } catch (NumberFormatException e) {
            return null;
        }
        String deviceId = name.substring(0, underscore);
        for (Entry entry : entries(deviceId)) {
            if (entry.rowId == rowId && entry.name(deviceId).equals(name)) {
                return new AppServer.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", entry.snapshot.image.data);
            }
        }
        return null;
    }
}
