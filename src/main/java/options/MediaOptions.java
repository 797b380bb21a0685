package options;

/**
 * The type parameter is used by no member here. The zero defaults mean no value is set yet.
 */
public class MediaOptions<T> {
    public final String devId;

    public String suffix;

    public String prefix;

    public int playHandle = 0;
    public int channel = 0;
    public int streamType = 0;
    public int maxSize = 0;

    public int index = -1;
    /**
     * The float nearest to 4/3.
     */
    public float aspectRatio = 1.3333334f;

    public boolean muted = false;

    public boolean paused = false;

    public boolean enabled = true;

    public MediaOptions(String devId) {
        this.devId = devId;
    }

    public void setPlayHandle(int playHandle) {
        this.playHandle = playHandle;
    }

}
