/*
 * Parses the text of a device QR code into its parts and reports which setup methods the device
 * supports. The constructor does all the parsing once. The getters return the stored pieces, and
 * the isSupport methods each test one bit of configList. The setters only overwrite single fields
 * and never re-parse, so after setContent the parsed fields still describe the old text.
 */
package com.ralnoto.sdk.objects;

import java.io.Serializable;

public class DeviceQR implements Serializable {
    public static final String DEVICE_QR_CONTENT_START_V380 = "V380^";
    public static final int PRODUCT_TYPE_UNKNOWN = 0;
    public static final int PRODUCT_TYPE_V380 = 1;

    /**
     * 设备配置类型 AP：1，二维码：2，声波: 4，往上累加
     */
    public static final int CONFIG_TYPE_AP = 1;
    /**
     * The config types are bit flags with the values 1, 2, 4, 8 and 16, so one configList can mark
     * several of them. For example, a value of 6 means QR and smart link but not AP.
     */
    public static final int CONFIG_TYPE_QR = 2;
    public static final int CONFIG_TYPE_SMART_LINK = 4;
    public static final int CONFIG_TYPE_4G = 1 << 3; //4G设备
    public static final int CONFIG_TYPE_5G_WIFI = 1 << 4; // 5G的wifi设备

    public static final String DEVICE_MODEL_WIFI_LOW_POWER = "HsJZPFLp";
    public String strDeviceId = null;
    public String strModel = null;
    public String strConfigList = null;  //配置方式
    public String strFirstConfig = null;
    public String strFactoryId = null;
    public String strDate = null;
    public int productType;
    public int deviceId;
    public int configList;  //配置方式
    public int firstConfig;
    public String content;

    /**
     * Only text that starts with the V380 prefix is split. Any other text, or null or empty text,
     * leaves productType unknown and every parsed field at null or zero. For example,
     * V380^12345^M^6^2^F^D gives deviceId 12345, strModel M, configList 6, firstConfig 2,
     * strFactoryId F and strDate D.
     */
    public DeviceQR(String content) {
        this.content = content;
        if (content != null && content.length() != 0) {
            if (content.startsWith(DEVICE_QR_CONTENT_START_V380)) {
                productType = PRODUCT_TYPE_V380;
                // split drops trailing empty pieces, so text that ends in several carets yields
                // fewer parts and the later fields stay null. The length checks keep each index in
                // range.
                String[] parts = content.split("\\^");
                if (parts != null) {
                    if (parts.length > 1) {
                        strDeviceId = parts[1];
                        try {
                            // A piece that is not a number leaves deviceId at 0 while strDeviceId
                            // keeps the raw text, so the two fields can disagree.
                            deviceId = Integer.parseInt(strDeviceId);
                        } catch (Exception e) {
                        }
                    }
                    if (parts.length > 2) {
                        strModel = parts[2];
                    }
                    if (parts.length > 3) {
                        strConfigList = parts[3];
                        try {
                            // The same rule applies here: config text that is not a number leaves
                            // configList at 0, which makes every isSupport method return false.
                            configList = Integer.parseInt(strConfigList);
                        } catch (Exception e) {
                        }
                    }
                    if (parts.length > 4) {
                        strFirstConfig = parts[4];
                        try {
                            firstConfig = Integer.parseInt(strFirstConfig);
                        } catch (Exception e) {
                        }
                    }
                    if (parts.length > 5) {
                        strFactoryId = parts[5];
                    }
                    if (parts.length > 6) {
                        strDate = parts[6];
                    }
                }
            }
            else {
                productType = PRODUCT_TYPE_UNKNOWN;
            }
        } else {
            productType = PRODUCT_TYPE_UNKNOWN;
        }
    }

    /**
     * 获取该设备支持的配置功能
     */
    public int getConfigList() {
        return configList;
    }

    public String getContent() {
        return content;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getFirstConfig() {
        return firstConfig;
    }

    public int getProductType() {
        return productType;
    }

    public String getStrConfigList() {
        return strConfigList;
    }

    public String getStrDate() {
        return strDate;
    }

    public String getStrDeviceId() {
        return strDeviceId;
    }

    public String getStrFactoryId() {
        return strFactoryId;
    }

    public String getStrFirstConfig() {
        return strFirstConfig;
    }

    public String getStrModel() {
        return strModel;
    }

    /**
     * 是否支持4g配置
     */
    public boolean isSupport4gConfig() {
        // Tests only the bit with value 8. Other bits set in configList do not affect the answer.
        return (configList & CONFIG_TYPE_4G) == CONFIG_TYPE_4G;
    }

    /**
     * 是否支持wifi的5gz设置
     */
    public boolean isSupport5gConfig() {
        return (configList & CONFIG_TYPE_5G_WIFI) == CONFIG_TYPE_5G_WIFI;
    }

    public boolean isSupportAPConfig() {
        return (configList & CONFIG_TYPE_AP) == CONFIG_TYPE_AP;
    }

    public boolean isSupportQRConfig() {
        return (configList & CONFIG_TYPE_QR) == CONFIG_TYPE_QR;
    }

    public boolean isSupportSmartLinkConfig() {
        return (configList & CONFIG_TYPE_SMART_LINK) == CONFIG_TYPE_SMART_LINK;
    }

    /**
     * 是否是目标低功率设备设备
     */
    public boolean isWiFiLowPower() {
        // This is an exact, case-sensitive match. A null strModel gives false rather than an
        // exception, because equals is called on the constant.
        return DEVICE_MODEL_WIFI_LOW_POWER.equals(strModel);
    }

    /**
     * 设置该设备支持的配置功能
     */
    public void setConfigList(int configList) {
        this.configList = configList;
    }

    /**
     * Replaces only the text. productType, deviceId and the other parsed fields keep the values
     * the constructor gave them.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirstConfig(int firstConfig) {
        this.firstConfig = firstConfig;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setStrConfigList(String strConfigList) {
        this.strConfigList = strConfigList;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setStrDeviceId(String strDeviceId) {
        this.strDeviceId = strDeviceId;
    }

    public void setStrFactoryId(String strFactoryId) {
        this.strFactoryId = strFactoryId;
    }

    public void setStrFirstConfig(String strFirstConfig) {
        this.strFirstConfig = strFirstConfig;
    }

    public void setStrModel(String strModel) {
        this.strModel = strModel;
    }
}
