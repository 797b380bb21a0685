/*
 * Stand-in for the app's web server (see AppServer): the highway monitoring page
 * (/monitor/monitoring_of_national_highways.php) that the snapshots tab opens in its browser. It
 * lists the highway cameras of the shipped data file highways.tsv, each with its latest picture
 * (an image file that the same server serves).
 */
package appserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class HighwayPage {
    private HighwayPage() {
    }

    /** The page, built from the data file on each request: one section a camera. */
    static AppServer.Reply page(File dataDir) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>高速公路视频监控</title></head>"
                + "<body><h1>高速公路视频监控</h1>");
        File tsv = new File(dataDir, "highways.tsv");
        int cameras = 0;
        if (tsv.isFile()) {
            for (String line : Files.readAllLines(tsv.toPath(), StandardCharsets.UTF_8)) {
                String[] cells = line.split("\t", -1);
                if (line.isBlank() || line.startsWith("#") || cells.length < 4) {
                    continue;
                }
                cameras++;
                html.append("<section><h2>").append(escape(cells[0])).append(" ").append(escape(cells[1]))
                        .append("</h2><p>").append(escape(cells[2])).append("</p><img src=\"")
                        .append(escape(cells[3])).append("\" alt=\"").append(escape(cells[1]))
                        .append("\" style=\"width:100%\"></section>");
            }
        }
        if (cameras == 0) {
            html.append("<p>暂无监控画面</p>");
        }
        html.append("</body></html>");
        return new AppServer.Reply(200, "text/html; charset=utf-8", html.toString());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
