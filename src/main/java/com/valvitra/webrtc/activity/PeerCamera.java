package com.valvitra.webrtc.activity;

public class PeerCamera {
    private String Manufacturer;
    private String DeviceID;
    private String Passwd;

    public PeerCamera(String DeviceID, String Passwd, String Manufacturer) {
        this.DeviceID = DeviceID;
        this.Passwd = Passwd;
        // The stored value is the display name, not the raw brand code. A null manufacturer throws
        // here.
        this.Manufacturer = getChinaManufacturerName(Manufacturer.toUpperCase());
    }

    public String getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(String Manufacturer) {
        this.Manufacturer = getChinaManufacturerName(Manufacturer.toUpperCase());
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public String getPasswd() {
        return Passwd;
    }

    public void setPasswd(String Passwd) {
        this.Passwd = Passwd;
    }


    /**
     * Matches only the exact upper-case keys listed. Any other brand comes back unchanged, already
     * upper-cased by the callers. A null argument throws in the switch.
     */
    public String getChinaManufacturerName(String packetManufacturer) {
        switch (packetManufacturer) {
            case "HUAWEI":
                return "华为";
            case "XIAOMI":
                return "小米";
            case "VIVO":
                return "VIVO";
            case "OPPO":
                return "OPPO";
            case "CMDC":
                return "移动";
            case "UNKNOWN":
                return "未知品牌";
            default:
                return packetManufacturer;
        }
    }

}
