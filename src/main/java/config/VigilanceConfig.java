package config;

/**
 * A device's smart vigilance config as its JSON reply gives it (app.vigilance's
 * VigilanceDetailCallback reads the reply into it): whether the vigilance is on.
 */
public final class VigilanceConfig {
    public boolean enable;
}
