/*
 * Holds the result of a login as a tree of plain objects with public, mutable fields. The top
 * level keeps an id and three sections: Result, V380 and Agora. V380 in turn nests PRI and
 * Network. No code here fills or checks the fields; callers assign them. Each class only offers a
 * toString that renders its own fields and, through string concatenation, the nested objects'
 * toString, so printing the root shows the whole tree. Unset int fields read as 0 and unset object
 * or String fields read as null, so a stored zero cannot be told apart from a value never set.
 */
package com.ralnoto.sdk.media;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginHandleJsonParse {

    public int id;
    /**
     * Any of these three sections may be null. toString then prints the word null instead of
     * failing, because string concatenation turns a null reference into "null".
     */
    public Result result;
    public V380 v380;

    public Agora agora;

    @Override
    public String toString() {
        return "LoginHandleJsonParse{" +
                "id=" + id +
                ", result=" + result +
                ", v380=" + v380 +
                ", agora=" + agora +
                '}';
    }

    public static class Result {

        public int code;
        public int errorId;
        public int electricity;

        @Override
        public String toString() {
            return "Result{" +
                    "code=" + code +
                    ", errorId=" + errorId +
                    ", electricity=" + electricity +
                    '}';
        }
    }

    public static class V380 {

        public int version;
        public int dId;
        public int handle;
        public int session;
        public int channel;
        public int type;
        public int cam;
        public int panoX;
        public int panoY;
        public int panoRad;

        /**
         * PRI holds only int flags plus one settings string. This class gives them no fixed
         * meaning, and toString prints them in declaration order.
         */
        public PRI pri;

        public Network network;

        @Override
        public String toString() {
            return "V380{" +
                    "version=" + version +
                    ", dId=" + dId +
                    ", handle=" + handle +
                    ", session=" + session +
                    ", channel=" + channel +
                    ", type=" + type +
                    ", cam=" + cam +
                    ", panoX=" + panoX +
                    ", panoY=" + panoY +
                    ", panoRad=" + panoRad +
                    ", pri=" + pri +
                    ", network=" + network +
                    '}';
        }

        public static class Network {

            /**
             * Addresses are kept as raw strings and ports as ints. Nothing here parses or
             * range-checks them, so a port outside 0 to 65535 is stored exactly as given.
             */
            public String serverIP;
            public int serverPort;
            public String lanIP;
            public int port;

            @Override
            public String toString() {
                return "Network{" +
                        "serverIP='" + serverIP + '\'' +
                        ", serverPort=" + serverPort +
                        ", lanIP='" + lanIP + '\'' +
                        ", port=" + port +
                        '}';
            }
        }

        public static class PRI {

            public int video;
            public int audio;
            public int speak;
            public int reverse;
            public int ptz;
            public int ptzX;
            public int light;
            public int voice;
            public int color;
            public int track;
            public int lightSens;
            public int zoom;
            public int nsm;
            public int thermal;
            public int alarmVoice;
            public int trackTimer;
            public int battery;
            public int network;
            public int record;
            public int time;
            public int alarm;
            public int account;
            public int staticIp;
            public int ota;
            public int agora;
            /**
             * settings is the only non-int field in PRI. toString wraps it in single quotes, so a
             * missing value shows as 'null'.
             */
            public String settings;

            @Override
            public String toString() {
                return "PRI{" +
                        "video=" + video +
                        ", audio=" + audio +
                        ", speak=" + speak +
                        ", reverse=" + reverse +
                        ", ptz=" + ptz +
                        ", ptzX=" + ptzX +
                        ", light=" + light +
                        ", voice=" + voice +
                        ", color=" + color +
                        ", track=" + track +
                        ", lightSens=" + lightSens +
                        ", zoom=" + zoom +
                        ", nsm=" + nsm +
                        ", thermal=" + thermal +
                        ", alarmVoice=" + alarmVoice +
                        ", trackTimer=" + trackTimer +
                        ", battery=" + battery +
                        ", network=" + network +
                        ", record=" + record +
                        ", time=" + time +
                        ", alarm=" + alarm +
                        ", account=" + account +
                        ", staticIp=" + staticIp +
                        ", ota=" + ota +
                        ", agora=" + agora +
                        ", settings='" + settings + '\'' +
                        '}';
            }
        }
    }

    /**
     * Agora and its Channel are the only Serializable classes here. chn is an ArrayList, which is
     * itself serializable, so an Agora with its channel list can be written by Java serialization.
     * The enclosing LoginHandleJsonParse does not implement Serializable and cannot.
     */
    public static class Agora implements Serializable{
        public int code;
        /**
         * May be null or empty. toString relies on ArrayList.toString, which renders the list in
         * brackets, for example [Channel{...}, Channel{...}], or [] when empty.
         */
        public ArrayList<Channel> chn;

        @Override
        public String toString() {
            return "Agora{" +
                "code=" + code +
                ", chn=" + chn +
                '}';
        }

        public static class Channel implements Serializable {
            public String name;
            public String token;
            public int ability;
            /**
             * Held as a long, unlike the other numeric fields, so values beyond the int range fit;
             * this class sets no unit for it.
             */
            public long expireTime;

            @Override
            public String toString() {
                // The token is printed in full, so any log line built from this object carries the
                // token text.
                return "Channel{" +
                    "name='" + name + '\'' +
                    ", token='" + token + '\'' +
                    ", ability=" + ability +
                    ", expireTime=" + expireTime +
                    '}';
            }
        }
    }
}
