/*
 * Models a reply that carries alarm records: a result code, a desc number and a list of DataBean
 * records, and turns those records into ObjectAlarmMessage objects. A caller reads getValue and
 * passes the list to the static converter, which maps each record field by field in list order and
 * logs a few of its fields. DataBean holds one record and gives defaults to fields that may never
 * be set, and those defaults pass unchanged into the converted messages.
 */
package com.ralnoto.sdk.objects;

import com.ralnoto.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgResponse {
    /**
     * Known values for result. This class only stores the number and never compares it with these
     * constants.
     */
    public static final int RESULT_SUCCESS = 100;// 获取数据成功
    public static final int RESULT_NO_MORE = 0;// 无数据
    public static final int RESULT_CONNECT_DB_ERROR = -100;// 连接数据库错误！！！
    public static final int RESULT_USERNAME_ERROR = -101;// 用户名错误
    public static final int RESULT_PASSWORD_ERROR = -102;// 密码错误

    /**
     * Stored and printed as given, and no method in this class reads desc.
     */
    private int desc;
    private int result;
    /**
     * Records in reply order. This may be null, in which case the converter returns null.
     */
    private List<DataBean> value;

    /**
     * Builds a new list with one ObjectAlarmMessage per record, in the same order, so index i of
     * the output matches index i of the input. A null or empty input yields null rather than an
     * empty list, so callers must check the result for null. The fields img_id and level are not
     * passed on, and several constructor arguments are fixed literals rather than record data.
     */
    public static List<ObjectAlarmMessage> convertDataBeanToObjectAlarmMessage(List<DataBean> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            List<ObjectAlarmMessage> responseList = new ArrayList<>();
            for (DataBean dataBean : dataBeanList) {
                // Logs once per record, so a list of n records writes n log lines before the
                // method returns.
                LogUtils.i("AlarmMsgResponse", "convertDataBeanToObjectAlarmMessage: domain = " + dataBean.getDomain() + " "
                        + dataBean.getBidx() + " " + dataBean.getVrand() + " " + dataBean.getType());
                // The positional arguments must match the order of the ObjectAlarmMessage
                // constructor exactly. Swapping two arguments of the same type would still compile
                // but would put values in the wrong slots. The literals 0, null, null, false and 0
                // fill slots that this method does not take from the record.
                responseList.add(new ObjectAlarmMessage(
                        0,
                        dataBean.getId(),
                        dataBean.getAid(),
                        dataBean.getDid(),
                        dataBean.getType(),
                        dataBean.getVer(),
                        dataBean.getMsg(),
                        dataBean.getAtime(),
                        dataBean.getItime(),
                        null,
                        null,
                        dataBean.getIp(),
                        dataBean.getAi(),
                        false,
                        0,
                        dataBean.getOss_id(),
                        dataBean.getCtype(),
                        dataBean.getCx(),
                        dataBean.getCy(),
                        dataBean.getCr(),
                        dataBean.getVtype(),
                        dataBean.getVid(),
                        dataBean.getVts(),
                        dataBean.getBidx(),
                        dataBean.getChn(),
                        dataBean.getDomain(),
                        dataBean.getVrand(),
                        dataBean.getUid()));
            }
            return responseList;
        } else {
            return null;
        }

    }

    public int getDesc() {
        return desc;
    }

    public int getResult() {
        return result;
    }

    public List<DataBean> getValue() {
        return value;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setValue(List<DataBean> value) {
        this.value = value;
    }

    /**
     * One alarm record. Its getters feed the converter above.
     */
    public static class DataBean {
        private String atime;
        private int img_id;
        private int did;
        /**
         * Fields with initializers keep these values when no setter assigns them. ctype, cy,
         * vtype, oss_id, cx, vts, cr and vid stay 0, ai stays false, ip and domain stay null, and
         * bidx, chn and vrand stay -1. So -1 in any of those three marks a record that never set
         * it.
         */
        private int ctype=0;
        private int cy=0;
        private int vtype=0;
        private int oss_id=0;
        private int cx=0;
        private int ver;
        private long aid;
        private int type;
        private long vts=0;
        private String msg;
        private String ip=null;
        private long id;
        private int cr=0;
        private boolean ai=false;
        private int level;
        private long itime;
        private long vid=0;
        private int bidx=-1;
        private int chn=-1;
        private String domain =null;
        private int vrand=-1;
        private int uid;

        /**
         * getAi and isAi both return ai.
         */
        public boolean getAi() {
            return ai;
        }

        public long getAid() {
            return aid;
        }

        public String getAtime() {
            return atime;
        }

        public int getBidx() {
            return bidx;
        }

        public int getChn() {
            return chn;
        }

        public int getCr() {
            return cr;
        }

        public int getCtype() {
            return ctype;
        }

        public int getCx() {
            return cx;
        }

        public int getCy() {
            return cy;
        }

        public int getDid() {
            return did;
        }

        public String getDomain() {
            return domain;
        }

        public long getId() {
            return id;
        }

        public int getImg_id() {
            return img_id;
        }

        public String getIp() {
            return ip;
        }

        public long getItime() {
            return itime;
        }

        public int getLevel() {
            return level;
        }

        public String getMsg() {
            return msg;
        }

        public int getOss_id() {
            return oss_id;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public int getVer() {
            return ver;
        }

        public long getVid() {
            return vid;
        }

        public int getVrand() {
            return vrand;
        }

        public long getVts() {
            return vts;
        }

        public int getVtype() {
            return vtype;
        }

        public boolean isAi() {
            return ai;
        }

        public void setAi(boolean ai) {
            this.ai = ai;
        }

        public void setAid(long aid) {
            this.aid = aid;
        }

        public void setAtime(String atime) {
            this.atime = atime;
        }

        public void setBidx(int bidx) {
            this.bidx = bidx;
        }

        public void setChn(int chn) {
            this.chn = chn;
        }

        public void setCr(int cr) {
            this.cr = cr;
        }

        public void setCtype(int ctype) {
            this.ctype = ctype;
        }

        public void setCx(int cx) {
            this.cx = cx;
        }

        public void setCy(int cy) {
            this.cy = cy;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImg_id(int img_id) {
            this.img_id = img_id;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setItime(long itime) {
            this.itime = itime;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOss_id(int oss_id) {
            this.oss_id = oss_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        /**
         * The int overload widens into the long field, so setVid(5) and setVid(5L) leave vid
         * equal.
         */
        public void setVid(int vid) {
            this.vid = vid;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }

        public void setVrand(int vrand) {
            this.vrand = vrand;
        }

        /**
         * As with setVid, the int overload widens into the long vts field.
         */
        public void setVts(int vts) {
            this.vts = vts;
        }

        public void setVts(long vts) {
            this.vts = vts;
        }

        public void setVtype(int vtype) {
            this.vtype = vtype;
        }

        /**
         * Lists every field, including img_id and level, which the converter drops.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "atime='" + atime + '\'' +
                    ", img_id=" + img_id +
                    ", did=" + did +
                    ", ctype=" + ctype +
                    ", cy=" + cy +
                    ", vtype=" + vtype +
                    ", oss_id=" + oss_id +
                    ", cx=" + cx +
                    ", ver=" + ver +
                    ", aid=" + aid +
                    ", type=" + type +
                    ", vts=" + vts +
                    ", msg='" + msg + '\'' +
                    ", ip='" + ip + '\'' +
                    ", id=" + id +
                    ", cr=" + cr +
                    ", ai=" + ai +
                    ", level=" + level +
                    ", itime=" + itime +
                    ", vid=" + vid +
                    ", bidx=" + bidx +
                    ", chn=" + chn +
                    ", domain='" + domain + '\'' +
                    ", vrand=" + vrand +
                    ", uid=" + uid +
                    '}';
        }
    }

    /**
     * Embeds value through List.toString, which calls DataBean.toString on each record.
     */
    @Override
    public String toString() {
        return "AlarmMsgResponse{" +
                "result=" + result +
                ", desc=" + desc +
                ", value=" + value +
                '}';
    }
}
