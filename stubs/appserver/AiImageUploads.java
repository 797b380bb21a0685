/*
 * Stand-in for the app's web server (see AppServer): the AI detection pictures that the older
 * version's UploadService posts to /mobile/upload_ai_img_base64.php, as file parts
 * (UploadService.OkHttpPost_Images) with the detector's result in DetectorResult, for the AI
 * camera's account (username, pwd: AiCameraAccounts). Each picture uses up the account's paid
 * upload data by its size; an account with none left is refused and keeps nothing. What is no
 * image (JPEG, PNG or WebP) is refused. The kept pictures are listed for the account by the
 * capture viewer (PrivateImages). Answers in the form AICameraActivity reads: {"Code": 1 (kept)
 * or 0 (refused), "Msg", "ExtData": the remaining data in MB}. Not part of the app.
 */
package appserver;

import java.time.LocalDateTime;
import java.util.Map;

final class AiImageUploads {
    static final String PATH = "/mobile/upload_ai_img_base64.php";

    private final ServerStore store;

    AiImageUploads(ServerStore store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> endpoints, Map<String, AppServer.ErrorForm> errorForms) {
        endpoints.put(PATH, this::upload);
        errorForms.put(PATH, AppServer.ErrorForm.CODE);
    }

    /** "jpg", "png" or "webp" by the file's first bytes; null for anything else. */
    static String imageType(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "png";
        }
        if (data.length > 12 && new String(data, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("RIFF")
                && new String(data, 8, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("WEBP")) {
            return "webp";
        }
        return null;
    }

    /** username, pwd, DetectorResult and one or more picture files: kept while paid data is left. */
    private AppServer.Reply upload(FormRequest request) throws FormRequest.BadRequest {
        ServerStore.Account account = AiCameraAccounts.of(store, request);
        if (request.files.isEmpty()) {
            throw new FormRequest.BadRequest(2, "no picture file");
        }
        long bytes = 0;
        for (FormRequest.Upload file : request.files.values()) {
            if (imageType(file.data) == null) {
                throw new FormRequest.BadRequest(3, file.fileName + " is no image (" + file.data.length + " bytes)");
            }
            bytes += file.data.length;
        }
        synchronized (store) {
            if (account.aiDataMb <= 0) {
                return AppServer.Reply.json(Json.object("Code", 0,
                        "Msg", "帐号 " + account.deviceId + " 无监控流量，请先购买", "ExtData", 0.0));
            }
            for (FormRequest.Upload file : request.files.values()) {
                ServerStore.Snapshot picture = new ServerStore.Snapshot(LocalDateTime.now(), file);
                picture.detectorResult = request.field("DetectorResult");
                account.aiImages.add(picture);
            }
            account.aiDataMb = Math.max(0, account.aiDataMb - bytes / (1024.0 * 1024.0));
            return AppServer.Reply.json(Json.object("Code", 1, "Msg", request.files.size() + " pictures kept",
                    "ExtData", account.aiDataMb));
        }
    }
}
