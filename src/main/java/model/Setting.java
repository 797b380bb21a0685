package model;

/**
 * Plain holder; scale starts at 1 and title at null until assigned.
 */
public final class Setting {
    public String title;
    public int scale = 1;
}
