/*
 * Converts an app manifest between a JSON object and an AppManifest holding name, version, main
 * entry, a resource list, an optional resource archive and named nested engine manifests.
 * fromString parses text and hands the object to fromJson, which fills the fields, recurses once
 * per engine entry and returns null unless name, version and main are all non-empty. toJson and
 * toJsonString write the same keys back out, recursing into each engine, and turn failures into
 * null returns instead of exceptions.
 */
package com.lorradex.xvl;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lorradex.zs.Metadata;
import ul.JSONObject;
import ul.a_2;

@Metadata(value = {0, 1, 812, 39})
public class AppManifest {

    // Nested manifests keyed by engine name, filled by fromJson and written back by toJson;
    // ConcurrentHashMap rejects null keys and values.
    public Map<String, AppManifest> engines = new ConcurrentHashMap<>();

    // Returns null both for null text and for any exception while parsing or building, so a caller
    // cannot tell malformed JSON from an invalid manifest.
    static public AppManifest fromString(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            return fromJson(obj);
        } catch (Exception ignore) {
        }
        return null;
    }

    static public AppManifest fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AppManifest m = new AppManifest();
        m.setName(obj.x("name"));
        m.setVersion(obj.x("version"));
        m.setMain(obj.x("main"));

        // Each element of the resources array becomes one ResourceItem, in array order; a missing
        // or empty array leaves an empty list rather than null.
        a_2 array = obj.u("resources");
        List<ResourceItem> items = new ArrayList<>();
        if (array != null && array.f() > 0) {
            for (int i = 0; i < array.f(); i++) {
                JSONObject o = array.k(i);
                ResourceItem resourceItem = new ResourceItem();
                resourceItem.setUrl(o.x("url"));
                resourceItem.setMd5(o.x("md5"));
                resourceItem.setLevel(o.t("level"));
                items.add(resourceItem);
            }
        }
        m.setResources(items);
        // Engine parsing has its own try so a failure here only stops the remaining engines:
        // entries already put stay, and the archive and validity steps still run.
        try {
            JSONObject engines = obj.v("engines");
            if (engines != null) {
                Iterator<String> keys = engines.k();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // Each engine value is parsed as a full manifest and must carry its own name,
                    // version and main; an invalid one comes back null and is skipped, which also
                    // keeps null out of the ConcurrentHashMap.
                    AppManifest subManifest = fromJson(engines.v(name));
                    if (subManifest != null) {
                        m.getEngines().put(name, subManifest);
                    }
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        // When this check fails or the lookup is null, archive stays null and toJson later omits
        // resources_archive.
        if (obj.i("resources_archive")) {
            JSONObject subObject = obj.v("resources_archive");
            if (subObject != null) {
                ArchiveInfo archive = new ArchiveInfo();
                archive.setUrl(subObject.x("url"));
                archive.setMd5(subObject.x("md5"));
                JSONObject mp = subObject.v("map");
                // Without a map object the archive's map stays null; with one, every key becomes a
                // Pair of key and path in iteration order.
                if (mp != null) {
                    Iterator<String> keys = mp.k();
                    ArrayList<Pair<String, String>> pairs = new ArrayList<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String path = mp.x(key);
                        pairs.add(new Pair<>(key, path));
                    }
                    archive.setMap(pairs);
                }
                m.setArchive(archive);
            }
        }

        // Validity is checked only after everything is parsed, so an invalid manifest discards its
        // resources, engines and archive as well.
        return m.isValid() ? m : null;
    }

    public String name;
    public String version;
    public String main;
    public List<ResourceItem> resources;
    public ArchiveInfo archive;

    // Lazily replaces a null list with an empty one, so toJson and other callers get a list here.
    public List<ResourceItem> getResources() {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        return resources;
    }

    public ArchiveInfo getArchive() {
        return archive;
    }

    public String getMain() {
        return main;
    }

    // TextUtils.isEmpty treats both null and "" as empty, so each of the three fields needs at
    // least one character.
    public boolean isValid() {
        return !TextUtils.isEmpty(getMain())
                && !TextUtils.isEmpty(getVersion())
                && !TextUtils.isEmpty(getName());
    }

    public String getName() {
        return name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // Writes the same keys fromJson reads; a Throwable raised while building makes the whole
    // result null.
    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            object.E(getName(), "name");
            object.E(getVersion(), "version");
            object.E(getMain(), "main");
            a_2 resources = new a_2();
            if (getResources() != null) {
                for (ResourceItem resourceItem : getResources()) {
                    JSONObject subObject = new JSONObject();
                    subObject.E(resourceItem.getUrl(), "url");
                    subObject.E(resourceItem.getMd5(), "md5");
                    subObject.E(resourceItem.getLevel(), "level");
                    resources.o(subObject);
                }
            }
            object.E(resources, "resources");
            // A key removed concurrently between keySet iteration and get yields null and is
            // skipped; engines is written only if at least one manifest was added.
            if (!engines.isEmpty()) {
                boolean insert = false;
                JSONObject subEngines = new JSONObject();
                Iterator<String> iterator = engines.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    AppManifest manifest = engines.get(key);
                    if (manifest != null) {
                        subEngines.A(manifest.toJson(), key);
                        insert = true;
                    }
                }
                if (insert){
                    object.A(subEngines, "engines");
                }
            }
            ArchiveInfo archive = getArchive();
            if (archive != null) {
                JSONObject archiveObject = new JSONObject();
                archiveObject.A(ArchiveInfo.urlOf(archive), "url");
                archiveObject.A(ArchiveInfo.md5Of(archive), "md5");
                // The map object is written even when the pair list is null, so resources_archive
                // always carries url, md5 and map.
                JSONObject map = new JSONObject();
                List<Pair<String, String>> pairs = archive.getMap();
                if (pairs != null)
                    for (Pair<String, String> item : pairs) {
                        String key = item.first;
                        Object value = item.second;
                        map.A(value, key);
                    }
                archiveObject.A(map, "map");
                object.E(archiveObject, "resources_archive");
            }
            return object;
        } catch (Throwable throwable) {
            return null;
        }
    }

    // Returns null when name, version or main is empty or toJson fails; only this manifest's
    // fields are checked, not its engines'.
    public String toJsonString() {
        if (isValid()) {
            JSONObject object = toJson();
            if (object != null) {
                return object.toString();
            }
        }
        return null;
    }

    public String getVersion() {
        return version;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public Map<String, AppManifest> getEngines() {
        return engines;
    }

    public void setResources(List<ResourceItem> resources) {
        this.resources = resources == null ? new ArrayList<>() : resources;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setArchive(ArchiveInfo archive) {
        this.archive = archive;
    }

    // Location and checksum of a resource archive plus key-to-path pairs, kept as a List so order
    // and repeated keys are preserved.
    @Metadata(value = {0, 1, 812, 241})
    public static class ArchiveInfo {
        public String url;
        public String md5;
        public List<Pair<String, String>> map;

        // Static accessors used by toJson; both dereference the argument, so passing null throws
        // NullPointerException.
        public static String urlOf(ArchiveInfo archive) {
            return archive.url;
        }

        public static String md5Of(ArchiveInfo archive) {
            return archive.md5;
        }

        public List<Pair<String, String>> getMap() {
            return map;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMap(List<Pair<String, String>> map) {
            this.map = map;
        }
    }

    @Metadata(value = {0, 1, 812, 33})
    public static class ResourceItem {
        public String url;
        public String md5;
        public int level;

        // Items match only when this item's url and md5 are non-null and equal to the other's;
        // level is ignored, and a non-ResourceItem argument falls back to identity comparison.
        @Override
        public boolean equals(Object o) {
            if (o instanceof ResourceItem) {
                return url != null && url.equals(((ResourceItem) o).getUrl())
                        && md5 != null && md5.equals(((ResourceItem) o).getMd5());
            }
            return super.equals(o);
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getLevel() {
            return level;
        }

        public String getUrl() {
            return url;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
