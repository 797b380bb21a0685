/*
 * Stand-in for the app's web server (see AppServer): the older traffic-fine look-up
 * (com.valvitra.vehicle_violation_inquiry) at /mobile/car_violation.php. The real
 * server asked a traffic-fine agent, which can't be had here; this one looks the plate up in the
 * records it keeps in data/violations.tsv. A plate with records gets them in the form the app
 * reads, {"API_Type": "ViolationPrice", "Result": "{\"code\", \"msg\", \"data\": \"{\\\"id\\\",
 * \\\"order\\\": \\\"[…]\\\"}\"}"}; one without gets the same with an empty id and order, which the
 * app shows as the message; a malformed request gets the error form,
 * {"API_Type": "Error", "Result": "{\"code\", \"msg\"}"}, saying which field is wrong. Not part of
 * the app.
 */
package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CarViolations {
    static final String PATH = "/mobile/car_violation.php";

    private final ServerData data;

    CarViolations(ServerData data) {
        this.data = data;
    }

    void register(Map<String, AppServer.Endpoint> endpoints) {
        endpoints.put(PATH, this::lookUp);
    }

    /** Option=get_agent, Province, CityCode, CarType, CarNumber, CarCode, EngineNumber, CarOwnerPhone. */
    private AppServer.Reply lookUp(FormRequest request) {
        if (!"get_agent".equals(request.field("Option"))) {
            return error("1", "wrong Option: '" + request.field("Option") + "', expected get_agent");
        }
        for (String field : new String[]{"Province", "CityCode", "CarNumber", "CarCode", "EngineNumber"}) {
            if (request.field(field).isEmpty()) {
                return error("2", "missing " + field);
            }
        }
        String plate = request.field("Province") + request.field("CityCode") + request.field("CarNumber");
        List<Map<String, Object>> rows = new ArrayList<>();
        try {
            for (String[] c : data.rows("violations.tsv", 16)) {
                if (c[0].equals(plate)) {
                    rows.add(Json.object("CarNumber", c[0], "UniqueCode", c[1], "Time", c[2], "LocationName", c[3],
                            "Location", c[4], "Reason", c[5], "WFLX", c[6], "Degree", Integer.parseInt(c[7]),
                            "count", Double.parseDouble(c[8]), "Latefine", Double.parseDouble(c[9]),
                            "Poundage", Double.parseDouble(c[10]), "UsPriceFirst", Double.parseDouble(c[11]),
                            "CanProcess", c[12], "CanProcessUsOrder", c[13], "status", c[14], "BLSM", c[15]));
                }
            }
        } catch (IOException e) {
            return AppServer.Reply.error(500, 9, "violations: " + e.getMessage());
        }
        String msg = rows.isEmpty() ? plate + " 没有查询到违章记录" : plate + " 有" + rows.size() + "条违章";
        String found = Json.write(Json.object("id", rows.isEmpty() ? "" : plate, "order", Json.write(rows)));
        return AppServer.Reply.json(Json.object("API_Type", "ViolationPrice",
                "Result", Json.write(Json.object("code", "0", "msg", msg, "data", found))));
    }

    private static AppServer.Reply error(String code, String msg) {
        return AppServer.Reply.json(Json.object("API_Type", "Error", "Result", Json.write(Json.object("code", code, "msg", msg))));
    }
}
