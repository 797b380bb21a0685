/*
 * Stand-in for the app's web server (see AppServer): the AI detection pictures that the older
 * version's UploadService posts to /mobile/upload_ai_img_base64.php (issue 15). The picture comes
 * Base64-encoded in Img_Base64 with the detector's result in DetectorResult; the server decodes
 * it, refuses what is no image, and keeps its size and the other fields as a record. Not part of
 * the app.
 */
package appserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class AiImageUploads {
    static final String PATH = "/mobile/upload_ai_img_base64.php";

    private final ServerStore store;

    AiImageUploads(ServerStore store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> endpoints) {
        endpoints.put(PATH, this::upload);
    }

    /** Img_Base64 (a JPEG or PNG, line breaks allowed), DetectorResult: recorded with the picture's size. */
    private AppServer.Reply upload(FormRequest request) throws FormRequest.BadRequest {
        String encoded = request.required("Img_Base64");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(encoded);
        } catch (IllegalArgumentException e) {
            throw new FormRequest.BadRequest(2, "Img_Base64 is no Base64: " + e.getMessage());
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw new FormRequest.BadRequest(3, "Img_Base64 is no image (" + bytes.length + " bytes)");
        }
        Map<String, String> record = new LinkedHashMap<>(request.fields);
        record.remove("Img_Base64");
        record.put("Width", Integer.toString(image.getWidth()));
        record.put("Height", Integer.toString(image.getHeight()));
        record.put("Bytes", Integer.toString(bytes.length));
        int number = store.addRecord("aiImage", record);
        return AppServer.Reply.json(Json.object("ReturnCode", 0, "ReturnMesg", "image recorded",
                "ImageID", number, "DetectorResult", request.field("DetectorResult"),
                "Width", image.getWidth(), "Height", image.getHeight()));
    }
}
