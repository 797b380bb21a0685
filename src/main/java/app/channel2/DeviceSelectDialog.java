package app.channel2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.media.RecordFileHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.LocalDefines;
import com.valvitra.v380_sdk.NVPlayerPlaybackActivity;
import com.valvitra.v380_sdk.NVPlayerPlaybackFishEyeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The record-file picker of a V380 camera: a device (of LocalDefines._severInfoListData), a day and
 * a start and end time; the device's SD-card records of that span (RecordFileHelper.getRecordFiles
 * after a login), each to play (NVPlayerPlayback(FishEye)Activity) or to download
 * (HSFileDownloader).
 */
public class DeviceSelectDialog extends DialogFragment implements View.OnClickListener {
    /** pickerType: which value the date-time dialog edits. */
    public static final int PICK_DATE = 100;
    public static final int PICK_START = 101;
    public static final int PICK_END = 102;

    public View toolbarView;
    public View deviceListContainer;
    public ListView deviceListView;
    public ListView recordListView;
    public View emptyView;
    public TextView selectedDeviceText;

    public View selectDialogView;
    public Button cancelButton;
    public AlertDialog selectDialog;
    public View loadingDialogView;
    public AlertDialog loadingDialog;
    public boolean resetPending;
    public boolean isLoading;
    public int resetCount;

    public View dateTimeDialogView;
    public AlertDialog dateTimeDialog;
    public TextView dateTimeTitleView;
    public TextView dateTimeCurrentView;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public LinearLayout datePickerLayout;
    public LinearLayout timePickerLayout;
    public Button dateTimeCancelButton;
    public Button dateTimeOkButton;
    public int pickerType = PICK_DATE;
    public int initYear;
    public int initMonth;
    public int initDay;
    public int startHour = 0;
    public int startMinute = 0;
    public int endHour = 23;
    public int endMinute = 59;

