package com.valvitra.xm_sdk.ui.device.config.simpleconfig.view;

import android.os.Bundle;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;
import com.xm.ui.widget.searchbar.view.SearchBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import base.BaseActivity;
import base.BasePresenter;
import simpleconfig.BackClickListener;
import simpleconfig.ConfigNameSelectCallback;
import simpleconfig.SearchResultSelectCallback;
import simpleconfig.TitleComparator;

/**
 * Picks the config or command that simple config works on, from the list in
 * assets/xm_simple_config.json (name, description, example JSON, command id), indexed by first
 * letter and searchable. The pick goes back to DevSimpleConfigActivity as the result.
 */
public class ConfigNameSelActivity extends BaseActivity<BasePresenter> {
    /** The configs by name: "name" (the description), "example", "cmdId". */
    public final HashMap<String, Bundle> configs = new HashMap<>();
    public XTitleBar xmTitleBar;
    public SearchBar searchBar;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_config_name_sel);
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(R.string.config_name_sel_title));
        xmTitleBar.setLeftClick(new BackClickListener(this));
        searchBar = findViewById(R.id.search_bar);
        searchBar.setOnSearchBarClickListener(new ConfigNameSelectCallback(this));
        searchBar.setOnSearchResultClickListener(new SearchResultSelectCallback(this));
        searchBar.setCurrentIndex(getIntent().getStringExtra("configName"));
        ArrayList<Bundle> items = new ArrayList<>();
        JSONArray list = JSON.parseArray(readAsset("xm_simple_config.json"));
        for (int i = 0; i < list.size(); i++) {
            JSONObject entry = list.getJSONObject(i);
            String name = entry.getString("name");
            Bundle config = new Bundle();
            config.putString("name", entry.getString("description"));
            config.putString("example", entry.getString("example"));
            config.putInt("cmdId", entry.getIntValue("cmdId"));
            configs.put(name, config);
            Bundle item = new Bundle();
            item.putString("title", name.substring(0, 1).toUpperCase(Locale.ROOT));
            item.putString("content", name);
            items.add(item);
        }
        Collections.sort(items, new TitleComparator());
        searchBar.setData(items);
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "[]";
        }
    }
}
