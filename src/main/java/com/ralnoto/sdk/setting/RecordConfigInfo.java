package com.ralnoto.sdk.setting;

/**
 * A device's recording settings.
 */
public class RecordConfigInfo {
    private int nAudioEnable;
    private int nResult;
    private boolean audioEnable;
    private boolean cIFEnable;
    private boolean d1Enable;
    private boolean is1080PEnable;
    private boolean is720Enable;
    private boolean qCIFEnable;
    private boolean qVGAEnable;
    private boolean sDCardFormatting;
    private boolean vGAEnable;
    private boolean bAlarmRecord;
    private boolean bAutoRecord;
    private int nDiskRemainSize;
    private int nDiskSize;
    private int nFrameSize;
    private int nFullRecordOP;
    private int nRecordStat;

    public int getnAudioEnable() {
        return nAudioEnable;
    }

    public int getnResult() {
        return nResult;
    }

    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    public void setbAlarmRecord(boolean bAlarmRecord) {
        this.bAlarmRecord = bAlarmRecord;
    }

    public void setbAutoRecord(boolean bAutoRecord) {
        this.bAutoRecord = bAutoRecord;
    }

    public void setCIFEnable(boolean cIFEnable) {
        this.cIFEnable = cIFEnable;
    }

    public void setD1Enable(boolean d1Enable) {
        this.d1Enable = d1Enable;
    }

    public void setIs1080PEnable(boolean is1080PEnable) {
        this.is1080PEnable = is1080PEnable;
    }

    public void setIs720Enable(boolean is720Enable) {
        this.is720Enable = is720Enable;
    }

    public void setnAudioEnable(int nAudioEnable) {
        this.nAudioEnable = nAudioEnable;
    }

    public void setnDiskRemainSize(int nDiskRemainSize) {
        this.nDiskRemainSize = nDiskRemainSize;
    }

    public void setnDiskSize(int nDiskSize) {
        this.nDiskSize = nDiskSize;
    }

    public void setnFrameSize(int nFrameSize) {
        this.nFrameSize = nFrameSize;
    }

    public void setnFullRecordOP(int nFullRecordOP) {
        this.nFullRecordOP = nFullRecordOP;
    }

    public void setnRecordStat(int nRecordStat) {
        this.nRecordStat = nRecordStat;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public void setQCIFEnable(boolean qCIFEnable) {
        this.qCIFEnable = qCIFEnable;
    }

    public void setQVGAEnable(boolean qVGAEnable) {
        this.qVGAEnable = qVGAEnable;
    }

    public void setSDCardFormatting(boolean sDCardFormatting) {
        this.sDCardFormatting = sDCardFormatting;
    }

    public void setVGAEnable(boolean vGAEnable) {
        this.vGAEnable = vGAEnable;
    }
}
