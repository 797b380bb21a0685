/*
 * Lists a device's abilities, fed by a DeviceAbilityPresenter. onCreate shows loading, creates the
 * presenter's DevConfigManager for devId on first use, and asks it for the "SystemFunction" config
 * on channel -1, with a DeviceDataCallback over the presenter. Through ActivityHost, refresh hides
 * the loading and rebinds the rows, and getActivity hands out this activity. The adapter reads
 * presenter.items on every count and bind call.
 */
package com.xm.kotlin.device.devset.ability.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import base.BasePresenter;
import app.ui.host.ActivityHost;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.XTitleBar;

import java.util.ArrayList;
import java.util.Objects;

import app.device.ability.DeviceAbilityPresenter;
import app.device.ability.DeviceDataCallback;
import app.push.model.PushConfig;
import app.net.NetManager;
import app.device2.DevConfigInfo;
import app.device2.DevConfigManager;

/**
 * Lists the abilities of a device, read from its SystemFunction config.
 */
@SuppressWarnings("unchecked")
public
final class XMPellaNiaActivity extends BaseActivity implements ActivityHost {
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView recyclerView;

    public PellaNiaAdapter adapter;

// ActivityHost 接口方法
@Override
public final Activity getActivity(){
    // The host is this activity itself.
    return this;
}

    @Override
    public final void refresh() {
        // This ends the loading shown in onCreate and rebinds every row from
        // presenter.items. It uses adapter without a null check, so it must only run after
        // onCreate has set the adapter.
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_dev_ability);

        XTitleBar titleBar = (XTitleBar) findViewById(R.id.xb_dev_ability_title);
        titleBar.setLeftClick(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_dev_ability);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        showLoading();
        DeviceAbilityPresenter presenter = (DeviceAbilityPresenter) this.presenter;
        // 首次使用时创建配置管理器
        if (presenter.configManager == null) {
            // If presenter.manager is null this throws NullPointerException, and a manager of
            // another type throws ClassCastException, both before a DevConfigManager is built.
            Objects.requireNonNull((NetManager) presenter.manager);
            // The manager is kept on the presenter, so a later onCreate with the same presenter
            // reuses it.
            presenter.configManager = new DevConfigManager(presenter.devId);
        }
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new DeviceDataCallback(presenter));
        // 要获取的配置类型 SystemFunction
        devConfigInfo.configName = "SystemFunction";
        devConfigInfo.channel = -1;
        // The reply reaches the presenter through the DeviceDataCallback.
        presenter.configManager.getDevConfig(devConfigInfo);
        adapter = new PellaNiaAdapter();
        recyclerView.setAdapter(adapter);
    }

    // 内部适配器类
   public final class PellaNiaAdapter extends RecyclerView.Adapter {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.funsdk_xm_adapter_dev_ability, null);
            return new AbilityViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AbilityViewHolder holder = (AbilityViewHolder) viewHolder;
            DeviceAbilityPresenter abilityPresenter = (DeviceAbilityPresenter) presenter;
            ArrayList abilities = abilityPresenter.items;
            PushConfig item = null;
            // The list size is taken as zero when the list is null.
            int i = abilities != null ? abilities.size() : 0;
            // Only a position from 0 to size−1 of a non-null list picks an item. getItemCount
            // keeps RecyclerView's positions within that range.
            if (position < i && position >= 0 && abilities != null) {
                item = (PushConfig) abilities.get(position);
            }
            ListSelectItem listSelectItem = holder.item_;
            String str = item.summary;
            listSelectItem.setTitle(str);
            // The boolean is shown as the text "true" or "false".
            listSelectItem.setRightText("" + String.valueOf(item.enabled));
            String str1 = item.title;
            listSelectItem.setTip(str1);
        }

        @Override
        public final int getItemCount() {
            DeviceAbilityPresenter abilityPresenter = (DeviceAbilityPresenter) presenter;
            ArrayList abilities = abilityPresenter.items;
            // A null list gives zero rows, so nothing is bound before the presenter fills items.
            return abilities != null ? abilities.size() : 0;
        }

        public final class AbilityViewHolder extends RecyclerView.ViewHolder {
            public final ListSelectItem<?, ?> item_;

            public AbilityViewHolder(View itemView) {
                super(itemView);

                // The row's ListSelectItem is found once and kept for every later bind.
                View findViewById = itemView.findViewById(R.id.list_dev_ability);
                item_ = (ListSelectItem) findViewById;
            }
        }
    }

    /**
     * The casts in onCreate and in the adapter rely on this returning a DeviceAbilityPresenter.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new DeviceAbilityPresenter(this);
    }
}
