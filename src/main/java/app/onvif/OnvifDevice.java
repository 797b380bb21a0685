/*
 * A serializable record of one discovered ONVIF device. It holds service endpoint URLs, identity
 * strings, login defaults of "admin", image settings, media profiles and main-stream values.
 * setServiceUrl stores the URL and derives ipAddress from it, so ipAddress stays null until that
 * call. toString writes most fields on one debug line.
 */
package app.onvif;

import androidx.activity.n_2;

import java.io.Serializable;
import java.util.ArrayList;

public final class OnvifDevice implements Serializable {
    public String analyticsUrl;
    public String eventUrl;
    public String firmwareVersion;
    public String imageUrl;
    public ImageSettings imageSetting;
    public String ipAddress;
    public String manufacturer;
    public String mediaUrl;
    public String model;
    public String psw = "admin";
    public String ptzUrl;
    public String serialNumber;
    public String serviceUrl;
    /**
     * Not included in toString.
     */
    public n_2 streamSettings;
    public String userName = "admin";
    public String uuid;
    public String mainStreamUri;
    /**
     * A raw list, printed in toString under the label "rtspUrl".
     */
    public final ArrayList rtspUrls = new ArrayList();
    /**
     * Both dimensions stay 0 until a caller fills them in.
     */
    public int mainStreamWidth = 0;
    public int mainStreamHeight = 0;
    /**
     * Each MediaProfile prints through its own toString when this list is printed.
     */
    public final ArrayList<MediaProfile> profiles = new ArrayList<>();

    public final void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
        this.ipAddress = serviceUrl.substring(serviceUrl.indexOf("//") + 2, serviceUrl.indexOf("/onvif"));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Device{userName='");
        sb.append(this.userName);
        sb.append("', psw='");
        sb.append(this.psw);
        sb.append("', ipAddress='");
        sb.append(this.ipAddress);
        sb.append("', serviceUrl='");
        sb.append(this.serviceUrl);
        sb.append("', uuid='");
        sb.append(this.uuid);
        sb.append("', firmwareVersion='");
        sb.append(this.firmwareVersion);
        sb.append("', manufacturer='");
        sb.append(this.manufacturer);
        sb.append("', serialNumber='");
        sb.append(this.serialNumber);
        sb.append("', mediaUrl='");
        sb.append(this.mediaUrl);
        sb.append("', ptzUrl='");
        sb.append(this.ptzUrl);
        sb.append("', imageUrl='");
        sb.append(this.imageUrl);
        sb.append("', eventUrl='");
        sb.append(this.eventUrl);
        sb.append("', analyticsUrl='");
        sb.append(this.analyticsUrl);
        sb.append("', profiles=");
        sb.append(this.profiles);
        sb.append(", imageSetting=");
        sb.append(this.imageSetting);
        sb.append(", rtspUrl=");
        sb.append(this.rtspUrls);
        sb.append(", MainStreamUri=");
        sb.append(this.mainStreamUri);
        sb.append(", MainStreamWidth=");
        sb.append(this.mainStreamWidth);
        sb.append(", MainStreamHeight=");
        sb.append(this.mainStreamHeight);
        sb.append('}');
        return sb.toString();
    }
}
