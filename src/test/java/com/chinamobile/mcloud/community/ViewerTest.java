/*
 * Opens each viewer from the home screen's news for one user holding a picture, a video, an audio
 * file and a PDF. The news shows one day whose rows 0 to 3 each hold one of those kinds, and inner
 * reaches a row's own list. For each viewer, the test clicks the first entry of a row, takes the
 * started activity, and checks its zoom, playing or download state. Video and audio URLs are
 * registered with Robolectric's ShadowMediaPlayer so the players can prepare, and the document
 * path confirms a dialog before downloading.
 */
package com.chinamobile.mcloud.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.PhotoView;
import com.chinamobile.mcloud.community.activity.CloudSdkDocumentPreviewActivity;
import com.chinamobile.mcloud.community.activity.CloudSdkZoomActivity;
import com.chinamobile.mcloud.community.activity.audio.CloudSdkAudioPlayActivity;
import com.chinamobile.mcloud.community.activity.video.CloudSdkVideoPlayActivity;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.main.activity.CloudSdkMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import standin.DataApi;
import standin.StandInServer;
import standin.Store;

/** The viewers the home's news open: pictures with zoom, video, audio and documents. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    @After
    public void tearDown() {
        EntryTestSupport.tearDown();
    }

    @Test
    public void theNewsOpenZoomVideoAndAudioViewers() throws Exception {
        StandInServer server = EntryTestSupport.server();
        Store.User user = EntryTestSupport.signIn(server, "13800000501");
        server.store().addContent(user.rootId(), "a.jpg", 3, new byte[] {1, 2, 3});
        Store.Content video = server.store().addContent(user.rootId(), "c.mp4", 2, new byte[] {7, 8});
        Store.Content audio = server.store().addContent(user.rootId(), "d.mp3", 2, new byte[] {9, 9});
        server.store().addContent(user.rootId(), "e.pdf", 4, new byte[] {5, 6, 7, 8});
        for (Store.Content media : new Store.Content[] {video, audio}) {
            // Each media download URL is registered with a 3000 ms duration and no preparation
            // delay, so ShadowMediaPlayer knows the source and prepares it at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DataApi.downloadUrl(server, media.id)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        CloudSdkMainActivity home = EntryTestSupport.openHome(server, user);
        RecyclerView news = home.findViewById(com.chinamobile.mcloud.sdk.main.R.id.recyclerview);
        // All four files fall into one news item, the single day whose rows are read below.
        EntryTestSupport.await("the news", () -> news.getAdapter().getItemCount() == 1);
        RecyclerView day = news.findViewHolderForAdapterPosition(0).itemView.findViewById(com.chinamobile.mcloud.sdk.main.R.id.recyclerView);

        EntryTestSupport.click(inner(day, 0), 0, com.chinamobile.mcloud.sdk.main.R.id.img_content);
        CloudSdkZoomActivity zoom = EntryTestSupport.startNext(CloudSdkZoomActivity.class);
        EntryTestSupport.await("the picture", () -> zoom.findViewById(R.id.photoView) != null);
        // The picture's PhotoView must have touch, and so zoom, enabled.
        assertTrue(((PhotoView) zoom.findViewById(R.id.photoView)).mTouchEnable);
        TextView original = zoom.findViewById(R.id.tvLook);
        original.performClick();
        // Clicking the original-picture button downloads it, after which the label changes to the
        // downloaded text.
        EntryTestSupport.await("the original picture", () -> "已下载".contentEquals(original.getText()));

        EntryTestSupport.click(inner(day, 1), 0, com.chinamobile.mcloud.sdk.main.R.id.img_content);
        CloudSdkVideoPlayActivity player = EntryTestSupport.startNext(CloudSdkVideoPlayActivity.class);
        SurfaceHolder holder = ((android.view.SurfaceView) player.findViewById(R.id.surfaceView)).getHolder();
        // surfaceCreated is invoked by hand with the view's holder, so the player has its surface
        // before play is pressed.
        player.surfaceCreated(holder);
        player.findViewById(R.id.ivPlayCenter).performClick();
        ImageView play = player.findViewById(R.id.ivPlay);
        // Playback is judged by the play button showing the pause icon while the loading view is
        // no longer visible.
        EntryTestSupport.await("the video playing", () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.mipmap.pause_white
                && player.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE);

        // View id 0 is passed for the audio row, unlike the img_content id used for the picture
        // and the video.
        EntryTestSupport.click(inner(day, 2), 0, 0);
        CloudSdkAudioPlayActivity music = EntryTestSupport.startNext(CloudSdkAudioPlayActivity.class);
        music.findViewById(R.id.ivPlayContainer).performClick();
        ImageView sound = music.findViewById(R.id.ivPlayContainer);
        EntryTestSupport.await("the audio playing", () -> shadowOf(sound.getDrawable()).getCreatedFromResId() == R.mipmap.pause_blue_music);

        // On mobile data the download is asked for first; without the X5 core the document is then offered to another app.
        // The download folder was fixed as the SDK's constants loaded (maybe in an earlier test): the storage it lies in.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.MCS_DOWNLOAD_PATH).getParentFile().getParentFile().toPath());
        // Row 3 holds the document.
        EntryTestSupport.click(inner(day, 3), 0, 0);
        CloudSdkDocumentPreviewActivity preview = EntryTestSupport.startNext(CloudSdkDocumentPreviewActivity.class);
        TextView open = preview.findViewById(R.id.tv_open_other_app);
        open.performClick();
        // Idling the main looper lets the confirmation dialog appear before its right button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_right).performClick();
        // The label switching to the open-with-another-app string marks the download's end. A
        // second click then starts an ACTION_VIEW intent.
        EntryTestSupport.await("the document downloaded", () -> preview.getString(R.string.open_with_other_app).contentEquals(open.getText()));
        open.performClick();
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(preview).getNextStartedActivity().getAction());
    }

    /** The list of one type's files in a day of the news. */
    private static RecyclerView inner(RecyclerView day, int row) throws InterruptedException {
        // Waits until the row is laid out, because its view holder is null until then.
        EntryTestSupport.await("row " + row, () -> day.findViewHolderForAdapterPosition(row) != null);
        return day.findViewHolderForAdapterPosition(row).itemView.findViewById(com.chinamobile.mcloud.sdk.main.R.id.recyclerview);
    }
}
