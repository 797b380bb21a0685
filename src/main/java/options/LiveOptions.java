package options;

/**
 * Extends the raw type, so T is unchecked here.
 */
public final class LiveOptions extends MediaOptions {

    public int playSpeed;

    public LiveOptions(String devId) {
        super(devId);
    }

    @Override
    public final void setPlayHandle(int playHandle) {
        this.playHandle = playHandle;
        playSpeed = 0;

    }
}
