package config;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's smart vigilance items as its JSON reply gives them (app.vigilance's
 * VigilanceItemCallback reads the reply into it); VigilancePresenter.setSensitivity changes the
 * first item's sensitivity.
 */
public final class VigilanceItemConfig {
    public List<Item> items = new ArrayList<>();

    public static final class Item {
        public int sensitivity;
    }
}
