package com.valvitra.xm_sdk.ui.device.record.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TreeMap;

import app.device.DeviceManager;
import app.record.RecordTouchListener;
import base.BaseActivity;
import recordui.RecordPresenter;

/**
 * Playback of a device channel ("devId", "chnId"): the day's recordings on a time axis of
 * minutesPerItem minutes an item (green where a recording is); releasing the axis snaps to the
 * nearest recorded minute (app.record.RecordTouchListener) and plays from there
 * (app.record.RecordScrollTask).
 */
public class DevRecordActivity extends BaseActivity<RecordPresenter> {
    public XTitleBar titleBar;
    public RecyclerView timeAxisView;
    public LinearLayoutManager layoutManager;
    public TextView stateText;
    public TextView selectedTimeText;
    public int itemWidth;
    public final Object scrollLock = new Object();
    public boolean autoScrolled;

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_record);
        presenter.chnId = getIntent().getIntExtra("chnId", 0);
        presenter.recordType = getIntent().getIntExtra("recordType", 0);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setLeftClick(this);
        titleBar.setTitleText(getString(R.string.playback) + " "
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(presenter.calendar.getTime()));
        stateText = findViewById(R.id.tv_record_state);
        selectedTimeText = findViewById(R.id.tv_selected_time);
        presenter.recordPlayer = presenter.new RecordPlayer((ViewGroup) findViewById(R.id.fl_record_play));
        itemWidth = (int) (80 * getResources().getDisplayMetrics().density);
        timeAxisView = findViewById(R.id.rv_time_axis);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        timeAxisView.setLayoutManager(layoutManager);
        timeAxisView.setAdapter(new TimeAxisAdapter());
        timeAxisView.setOnTouchListener(new RecordTouchListener(this));
        stateText.setText(R.string.record_searching);
        showLoading();
        presenter.searchRecords();
    }

    /** The day's recordings were found (count), or the search failed (error below 0). */
    public void onSearchResult(int error, int count) {
        hideLoading();
        if (error < 0) {
            stateText.setText(getString(R.string.record_search_failed) + error);
        } else {
            stateText.setText(count == 0 ? getString(R.string.record_none)
                    : getString(R.string.record_found, count));
        }
        timeAxisView.getAdapter().notifyDataSetChanged();
    }

    /** Before a seek: the selected time shows and the play before it stops. */
    public void prepareSeek() {
        selectedTimeText.setText(String.format(Locale.US, "%02d:%02d:%02d",
                presenter.selectedMinute / 60, presenter.selectedMinute % 60, presenter.selectedSecond));
        presenter.recordPlayer.stop();
    }

    public void onPlayResult(int error) {
        if (error < 0) {
            showToast(getString(R.string.record_play_failed) + error);
        }
    }

    @Override
    public void onDestroy() {
        presenter.recordPlayer.stop();
        super.onDestroy();
    }

    /** One item a minutesPerItem span of the day, labelled with its start time. */
    public final class TimeAxisAdapter extends RecyclerView.Adapter<TimeAxisAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ItemHolder(item);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            int minute = position * presenter.minutesPerItem;
            TextView item = (TextView) holder.itemView;
            item.setText(String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60));
            boolean recorded = false;
            TreeMap<Integer, Boolean> minutes = DeviceManager.getInstance().recordMinuteMap;
            if (minutes != null) {
                recorded = !minutes.subMap(minute, minute + presenter.minutesPerItem).isEmpty();
            }
            item.setBackgroundColor(recorded ? Color.rgb(0x43, 0xA0, 0x47) : Color.LTGRAY);
        }

        @Override
        public int getItemCount() {
            return 24 * 60 / presenter.minutesPerItem;
        }

        public final class ItemHolder extends RecyclerView.ViewHolder {
            public ItemHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
