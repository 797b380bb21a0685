package model;

/**
 * Plain holder; every field stays null until assigned.
 */
public final class FileInfo {
    public String extension;
    public String label;
    public String path;
}
