/*
 * Plain mutable holder for a push setting's title, summary and enabled flag.
 */
package app.push.model;

public final class PushConfig {
                public String title;

            public String summary;

            public boolean enabled;

}
