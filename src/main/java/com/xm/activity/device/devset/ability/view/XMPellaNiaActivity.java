/*
 * Lists a device's abilities. onCreate shows a loading popup and builds a PendingRequest for the
 * "SystemFunction" config on channel -1, with a PellaNiaCallback over the presenter, then sends it
 * through the presenter's session. The adapter keeps no list of its own: every count and bind call
 * reads the presenter's abilityItems. updateAbilities only hides the loading popup. Each row shows
 * a PushConfig's summary as its title, its enabled flag as right text and its title as the tip.
 */
package com.xm.activity.device.devset.ability.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.XTitleBar;

import java.util.ArrayList;

import base.BaseActivity;
import base.BasePresenter;
import app.ability.AbilityView;
import app.push.model.PushConfig;
import app.pellania.PellaNiaCallback;
import app.pellania.PellaNiaPresenter;
import app.device2.PendingRequest;

/**
 * Lists the abilities of a device, read from its SystemFunction config.
 */
@SuppressWarnings("unchecked")
public class XMPellaNiaActivity extends BaseActivity implements AbilityView {
    public static final int DEFAULT_VALUE = 0;
    public RecyclerView recyclerView;
    public PellaNiaAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_dev_ability);
        
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.xb_dev_ability_title);
        // The activity itself is passed as the title bar's left-click handler.
        titleBar.setLeftClick(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_dev_ability);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The popup stays up until updateAbilities hides it.
        showLoading();
        // createPresenter always returns a PellaNiaPresenter, so this cast holds for the
        // presenter built for this activity.
        PellaNiaPresenter presenter = (PellaNiaPresenter) this.presenter;
        // The callback is given the presenter, so the config reply is handled there.
        PendingRequest devConfigInfo = PendingRequest.create(new PellaNiaCallback(presenter));
        // 要获取的配置类型 SystemFunction
        devConfigInfo.configName = "SystemFunction";
        devConfigInfo.channel = -1;
        presenter.session.requestConfig(devConfigInfo);
        // The adapter is attached after the request is issued. It reads the presenter's list on
        // every call, so the rows appear once abilityItems is filled.
        adapter = new PellaNiaAdapter();
        recyclerView.setAdapter(adapter);
    }

    /** The abilities have arrived (the list is filled): the loading popup goes. */
    public final void updateAbilities() {
        hideLoading();
    }

    @Override
    public final BasePresenter createPresenter() {
        return new PellaNiaPresenter(this);
    }
    
    // 内部适配器类
    public final class PellaNiaAdapter extends RecyclerView.Adapter {
        @Override
        public final int getItemCount() {
            // A null list counts as zero rows, so the list is empty until the presenter fills
            // abilityItems.
            ArrayList devAbilities = ((PellaNiaPresenter) XMPellaNiaActivity.this.presenter).abilityItems;
            return devAbilities == null ? 0 : devAbilities.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AbilityViewHolder holder = (AbilityViewHolder) viewHolder;
            ArrayList devAbilities = ((PellaNiaPresenter) XMPellaNiaActivity.this.presenter).abilityItems;
            PushConfig pushConfig;

            // A null list or a position past its end leaves pushConfig null, and the row is left
            // as the holder already showed it.
            if (devAbilities != null && position < devAbilities.size()) {
                pushConfig = (PushConfig) devAbilities.get(position);
            } else {
                pushConfig = null;
            }
            if (pushConfig != null) {
                ListSelectItem item = holder.item_;
                item.setTitle(pushConfig.summary);
                // Concatenating with "" turns the boolean into the text "true" or "false".
                item.setRightText("" + pushConfig.enabled);
                item.setTip(pushConfig.title);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Because the root is null, layout attributes on the row's root that depend on a
            // parent are not applied while inflating.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.funsdk_xm_adapter_dev_ability, null);
            return new AbilityViewHolder(itemView);
        }

        public final class AbilityViewHolder extends RecyclerView.ViewHolder {
            public final ListSelectItem item_;

            public AbilityViewHolder(View itemView) {
                super(itemView);
                // The ListSelectItem is looked up once per holder, so binding does not search the
                // view tree again.
                item_ = (ListSelectItem) itemView.findViewById(R.id.list_dev_ability);
            }
        }
    }
}
