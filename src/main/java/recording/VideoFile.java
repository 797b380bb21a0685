package recording;

/**
 * size stays 0 until assigned. The other fields are fixed at construction.
 */
public final class VideoFile {
    public final String path;

    public final String name;

    public final String extension;

    public long size;

    public VideoFile(String path, String name, String extension) {
        this.path = path;
        this.name = name;
        this.extension = extension;
        this.size = 0;
    }
}
