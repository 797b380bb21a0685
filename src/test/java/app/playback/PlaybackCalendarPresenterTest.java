package app.playback;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar of a month's days with records or alarms: the alarm days come from the vendor's
 * push server and the cloud records from its cloud, which can't be reached here, so each search
 * reports its error and marks no day; a device that doesn't answer reports the offline error.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackCalendarPresenterTest {

    static final class Recorder implements PlaybackCalendarPresenter.Callback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onResult(HashMap hm) {
            calls.add("result " + hm);
        }

        @Override
        public void onError(int msg, int errorId) {
            calls.add("error " + msg + " " + errorId);
        }
    }

    @Test
    public void eachKindOfMonthSearchReportsItsSourcesErrorAndMarksNoDay() {
        Recorder recorder = new Recorder();
        PlaybackCalendarPresenter presenter = new PlaybackCalendarPresenter(recorder);
        presenter.init("CAL00001", "h264");
        Calendar march = Calendar.getInstance();
        march.set(2026, Calendar.MARCH, 10);

        presenter.searchMonth(march, 2);
        presenter.searchMonth(march, 1);
        presenter.searchMonth(march, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Alarm days (6014) and cloud records (6202): the network error; the device (5131): not
        // in this phone's account, so offline.
        assertEquals(List.of("error 6014 -99993", "error 6202 -99993", "error 5131 -11307"), recorder.calls);
        assertEquals(3, presenter.searchParams.month);
        assertEquals(2026, presenter.searchParams.year);
        assertTrue(presenter.resultMap.isEmpty());
    }
}
