package com.valvitra.videocapture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.valvitra.neteye_ds.R;

import app.wechat.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorded videos: the list of the video folder, newest first; play, share and delete a row.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File older, newer;

    @Before
    public void setUp() throws IOException {
        StoragePaths.videoDir = folder.getRoot().getPath();
        older = video("VID_older.mp4", 1_000_000L);
        newer = video("VID_newer.mp4", 2_000_000L);
        // A playable segment: the retriever reads its size and 31.5 s.
        DataSource source = DataSource.toDataSource(newer.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "31500");
    }

    private File video(String name, long modified) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private VideoListActivity open() throws InterruptedException {
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class,
                new Intent()).setup();
        VideoListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The loader reads the folder on its own thread and hands the rows to the UI thread.
        for (int i = 0; i < 100 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheVideosNewestFirstAndDeletesARow() throws InterruptedException {
        VideoListActivity activity = open();
        assertEquals(2, activity.videoList.size());
        assertEquals("VID_newer.mp4", activity.videoList.get(0).path);
        assertEquals("mp4", activity.videoList.get(0).extension);
        assertFalse(activity.loadingDialog.isShowing());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView size = list.getChildAt(0).findViewById(R.id.tv_filesize);
        assertEquals("mp4/31秒", size.getText().toString());
        TextView unreadable = list.getChildAt(1).findViewById(R.id.tv_filesize);
        assertEquals("mp4/读取视频出错！", unreadable.getText().toString());

        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, activity.videoList.size());
        assertTrue(((TextView) activity.findViewById(R.id.tv_sdcard_avail)).getText().toString().endsWith("(1个视频文件)"));
    }

    @Test
    public void aRowPlaysItsFileAndSharingIsRefused() throws InterruptedException {
        VideoListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        assertEquals("视频格式错误，无法播放", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        list.getChildAt(0).findViewById(R.id.tv_sharetowx).performClick();
        assertEquals("分享视频到微信，暂时不能使用", ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("file://" + newer.getPath(), play.getStringExtra("rtspUrl"));

        ActivityController<SimplePlayer> player = Robolectric.buildActivity(SimplePlayer.class, play).setup();
        assertEquals("file://" + newer.getPath(), player.get().player.url);
        assertEquals("监控录像", player.get().player.getTitleTextView().getText().toString());
        player.pause().stop().destroy();
    }

    @Test
    public void withoutTheVideoFolderTheListSaysSoAndCloses() throws InterruptedException {
        StoragePaths.videoDir = new File(folder.getRoot(), "none").getPath();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, new Intent()).setup().get();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || dialog == activity.loadingDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
        assertEquals("没有找到录像文件夹，请先录制监控视频", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.loadingDialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFullScreenButtonKeepsLandscapeWhileThePhoneIsHeldUpright() {
        Intent play = new Intent().putExtra("rtspUrl", "file://" + newer.getPath());
        ActivityController<SimplePlayer> player = Robolectric.buildActivity(SimplePlayer.class, play).setup();
        SimplePlayer screen = player.get();
        screen.orientationHelper.orientationListener.onOrientationChanged(0);

        screen.player.getFullscreenButton().performClick();
        // The phone is still upright: its next readings leave the screen as the button turned it.
        screen.orientationHelper.orientationListener.onOrientationChanged(5);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        // Turned a quarter and back: the phone's turn counts again.
        screen.orientationHelper.orientationListener.onOrientationChanged(90);
        screen.orientationHelper.orientationListener.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        player.pause().stop().destroy();
    }
}
