package options;

/**
 * Extends the raw type, so T is unchecked here.
 */
public final class LiveOptions extends MediaOptions {

    public int pending;

    public LiveOptions(String tag) {
        super(tag);
    }

    @Override
    public final void setQuality(int quality) {
        this.quality = quality;
        pending = 0;

    }
}
