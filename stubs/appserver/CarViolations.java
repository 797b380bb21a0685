/*
 * Stand-in for the app's web server (see AppServer): the older traffic-fine look-up
 * (com.valvitra.vehicle_violation_inquiry, issue 15) at /mobile/car_violation.php. The real
 * server asked a traffic-fine agent, whose data can't be had here, so every look-up ends in the
 * answer form the app reads for an error: {"API_Type": "Error", "Result": "{\"code\", \"msg\"}"}.
 * It still checks the request as the agent would, and says which field is wrong. Not part of
 * the app.
 */
package appserver;

import java.util.Map;

final class CarViolations {
    static final String PATH = "/mobile/car_violation.php";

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
        return error("3", "no traffic-fine source on this server: " + plate + " can't be looked up");
    }

    private static AppServer.Reply error(String code, String msg) {
        return AppServer.Reply.json(Json.object("API_Type", "Error", "Result", Json.write(Json.object("code", code, "msg", msg))));
    }
}
