package app.widget;

import android.widget.SeekBar;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;

/**
 * Seek-bar listener that shows the current progress as text in the ListSelectItem's tv_right view.
 * It does this for both user drags and programmatic changes, and it ignores the start and stop of
 * tracking.
 */
public final class SeekBarValueListener implements SeekBar.OnSeekBarChangeListener {

    public final ListSelectItem listItem;

    public SeekBarValueListener(ListSelectItem listItem) {
        this.listItem = listItem;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final TextView rightTextView = listItem.findViewById(R.id.tv_right);
        if (rightTextView != null) {
            // Joining with an empty string turns progress 42 into the text "42".
            rightTextView.setText(progress + "");
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Empty
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Empty
    }
}