    public DeviceInfo selectedDevice;
    public LoginHandle loginHandle;
    public DownloadRecordAdapter recordAdapter;
    public PopupWindow recordPopup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_device_select, container, false);
        toolbarView = root.findViewById(R.id.layoutRecordToolbar);
        deviceListContainer = root.findViewById(R.id.layoutDeviceList);
        deviceListView = root.findViewById(R.id.lvRecordDevices);
        recordListView = root.findViewById(R.id.lvRecordFiles);
        emptyView = root.findViewById(R.id.tvRecordEmpty);
        selectedDeviceText = root.findViewById(R.id.tvRecordSelectedDevice);
        root.findViewById(R.id.btnRecordDate).setOnClickListener(this);
        root.findViewById(R.id.btnRecordStart).setOnClickListener(this);
        root.findViewById(R.id.btnRecordEnd).setOnClickListener(this);
        root.findViewById(R.id.btnRecordSearch).setOnClickListener(this);

        Calendar today = Calendar.getInstance();
        initYear = today.get(Calendar.YEAR);
        initMonth = today.get(Calendar.MONTH);
        initDay = today.get(Calendar.DAY_OF_MONTH);

        ArrayList<String> names = new ArrayList<>();
        for (DeviceInfo device : LocalDefines._severInfoListData) {
            names.add(device.getStrName() + " (" + device.getnDevID() + ")");
        }
        deviceListView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        deviceListView.setOnScrollListener(new ListScrollPositionListener(this));
        deviceListView.setOnItemClickListener((parent, view, position, id) -> {
            selectedDevice = LocalDefines._severInfoListData.get(position);
            loginHandle = null;
            selectedDeviceText.setText(names.get(position));
        });
        if (LocalDefines._severInfoListData.size() == 1) {
            selectedDevice = LocalDefines._severInfoListData.get(0);
            selectedDeviceText.setText(names.get(0));
        }
        recordAdapter = new DownloadRecordAdapter(this);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnItemClickListener((parent, view, position, id) -> showRecordActions(view, position));
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnRecordDate) {
            showDateTimeDialog(PICK_DATE);
        } else if (id == R.id.btnRecordStart) {
            showDateTimeDialog(PICK_START);
        } else if (id == R.id.btnRecordEnd) {
            showDateTimeDialog(PICK_END);
        } else if (id == R.id.btnRecordSearch) {
            search();
        } else if (v == dateTimeOkButton) {
            if (pickerType == PICK_DATE) {
                initYear = datePicker.getYear();
                initMonth = datePicker.getMonth();
                initDay = datePicker.getDayOfMonth();
            } else if (pickerType == PICK_START) {
                startHour = timePicker.getCurrentHour();
                startMinute = timePicker.getCurrentMinute();
            } else {
                endHour = timePicker.getCurrentHour();
                endMinute = timePicker.getCurrentMinute();
            }
            dateTimeDialog.dismiss();
        } else if (v == dateTimeCancelButton) {
            dateTimeDialog.dismiss();
        } else if (v == cancelButton) {
            selectDialog.dismiss();
        }
    }

    public void showDateTimeDialog(int type) {
        pickerType = type;
        dateTimeDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_date_time_picker, null);
        dateTimeDialog = new AlertDialog.Builder(requireContext()).setView(dateTimeDialogView).create();
        dateTimeDialog.setOnShowListener(new DateTimePickerShowListener(this));
        dateTimeDialog.show();
    }

    /** Logs in to the chosen device when needed, then searches the chosen span's records. */
    public void search() {
        if (selectedDevice == null) {
            selectDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_device_tip, null);
            selectDialog = new AlertDialog.Builder(requireContext()).setView(selectDialogView).create();
            selectDialog.setOnShowListener(new DeviceSelectCancelShowListener(this));
            selectDialog.show();
            return;
        }
        loadingDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_loading_text, null);
        loadingDialog = new AlertDialog.Builder(requireContext()).setView(loadingDialogView).create();
        loadingDialog.setOnShowListener(new LoadingTextShowListener(this));
        loadingDialog.setOnDismissListener(new DismissResetListener(this));
        resetPending = true;
        isLoading = true;
        loadingDialog.show();
        final DeviceInfo device = selectedDevice;
        final android.content.Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            LoginHandle handle = loginHandle;
            if (handle == null) {
                handle = LoginHelper.getLoginHandleByLANAndWAN(context, device, 0);
            }
            if (handle == null || handle.getnResult() != 256) {
                showRecords(null, null);
                return;
            }
            final LoginHandle loggedIn = handle;
            AppState.loginHandle = loggedIn;
            int result = RecordFileHelper.getRecordFiles(loggedIn, (count, total, files) -> showRecords(loggedIn, files), 0, 0,
                    (short) initYear, (short) initMonth, (short) initDay, (short) startHour, (short) startMinute,
                    (short) 0, (short) endHour, (short) endMinute, (short) 59, 0);
            if (result < 0) {
                showRecords(loggedIn, null);
            }
        }).start();
    }

    /** Shows the records found (none when files is null), on the UI thread. */
    public void showRecords(final LoginHandle handle, final ArrayList<RecordVideoInfo> files) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (!isLoading) {
                return;
            }
            loginHandle = handle;
            resetPending = false;
            isLoading = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            recordAdapter.setRecords(files);
            emptyView.setVisibility(recordAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    /** The actions of one record (play, download) in a popup; the toolbar hides while it shows. */
    public void showRecordActions(View anchor, final int position) {
        View actions = LayoutInflater.from(requireContext()).inflate(R.layout.popup_record_actions, null);
        final PopupWindow popup = new PopupWindow(actions, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        recordPopup = popup;
        popup.setOnDismissListener(new PopupDismissListener(this));
        actions.findViewById(R.id.btnRecordPlay).setOnClickListener(v -> {
            popup.dismiss();
            play(position);
        });
        actions.findViewById(R.id.btnRecordDownload).setOnClickListener(v -> {
            popup.dismiss();
            recordAdapter.download(position);
        });
        toolbarView.setVisibility(View.GONE);
        popup.showAsDropDown(anchor);
    }

    public void play(int position) {
        RecordVideoInfo record = recordAdapter.records.get(position);
        int camType = loginHandle.getCamType();
        Intent intent = new Intent(requireContext(),
                camType == HSMediaPlayer.CAMTYPE_WALL || camType == HSMediaPlayer.CAMTYPE_CEIL ? NVPlayerPlaybackFishEyeActivity.class : NVPlayerPlaybackActivity.class);
        intent.putExtra("device_param", loginHandle);
        intent.putExtra("record", record);
        startActivity(intent);
    }

    /** The records found: start time, length and download state of each. */
    public static class DownloadRecordAdapter extends BaseAdapter {
        public final DeviceSelectDialog dialog;
        public final ArrayList<RecordVideoInfo> records = new ArrayList<>();
        public final ArrayList<HashMap<String, Object>> fileList = new ArrayList<>();

        public DownloadRecordAdapter(DeviceSelectDialog dialog) {
            this.dialog = dialog;
        }

        @SuppressWarnings("unchecked")
        public void setRecords(ArrayList<RecordVideoInfo> files) {
            records.clear();
            fileList.clear();
            if (files != null) {
                records.addAll(files);
                Collections.sort(records, new RecordFileIdComparator());
                for (RecordVideoInfo record : records) {
                    HashMap<String, Object> row = new HashMap<>();
                    row.put("FileDownloadState", 0);
                    row.put("FileDownloadProgress", 0);
                    fileList.add(row);
                }
            }
            notifyDataSetChanged();
        }

        public void download(int position) {
            RecordVideoInfo record = records.get(position);
            File dir = dialog.requireContext().getExternalFilesDir(null);
            File file = new File(dir != null ? dir : dialog.requireContext().getFilesDir(),
                    "v380_" + dialog.loginHandle.getnDeviceID() + "_" + record.getnFileID() + ".mp4");
            HSFileDownloader downloader = new HSFileDownloader();
            fileList.get(position).put("FileDownloadState", 0);
            downloader.startDownloadRecordVideo(dialog.loginHandle, record, file,
                    new DownloadProgressCallback(this, position, downloader, file));
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_file, parent, false);
            RecordVideoInfo record = records.get(position);
            RecSegment segment = record.getRecSegment();
            String time = segment != null && segment.getNvtStartTime() != null
                    ? String.format(Locale.ROOT, "%02d:%02d:%02d  %ds", segment.getNvtStartTime().getuHour(),
                            segment.getNvtStartTime().getuMin(), segment.getNvtStartTime().getuSec(), segment.getFileTimeLength())
                    : String.format(Locale.ROOT, "%02d:%02d:%02d  %ds", record.getuStartHour(), record.getuStartMin(),
                            record.getuStartSec(), record.getuFileTimeLen());
            ((TextView) row.findViewById(R.id.tvRecordTime)).setText(time);
            int state = (Integer) fileList.get(position).get("FileDownloadState");
            int progress = (Integer) fileList.get(position).get("FileDownloadProgress");
            ((TextView) row.findViewById(R.id.tvRecordState)).setText(state == 1 ? "✓"
                    : state == -1 ? "✗" : progress > 0 ? progress + "%" : "");
            return row;
        }
    }
}
