/*
 * Fills in the owner dialog's date/time chooser when it appears. onShow finds the title,
 * current-value label, pickers, their layouts and the OK/cancel buttons inside owner.dateTimeView,
 * stores them on the owner, and makes the owner handle both button clicks. The owner's
 * dateTimeSelectType picks the mode: date mode shows the DatePicker seeded from
 * selectedYear/Month/Day, and the two time modes show a 24-hour TimePicker seeded from the start
 * or end hour and minute. Each mode writes a zero-padded value into the label now and again on
 * every picker change.
 */
package app.channel2;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valvitra.neteye_ds.R;

public final class DateTimeDialogShowListener implements DialogInterface.OnShowListener
{
    public final DeviceSelectDialog owner;
    
    public DateTimeDialogShowListener(final DeviceSelectDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Must run after dateTimeView is inflated into the dialog, since every lookup goes through it.
     * For any dateTimeSelectType other than the three cases, only the views and buttons are bound,
     * and the title, layouts and pickers keep their previous state.
     */
    public final void onShow(final DialogInterface dialogInterface) {
        this.owner.dateTimeTitleText = (TextView)this.owner.dateTimeView.findViewById(R.id.tvDateTimeTitleCloud);
        this.owner.dateTimeCurrentText = (TextView)this.owner.dateTimeView.findViewById(R.id.tvDateTimeCurrentCloud);
        this.owner.datePicker = (DatePicker)this.owner.dateTimeView.findViewById(R.id.mSelectDatePickerCloud);
        this.owner.timePicker = (TimePicker)this.owner.dateTimeView.findViewById(R.id.mSelectTimePickerCloud);
        this.owner.datePickerLayout = (LinearLayout)this.owner.dateTimeView.findViewById(R.id.layoutDatePickerCloud);
        this.owner.timePickerLayout = (LinearLayout)this.owner.dateTimeView.findViewById(R.id.layoutTimePickerCloud);
        this.owner.cancelButton = (Button)this.owner.dateTimeView.findViewById(R.id.btnDatetimeSelectCancelCloud);
        this.owner.okButton = (Button)this.owner.dateTimeView.findViewById(R.id.btnDatetimeSelectOKCloud);
        // The owner's onClick handles both buttons and tells OK from cancel by the view it
        // receives.
        this.owner.okButton.setOnClickListener(this.owner);
        this.owner.cancelButton.setOnClickListener(this.owner);
        // 100 selects a date, 101 the start time, 102 the end time
        switch (this.owner.dateTimeSelectType) {
            case 100: {
                this.owner.dateTimeTitleText.setText(R.string.lblDate2);
                // 0 is View.VISIBLE and 8 is View.GONE. GONE also frees the hidden picker's layout
                // space, so only one picker takes room.
                this.owner.datePickerLayout.setVisibility(0);
                this.owner.timePickerLayout.setVisibility(8);
                // init seeds the picker and sets the listener in one call. DatePicker months are
                // 0-based, so selectedMonth must be 0 to 11.
                this.owner.datePicker.init(this.owner.selectedYear, this.owner.selectedMonth, this.owner.selectedDay, new DatePicker.OnDateChangedListener() {
                    @Override
                    public final void onDateChanged(final DatePicker picker, final int year, final int monthOfYear, final int dayOfMonth) {
                        // The listener reads the picker's current fields, not its arguments. It
                        // pads month and day to two digits with +1 on the 0-based month: month
                        // index 2 and day 5 give "-03-05" after the year, and month index 10 and
                        // day 12 give "-11-12".
                        if (owner.datePicker.getMonth() + 1 < 10 && owner.datePicker.getDayOfMonth() < 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("" + owner.datePicker.getYear() + "-0" + (owner.datePicker.getMonth() + 1) + "-0" + owner.datePicker.getDayOfMonth()));
                        }
                        else if (owner.datePicker.getMonth() + 1 >= 10 && owner.datePicker.getDayOfMonth() < 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("" + owner.datePicker.getYear() + "-" + (owner.datePicker.getMonth() + 1) + "-0" + owner.datePicker.getDayOfMonth()));
                        }
                        else if (owner.datePicker.getMonth() + 1 >= 10 && owner.datePicker.getDayOfMonth() >= 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)(owner.datePicker.getYear() + "-" + (owner.datePicker.getMonth() + 1) + "-" + owner.datePicker.getDayOfMonth()));
                        }
                        else {
                            // The remaining case is a one-digit month with a two-digit day, so
                            // only the month gets a "0".
                            owner.dateTimeCurrentText.setText((CharSequence)("" + owner.datePicker.getYear() + "-0" + (owner.datePicker.getMonth() + 1) + "-" + owner.datePicker.getDayOfMonth()));
                        }
                    }
                });
                // Writes the label for the seeded date so it shows the starting value before any
                // change. The same four padding cases as the listener are tried in order, with
                // each break ending the switch.
                if (this.owner.datePicker.getMonth() + 1 < 10 && this.owner.datePicker.getDayOfMonth() < 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)(this.owner.datePicker.getYear() + "-0" + (this.owner.datePicker.getMonth() + 1) + "-0" + this.owner.datePicker.getDayOfMonth()));
                    break;
                }
                if (this.owner.datePicker.getMonth() + 1 >= 10 && this.owner.datePicker.getDayOfMonth() < 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("" + this.owner.datePicker.getYear() + "-" + (this.owner.datePicker.getMonth() + 1) + "-0" + this.owner.datePicker.getDayOfMonth()));
                    break;
                }
                if (this.owner.datePicker.getMonth() + 1 >= 10 && this.owner.datePicker.getDayOfMonth() >= 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("" + this.owner.datePicker.getYear() + "-" + (this.owner.datePicker.getMonth() + 1) + "-" + this.owner.datePicker.getDayOfMonth()));
                    break;
                }
                this.owner.dateTimeCurrentText.setText((CharSequence)("" + this.owner.datePicker.getYear() + "-0" + (this.owner.datePicker.getMonth() + 1) + "-" + this.owner.datePicker.getDayOfMonth()));
                break;
            }
            case 101: {
                this.owner.dateTimeTitleText.setText(R.string.lblStartTime2);
                this.owner.datePickerLayout.setVisibility(8);
                this.owner.timePickerLayout.setVisibility(0);
                // 24-hour view keeps hours in 0 to 23, which matches the two-digit hour formatting
                // below.
                this.owner.timePicker.setIs24HourView(Boolean.valueOf(true));
                // The start fields are cast to int before being passed in, and they must be a
                // valid hour (0 to 23) and minute (0 to 59).
                this.owner.timePicker.setCurrentHour((int)this.owner.startHour);
                this.owner.timePicker.setCurrentMinute((int)this.owner.startMinute);
                this.owner.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public final void onTimeChanged(final TimePicker picker, final int hourOfDay, final int minute) {
                        // Pads hour and minute separately: hour 9 with minute 5 gives "09:05", and
                        // hour 14 with minute 7 gives "14:07".
                        if (hourOfDay < 10 && minute < 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("0" + hourOfDay + ":0" + minute));
                        }
                        else if (hourOfDay >= 10 && minute < 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("" + hourOfDay + ":0" + minute));
                        }
                        else if (hourOfDay < 10 && minute >= 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("0" + hourOfDay + ":" + minute));
                        }
                        else {
                            owner.dateTimeCurrentText.setText((CharSequence)("" + hourOfDay + ":" + minute));
                        }
                    }
                });
                // Formats the seeded start time once so the label is filled before the user moves
                // the picker.
                if (this.owner.timePicker.getCurrentHour() < 10 && this.owner.timePicker.getCurrentMinute() < 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("0" + this.owner.timePicker.getCurrentHour() + ":" + "0" + this.owner.timePicker.getCurrentMinute()));
                    break;
                }
                if (this.owner.timePicker.getCurrentHour() >= 10 && this.owner.timePicker.getCurrentMinute() < 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("" + this.owner.timePicker.getCurrentHour() + ":0" + this.owner.timePicker.getCurrentMinute()));
                    break;
                }
                if (this.owner.timePicker.getCurrentHour() < 10 && this.owner.timePicker.getCurrentMinute() >= 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("0" + this.owner.timePicker.getCurrentHour() + ":" + this.owner.timePicker.getCurrentMinute()));
                    break;
                }
                this.owner.dateTimeCurrentText.setText((CharSequence)("" + this.owner.timePicker.getCurrentHour() + ":" + this.owner.timePicker.getCurrentMinute()));
                break;
            }
            case 102: {
                this.owner.dateTimeTitleText.setText(R.string.lblEndTime2);
                this.owner.datePickerLayout.setVisibility(8);
                this.owner.timePickerLayout.setVisibility(0);
                this.owner.timePicker.setIs24HourView(Boolean.valueOf(true));
                // Same flow as the start-time case, but seeded from the end fields and titled as
                // the end time.
                this.owner.timePicker.setCurrentHour((int)this.owner.endHour);
                this.owner.timePicker.setCurrentMinute((int)this.owner.endMinute);
                this.owner.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public final void onTimeChanged(final TimePicker picker, final int hourOfDay, final int minute) {
                        if (hourOfDay < 10 && minute < 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("0" + hourOfDay + ":0" + minute));
                        }
                        else if (hourOfDay >= 10 && minute < 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("" + hourOfDay + ":0" + minute));
                        }
                        else if (hourOfDay < 10 && minute >= 10) {
                            owner.dateTimeCurrentText.setText((CharSequence)("0" + hourOfDay + ":" + minute));
                        }
                        else {
                            owner.dateTimeCurrentText.setText((CharSequence)("" + hourOfDay + ":" + minute));
                        }
                    }
                });
                // Formats the seeded end time with the same padding rules.
                if (this.owner.timePicker.getCurrentHour() < 10 && this.owner.timePicker.getCurrentMinute() < 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("0" + this.owner.timePicker.getCurrentHour() + ":" + "0" + this.owner.timePicker.getCurrentMinute()));
                    break;
                }
                if (this.owner.timePicker.getCurrentHour() >= 10 && this.owner.timePicker.getCurrentMinute() < 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("" + this.owner.timePicker.getCurrentHour() + ":0" + this.owner.timePicker.getCurrentMinute()));
                    break;
                }
                if (this.owner.timePicker.getCurrentHour() < 10 && this.owner.timePicker.getCurrentMinute() >= 10) {
                    this.owner.dateTimeCurrentText.setText((CharSequence)("0" + this.owner.timePicker.getCurrentHour() + ":" + this.owner.timePicker.getCurrentMinute()));
                    break;
                }
                this.owner.dateTimeCurrentText.setText((CharSequence)("" + this.owner.timePicker.getCurrentHour() + ":" + this.owner.timePicker.getCurrentMinute()));
                break;
            }
        }
    }
}
