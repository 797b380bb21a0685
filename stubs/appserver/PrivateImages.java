/*
 * Stand-in for the app's web server (see AppServer): the private capture images of a camera
 * account (a phone's device id), which the calls tab's capture viewer (app.capture.CaptureImagesActivity)
 * lists from /monitor/load_private_monitor_images.php by CameraAccount. They are the snapshots,
 * with an image, that the phone has reported for its saved cameras (save_camera_devive_info.php,
 * Option=Snapshot), served at /ipcam_ftp/ipcam/<img_name>, and the pictures its AI camera
 * uploaded (AiImageUploads), served at /base64_aicam_upload/<the account's first three
 * characters>/<account>/<account>/<img_name>; numbered oldest first. Pwd must be the password
 * digest that the account's AI camera came with (AiCameraAccounts); an account that never came
 * keeps none, and its Pwd is not checked. Not part of the app.
 */
package appserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class PrivateImages {
    static final String PATH = "/monitor/load_private_monitor_images.php";
    private static final String IMAGE_PREFIX = "/ipcam_ftp/ipcam/";
    static final String AI_PREFIX = "/base64_aicam_upload/";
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

    /** One image of an account: its row number (1 = the oldest), camera, ftp account and picture. */
    private static final class Entry {
        int rowId;
        final String cameraId;
        final String ftpAccount;
        final ServerStore.Snapshot snapshot;

        Entry(String cameraId, String ftpAccount, ServerStore.Snapshot snapshot) {
            this.cameraId = cameraId;
            this.ftpAccount = ftpAccount;
            this.snapshot = snapshot;
        }

        String type() {
            String type = AiImageUploads.imageType(snapshot.image.data);
            return type == null ? "jpg" : type;
        }

        String name(String account) {
            return account + "_" + rowId + "." + type();
        }

        /** Where the viewer fetches it: the path it builds from the row. */
        String path(String account) {
            if (ftpAccount.equals("ipcam")) {
                return IMAGE_PREFIX + name(account);
            }
            return AI_PREFIX + ftpAccount.substring(0, Math.min(3, ftpAccount.length())) + "/" + ftpAccount + "/"
                    + cameraId + "/" + name(account);
        }
    }

    private List<Entry> entries(String account) {
        List<Entry> entries = new ArrayList<>();
        synchronized (store) {
            ServerStore.Account owner = store.account(account);
            for (ServerStore.Camera camera : store.camerasOf(owner)) {
                for (ServerStore.Snapshot snapshot : camera.snapshots) {
                    if (snapshot.image != null) {
                        entries.add(new Entry(camera.devId, "ipcam", snapshot));
                    }
                }
            }
            for (ServerStore.Snapshot picture : owner.aiImages) {
                entries.add(new Entry(account, account, picture));
            }
        }
        entries.sort(Comparator.comparing(entry -> entry.snapshot.time));
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).rowId = i + 1;
        }
        return entries;
    }

    /**
     * Option=Load_Monitor_Demo (the option the viewer sends), CameraAccount, Pwd: the account's
     * images, highest RowID first, a page at a time below MinRowID (0: from the top).
     */
    private AppServer.Reply list(FormRequest request) throws FormRequest.BadRequest {
        if (!"Load_Monitor_Demo".equals(request.field("Option"))) {
            throw new FormRequest.BadRequest(2, "wrong Option: '" + request.field("Option") + "', expected Load_Monitor_Demo");
        }
        String deviceId = request.required("CameraAccount");
        String pwd;
        synchronized (store) {
            pwd = store.account(deviceId).aiPwd;
        }
        if (!pwd.isEmpty() && !pwd.equalsIgnoreCase(request.field("Pwd"))) {
            throw new FormRequest.BadRequest(4, "wrong Pwd for " + deviceId);
        }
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
            rows.add(Json.object("RowID", entry.rowId, "Camera_ID", entry.cameraId, "ftp_account", entry.ftpAccount,
                    "img_name", entry.name(deviceId), "img_create_time", entry.snapshot.time.format(TIME),
                    "file_size", (data.length + 1023) / 1024, "img_width", width, "img_heigth", height,
                    "DetectorResult", entry.snapshot.detectorResult));
        }
        return AppServer.Reply.json(Json.object("Code", "0", "Msg", rows.size() + " images", "ExtData", Json.write(rows)));
    }

    /**
     * The image named by a row of list (GET /ipcam_ftp/ipcam/<account>_<RowID>.<type> or
     * /base64_aicam_upload/<abc>/<account>/<account>/<account>_<RowID>.<type>), or null.
     */
    AppServer.Reply image(String path) {
        String account;
        if (path.startsWith(IMAGE_PREFIX)) {
            String name = path.substring(IMAGE_PREFIX.length());
            account = name.lastIndexOf('_') > 0 ? name.substring(0, name.lastIndexOf('_')) : null;
        } else {
            String[] parts = path.startsWith(AI_PREFIX) ? path.substring(AI_PREFIX.length()).split("/") : new String[0];
            account = parts.length == 4 ? parts[1] : null;
        }
        if (account == null) {
            return null;
        }
        for (Entry entry : entries(account)) {
            if (entry.path(account).equals(path)) {
                String type = entry.type();
                return new AppServer.Reply(200, "image/" + (type.equals("jpg") ? "jpeg" : type), entry.snapshot.image.data);
            }
        }
        return null;
    }
}
