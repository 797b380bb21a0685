package onvif.discovery;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import app.onvif.ImageSettings;
import app.onvif.MediaProfile;
import app.onvif.OnvifDevice;

/**
 * Reads the ONVIF replies (WS-Discovery probe matches and the SOAP responses) into OnvifDevice
 * and MediaProfile. Elements are matched by their local names. A SOAP fault throws an
 * IOException with the fault's reason.
 */
public final class OnvifParser {

    /**
     * A probe match: the device's endpoint address as uuid and its first ONVIF service address
     * (XAddrs), which also gives its ip address. A reply without one (e.g. the probe itself)
     * gives a device with no ip address.
     */
    public static OnvifDevice parseProbeMatch(String xml) throws XmlPullParserException, IOException {
        OnvifDevice device = new OnvifDevice();
        XmlPullParser parser = open(xml);
        boolean inEndpoint = false;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("EndpointReference")) {
                    inEndpoint = true;
                } else if (name.equals("Address") && inEndpoint) {
                    device.uuid = parser.nextText().trim();
                } else if (name.equals("XAddrs")) {
                    for (String address : parser.nextText().trim().split("\\s+")) {
                        if (address.contains("/onvif")) {
                            device.setServiceUrl(address);
                            break;
                        }
                    }
                }
            } else if (type == XmlPullParser.END_TAG && parser.getName().equals("EndpointReference")) {
                inEndpoint = false;
            }
        }
        return device;
    }

    /** GetCapabilities: the addresses of the media, PTZ, imaging, events and analytics services. */
    public static void parseCapabilities(String xml, OnvifDevice device) throws XmlPullParserException, IOException {
        XmlPullParser parser = open(xml);
        ArrayList<String> path = new ArrayList<>();
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.END_TAG) {
                path.remove(path.size() - 1);
                continue;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            checkFault(parser, name);
            if (!name.equals("XAddr") || path.isEmpty()) {
                path.add(name);
                continue;
            }
            // The service is the element that holds the address.
            String address = parser.nextText().trim();
            switch (path.get(path.size() - 1)) {
                case "Media":
                    device.mediaUrl = address;
                    break;
                case "PTZ":
                    device.ptzUrl = address;
                    break;
                case "Imaging":
                    device.imageUrl = address;
                    break;
                case "Events":
                    device.eventUrl = address;
                    break;
                case "Analytics":
                    device.analyticsUrl = address;
                    break;
                default:
                    break;
            }
        }
    }

    /** GetDeviceInformation: maker, model, firmware version and serial number. */
    public static void parseDeviceInformation(String xml, OnvifDevice device) throws XmlPullParserException, IOException {
        XmlPullParser parser = open(xml);
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            checkFault(parser, name);
            switch (name) {
                case "Manufacturer":
                    device.manufacturer = parser.nextText().trim();
                    break;
                case "Model":
                    device.model = parser.nextText().trim();
                    break;
                case "FirmwareVersion":
                    device.firmwareVersion = parser.nextText().trim();
                    break;
                case "SerialNumber":
                    device.serialNumber = parser.nextText().trim();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * GetNetworkInterfaces: the reply must be one; the device keeps the address it was found at,
     * so nothing of it is taken.
     */
    public static void parseNetworkInterface(String xml, OnvifDevice device) throws XmlPullParserException, IOException {
        XmlPullParser parser = open(xml);
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG) {
                checkFault(parser, parser.getName());
            }
        }
    }

    /**
     * GetProfiles: each profile with its token, name, video source, video and audio encoders and
     * PTZ configuration.
     */
    public static ArrayList<MediaProfile> parseProfiles(String xml) throws XmlPullParserException, IOException {
        ArrayList<MediaProfile> profiles = new ArrayList<>();
        XmlPullParser parser = open(xml);
        MediaProfile profile = null;
        String section = null;
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (name.equals("Profiles")) {
                    profile = null;
                } else if (name.equals(section)) {
                    section = null;
                }
                continue;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            checkFault(parser, name);
            if (name.equals("Profiles")) {
                profile = new MediaProfile();
                profile.token = parser.getAttributeValue(null, "token");
                profiles.add(profile);
                continue;
            }
            if (profile == null) {
                continue;
            }
            switch (name) {
                case "VideoSourceConfiguration":
                case "VideoEncoderConfiguration":
                case "AudioEncoderConfiguration":
                case "PTZConfiguration":
                case "AudioSourceConfiguration":
                case "VideoAnalyticsConfiguration":
                case "MetadataConfiguration":
                    section = name;
                    String token = parser.getAttributeValue(null, "token");
                    if (name.equals("VideoSourceConfiguration")) {
                        profile.sourceConfig.token = token;
                    } else if (name.equals("VideoEncoderConfiguration")) {
                        profile.videoEncode.token = token;
                    } else if (name.equals("PTZConfiguration")) {
                        profile.ptzConfig.token = token;
                    }
                    break;
                case "Name":
                    if (section == null) {
                        profile.name = parser.nextText().trim();
                    }
                    break;
                case "SourceToken":
                    // The imaging service asks for the video source itself.
                    if ("VideoSourceConfiguration".equals(section)) {
                        profile.sourceConfig.token = parser.nextText().trim();
                    }
                    break;
                case "Encoding":
                    if ("VideoEncoderConfiguration".equals(section)) {
                        profile.videoEncode.encoding = parser.nextText().trim();
                    } else if ("AudioEncoderConfiguration".equals(section)) {
                        profile.audioEncode.encoding = parser.nextText().trim();
                    }
                    break;
                case "Width":
                    if ("VideoEncoderConfiguration".equals(section)) {
                        profile.videoEncode.width = toInt(parser.nextText());
                    }
                    break;
                case "Height":
                    if ("VideoEncoderConfiguration".equals(section)) {
                        profile.videoEncode.height = toInt(parser.nextText());
                    }
                    break;
                case "FrameRateLimit":
                    if ("VideoEncoderConfiguration".equals(section)) {
                        profile.videoEncode.frameRate = toInt(parser.nextText());
                    }
                    break;
                case "Bitrate":
                    if ("AudioEncoderConfiguration".equals(section)) {
                        profile.audioEncode.bitrate = toInt(parser.nextText());
                    }
                    break;
                case "SampleRate":
                    if ("AudioEncoderConfiguration".equals(section)) {
                        profile.audioEncode.sampleRate = toInt(parser.nextText());
                    }
                    break;
                case "NodeToken":
                    if ("PTZConfiguration".equals(section)) {
                        profile.ptzConfig.nodeToken = parser.nextText().trim();
                    }
                    break;
                default:
                    break;
            }
        }
        return profiles;
    }

    /** GetImagingSettings: brightness, colour saturation, contrast and the exposure. */
    public static void parseImagingSettings(String xml, OnvifDevice device) throws XmlPullParserException, IOException {
        ImageSettings settings = new ImageSettings();
        int exposureDepth = -1;
        XmlPullParser parser = open(xml);
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            // A Mode after the exposure (wide dynamic range, white balance) is not the exposure's.
            if (type == XmlPullParser.END_TAG && "Exposure".equals(parser.getName())) {
                exposureDepth = -1;
            }
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            checkFault(parser, name);
            switch (name) {
                case "Brightness":
                    settings.brightness = toFloat(parser.nextText());
                    break;
                case "ColorSaturation":
                    settings.colorSaturation = toFloat(parser.nextText());
                    break;
                case "Contrast":
                    settings.contrast = toFloat(parser.nextText());
                    break;
                case "Exposure":
                    settings.exposure = new ImageSettings.Exposure();
                    exposureDepth = parser.getDepth();
                    break;
                case "Mode":
                    if (settings.exposure != null && parser.getDepth() == exposureDepth + 1) {
                        settings.exposure.mode = parser.nextText().trim();
                    }
                    break;
                case "MinExposureTime":
                    if (settings.exposure != null) {
                        settings.exposure.minExposureTime = (int) toFloat(parser.nextText());
                    }
                    break;
                case "MaxExposureTime":
                    if (settings.exposure != null) {
                        settings.exposure.maxExposureTime = (int) toFloat(parser.nextText());
                    }
                    break;
                case "ExposureTime":
                    if (settings.exposure != null) {
                        settings.exposure.exposureTime = toFloat(parser.nextText());
                    }
                    break;
                default:
                    break;
            }
        }
        device.imageSetting = settings;
    }

    static XmlPullParser open(String xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        return parser;
    }

    /** A SOAP fault ends the reading: IOException with the text of its reason. */
    static void checkFault(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
        if (!name.equals("Fault")) {
            return;
        }
        StringBuilder reason = new StringBuilder("SOAP fault");
        int depth = parser.getDepth();
        for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT
                && !(type == XmlPullParser.END_TAG && parser.getDepth() == depth); type = parser.next()) {
            if (type == XmlPullParser.START_TAG && parser.getName().equals("Text")) {
                reason.append(": ").append(parser.nextText().trim());
            }
        }
        throw new IOException(reason.toString());
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
