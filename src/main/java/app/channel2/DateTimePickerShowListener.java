/*
 * Sets up the date/time selection dialog each time it is shown. It looks up the title,
 * current-value text, pickers, layouts and buttons into fields of the owning DeviceSelectDialog
 * and sends OK and Cancel clicks to the owner. It then configures the dialog by owner.pickerType.
 * A date pick shows only the date picker, seeded from initYear, initMonth and initDay. A start or
 * end pick shows a 24-hour time picker, seeded from startHour and startMinute or from endHour and
 * endMinute. In each of these modes the current-value text shows the picker's value zero-padded,
 * first for the seeded value and then after every change.
 */
package app.channel2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.valvitra.neteye_ds.R;

public final class DateTimePickerShowListener implements DialogInterface.OnShowListener {
    public final DeviceSelectDialog owner;

    public DateTimePickerShowListener(DeviceSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Views are looked up again on each show, so the owner's fields refer to the current
        // dateTimeDialogView.
        owner.dateTimeTitleView = owner.dateTimeDialogView.findViewById(R.id.tvDateTimeTitle);
        owner.dateTimeCurrentView = owner.dateTimeDialogView.findViewById(R.id.tvDateTimeCurrent);
        owner.datePicker = owner.dateTimeDialogView.findViewById(R.id.mSelectDatePicker);
        owner.timePicker = owner.dateTimeDialogView.findViewById(R.id.mSelectTimePicker);
        owner.datePickerLayout = owner.dateTimeDialogView.findViewById(R.id.layoutDatePicker);
        owner.timePickerLayout = owner.dateTimeDialogView.findViewById(R.id.layoutTimePicker);
        owner.dateTimeCancelButton = owner.dateTimeDialogView.findViewById(R.id.btnDatetimeSelectCancel);
        owner.dateTimeOkButton = owner.dateTimeDialogView.findViewById(R.id.btnDatetimeSelectOK);
        // Listeners are attached only after all the fields above are assigned.
        owner.dateTimeOkButton.setOnClickListener(owner);
        owner.dateTimeCancelButton.setOnClickListener(owner);
        // 100 picks a date, 101 a start time, 102 an end time
        if (owner.pickerType == DeviceSelectDialog.PICK_DATE) {
            owner.dateTimeTitleView.setText(R.string.lblDate2);
            // Only the date picker is shown.
            owner.datePickerLayout.setVisibility(View.VISIBLE);
            owner.timePickerLayout.setVisibility(View.GONE);
            // init sets the starting date and attaches the listener; the text for that starting
            // date is written by the block after this call. initMonth is passed straight through,
            // so it is the picker's 0-based month.
            owner.datePicker.init(owner.initYear, owner.initMonth, owner.initDay, new DatePicker.OnDateChangedListener() {
                @Override
                public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The listener ignores its arguments and reads the picker back, padding month
                    // (index + 1) and day to two digits: month index 2 with day 5 gives "-03-05",
                    // and index 10 with day 5 gives "-11-05".
                    if (owner.datePicker.getMonth() + 1 < 10 && owner.datePicker.getDayOfMonth() < 10) {
                        owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-0" + (owner.datePicker.getMonth() + 1) + "-0" + owner.datePicker.getDayOfMonth());
                    } else if (owner.datePicker.getMonth() + 1 >= 10 && owner.datePicker.getDayOfMonth() < 10) {
                        owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-" + (owner.datePicker.getMonth() + 1) + "-0" + owner.datePicker.getDayOfMonth());
                    } else if (owner.datePicker.getMonth() + 1 >= 10 || owner.datePicker.getDayOfMonth() < 10) {
                        // Reached only when the day is 10 or more; no padding if the month is also
                        // 10 or more, otherwise the else pads only the month, as in "-03-15".
                        owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-" + (owner.datePicker.getMonth() + 1) + "-" + owner.datePicker.getDayOfMonth());
                    } else {
                        owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-0" + (owner.datePicker.getMonth() + 1) + "-" + owner.datePicker.getDayOfMonth());
                    }
                }
            });
            // The same formatting is applied once to the seeded date, before any change has
            // happened.
            if (owner.datePicker.getMonth() + 1 < 10 && owner.datePicker.getDayOfMonth() < 10) {
                owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-0" + (owner.datePicker.getMonth() + 1) + "-0" + owner.datePicker.getDayOfMonth());
            } else if (owner.datePicker.getMonth() + 1 >= 10 && owner.datePicker.getDayOfMonth() < 10) {
                owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-" + (owner.datePicker.getMonth() + 1) + "-0" + owner.datePicker.getDayOfMonth());
            } else if (owner.datePicker.getMonth() + 1 >= 10 || owner.datePicker.getDayOfMonth() < 10) {
                owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-" + (owner.datePicker.getMonth() + 1) + "-" + owner.datePicker.getDayOfMonth());
            } else {
                owner.dateTimeCurrentView.setText(owner.datePicker.getYear() + "-0" + (owner.datePicker.getMonth() + 1) + "-" + owner.datePicker.getDayOfMonth());
            }
        } else if (owner.pickerType == DeviceSelectDialog.PICK_START) {
            owner.dateTimeTitleView.setText(R.string.lblStartTime2);
            owner.datePickerLayout.setVisibility(View.GONE);
            owner.timePickerLayout.setVisibility(View.VISIBLE);
            // The 24-hour view keeps hourOfDay within 0 to 23, which fits the two-digit HH:MM
            // text.
            owner.timePicker.setIs24HourView(true);
            // Hour and minute are seeded before the listener below is attached, so the text for
            // this value is written directly after it.
            owner.timePicker.setCurrentHour(owner.startHour);
            owner.timePicker.setCurrentMinute(owner.startMinute);
            owner.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // Any part below 10 gets a leading zero: 9 and 5 give "09:05", 14 and 5 give
                    // "14:05", and 9 and 30 give "09:30".
                    if (hourOfDay >= 10 || minute >= 10) {
                        if (hourOfDay >= 10 && minute < 10) {
                            owner.dateTimeCurrentView.setText(hourOfDay + ":0" + minute);
                        } else if (hourOfDay >= 10 || minute < 10) {
                            owner.dateTimeCurrentView.setText(hourOfDay + ":" + minute);
                        } else {
                            owner.dateTimeCurrentView.setText("0" + hourOfDay + ":" + minute);
                        }
                    } else {
                        owner.dateTimeCurrentView.setText("0" + hourOfDay + ":0" + minute);
                    }
                }
            });
            // Initial text for the seeded start time, padded by the same rules as the listener.
            if (owner.timePicker.getCurrentHour().intValue() < 10 && owner.timePicker.getCurrentMinute().intValue() < 10) {
                owner.dateTimeCurrentView.setText("0" + owner.timePicker.getCurrentHour() + ":0" + owner.timePicker.getCurrentMinute());
            } else if (owner.timePicker.getCurrentHour().intValue() >= 10 && owner.timePicker.getCurrentMinute().intValue() < 10) {
                owner.dateTimeCurrentView.setText(owner.timePicker.getCurrentHour() + ":0" + owner.timePicker.getCurrentMinute());
            } else if (owner.timePicker.getCurrentHour().intValue() < 10 && owner.timePicker.getCurrentMinute().intValue() >= 10) {
                owner.dateTimeCurrentView.setText("0" + owner.timePicker.getCurrentHour() + ":" + owner.timePicker.getCurrentMinute());
            } else {
                owner.dateTimeCurrentView.setText(owner.timePicker.getCurrentHour() + ":" + owner.timePicker.getCurrentMinute());
            }
        } else if (owner.pickerType == DeviceSelectDialog.PICK_END) {
            // Works like the start-time branch, but it is seeded from endHour and endMinute and
            // has its own listener.
            owner.dateTimeTitleView.setText(R.string.lblEndTime2);
            owner.datePickerLayout.setVisibility(View.GONE);
            owner.timePickerLayout.setVisibility(View.VISIBLE);
            owner.timePicker.setIs24HourView(true);
            owner.timePicker.setCurrentHour(owner.endHour);
            owner.timePicker.setCurrentMinute(owner.endMinute);
            owner.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // Same padding rules as the start-time listener.
                    if (hourOfDay >= 10 || minute >= 10) {
                        if (hourOfDay >= 10 && minute < 10) {
                            owner.dateTimeCurrentView.setText(hourOfDay + ":0" + minute);
                        } else if (hourOfDay >= 10 || minute < 10) {
                            owner.dateTimeCurrentView.setText(hourOfDay + ":" + minute);
                        } else {
                            owner.dateTimeCurrentView.setText("0" + hourOfDay + ":" + minute);
                        }
                    } else {
                        owner.dateTimeCurrentView.setText("0" + hourOfDay + ":0" + minute);
                    }
                }
            });
            // Initial text for the seeded end time.
            if (owner.timePicker.getCurrentHour().intValue() < 10 && owner.timePicker.getCurrentMinute().intValue() < 10) {
                owner.dateTimeCurrentView.setText("0" + owner.timePicker.getCurrentHour() + ":0" + owner.timePicker.getCurrentMinute());
            } else if (owner.timePicker.getCurrentHour().intValue() >= 10 && owner.timePicker.getCurrentMinute().intValue() < 10) {
                owner.dateTimeCurrentView.setText(owner.timePicker.getCurrentHour() + ":0" + owner.timePicker.getCurrentMinute());
            } else if (owner.timePicker.getCurrentHour().intValue() < 10 && owner.timePicker.getCurrentMinute().intValue() >= 10) {
                owner.dateTimeCurrentView.setText("0" + owner.timePicker.getCurrentHour() + ":" + owner.timePicker.getCurrentMinute());
            } else {
                owner.dateTimeCurrentView.setText(owner.timePicker.getCurrentHour() + ":" + owner.timePicker.getCurrentMinute());
            }
        }
    }
}
