/*
 * Stand-in for the app's web server (see AppServer): the small data files it ships, in
 * stubs/appserver/data (or the folder that the system property "neteye.server.data" names):
 * the snapshots tab's demo images (demo_images.tsv), the shop's products (products.tsv) with
 * their detail images (product_images.tsv), the traffic violations that CarViolations looks up
 * (violations.tsv), and the image files under images/.
 */
package appserver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/** Reads the shipped data files; the rows are read once, when the server starts. */
final class ServerData {

    /** The setting that names the data folder; by default stubs/appserver/data of the project. */
    static final String DATA_PROPERTY = "neteye.server.data";

    final File dir;
    /** Demo image rows, highest RowID first, in the form the snapshots tab reads. */
    final List<Map<String, Object>> demoImages = new ArrayList<>();
    /** Shop products by ProductID, highest first, in the form the shop reads. */
    final Map<Integer, Map<String, Object>> products = new TreeMap<>(Comparator.reverseOrder());
    /** Each product's detail images, in file order. */
    final Map<Integer, List<Map<String, Object>>> productImages = new HashMap<>();

    ServerData() throws IOException {
        dir = new File(System.getProperty(DATA_PROPERTY, "stubs/appserver/data"));
        for (String[] cells : rows("demo_images.tsv", 6)) {
            addDemoImage(cells);
        }
        demoImages.sort(Comparator.comparingInt((Map<String, Object> row) -> (Integer) row.get("RowID")).reversed());
        for (String[] c : rows("products.tsv", 13)) {
            int id = Integer.parseInt(c[0]);
            products.put(id, Json.object(
                    "ProductID", id, "Brand", c[1], "Product", c[2], "Depiction", c[3], "Special_Tips", c[4],
                    "Keyword", c[5], "Icon_File", c[6], "Activity", c[7], "GoodsURL", c[8],
                    "Banner", Integer.parseInt(c[9]), "OnSale", Integer.parseInt(c[10]),
                    "OrgPrice", Double.parseDouble(c[11]), "DisPrice", Double.parseDouble(c[12])));
        }
        for (String[] c : rows("product_images.tsv", 4)) {
            BufferedImage picture = picture("/goods_img/" + c[1] + "/" + c[2]);
            productImages.computeIfAbsent(Integer.parseInt(c[0]), k -> new ArrayList<>()).add(Json.object(
                    "Sub_Path", c[1], "Img_File", c[2], "Depiction", c[3],
                    "ImgWidth", picture.getWidth(), "ImgHeight", picture.getHeight()));
        }
    }

    /** The rows of a data file (none when it is missing), each with at least the given cells. */
    List<String[]> rows(String name, int cellCount) throws IOException {
        File tsv = new File(dir, name);
        List<String[]> rows = new ArrayList<>();
        if (!tsv.isFile()) {
            return rows;
        }
        for (String line : Files.readAllLines(tsv.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            if (cells.length < cellCount) {
                throw new IOException(tsv + ": a row needs " + cellCount + " tab-separated cells: " + line);
            }
            rows.add(cells);
        }
        return rows;
    }

    private BufferedImage picture(String path) throws IOException {
        File image = image(path);
        BufferedImage picture = image == null ? null : ImageIO.read(image);
        if (picture == null) {
            throw new IOException(dir + ": no readable image file for " + path);
        }
        return picture;
    }

    private void addDemoImage(String[] cells) throws IOException {
        String account = cells[2];
        String name = cells[3];
        String path = account.equals("ipcam")
                ? "/ipcam_ftp/" + account + "/" + name
                : "/aicam_upload/" + account + "/" + cells[1] + "/" + name;
        BufferedImage picture = picture(path);
        demoImages.add(Json.object(
                "RowID", Integer.parseInt(cells[0]),
                "Camera_ID", cells[1],
                "ftp_account", account,
                "img_name", name,
                "img_create_time", cells[4],
                "file_size", image(path).length(),
                "img_width", picture.getWidth(),
                "img_heigth", picture.getHeight(),
                "DetectorResult", cells[5]));
    }

    /**
     * The image file for a served path (/ipcam_ftp/…, /aicam_upload/…, /goods_img/…), or null
     * when there is none or the path leaves the images folder.
     */
    File image(String path) throws IOException {
        File images = new File(dir, "images").getCanonicalFile();
        File file = new File(images, path).getCanonicalFile();
        if (!file.toPath().startsWith(images.toPath()) || !file.isFile()) {
            return null;
        }
        return file;
    }
}
