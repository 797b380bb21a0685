package com.lorradex.fat;

/**
 * Stand-in for com.lorradex.fat.u, an obfuscated class of the ad SDK that is not in the tree: a
 * resource file whose description tells its type. androidx.activity.l.isTypeEqual reads
 * uq().getType(); those two members are all this holds.
 */
public class u {

    public final Description description;

    public u(String type) {
        this.description = new Description(type);
    }

    public Description uq() {
        return description;
    }

    /**
     * What the file is: its type.
     */
    public static final class Description {
        public final String type;

        public Description(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
