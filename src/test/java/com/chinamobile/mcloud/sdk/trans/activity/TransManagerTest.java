/*
 * Robolectric tests of the transfer list screen and of the image engine it uses for thumbnails.
 * The main test seeds a finished upload through UploadEvent and a half-done download row in
 * DownloadManager, then opens the screen by its route. It then works both tabs in order: it opens
 * the upload's viewer, resumes the download, deletes the finished download row, and clears
 * finished uploads from the popup menu. Each step relies on the table state the step before left.
 * The other two tests load a picture and a video thumbnail into a bare ImageView, using the
 * signed-in user and small PNG that picture() sets up.
 */
package com.chinamobile.mcloud.sdk.trans.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.data.ZoomActivityData;
import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.chinamobile.mcloud.sdk.trans.R;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.bean.TransListItemInfo;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.db.UploadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.util.engine.ImageEngine;
import com.chinamobile.mcloud.sdk.trans.util.engine.ImageEngineManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import standin.StandInServer;
import standin.Store;

/** The transfer list shows the user's uploads and downloads; a row resumes, opens, or is deleted, and finished rows clear. */
@RunWith(RobolectricTestRunner.class)
public class TransManagerTest {
    @After
    public void tearDown() {
        // Removes the hymall.server system property after each test so its value does not reach
        // the next one.
        System.clearProperty("hymall.server");
    }

    @Test
    public void showsTheUsersTransfersAndActsOnThem() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13900000011");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.jpg");
        Files.write(picture.toPath(), "a picture".getBytes());
        FileBean bean = new FileBean();
        bean.path = picture.getPath();
        UploadEvent.getInstance().startFileMcsUpload(Collections.singletonList(bean), user.rootId());
        // This one finished upload row is what later fills the upload tab.
        TransTestSupport.await("the upload", () -> UploadManager.getInstance().getFinished(user.userId).size() == 1);
        // A download the user paused half way.
        byte[] bytes = new byte[50_000];
        Arrays.fill(bytes, (byte) 7);
        Store.Content content = server.store().addContent(user.rootId(), "song-" + UUID.randomUUID() + ".mp3", bytes.length, bytes);
        File partial = new File(Constant.MCS_DOWNLOAD_PATH, content.name);
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(bytes, 20_000));
        Progress paused = new Progress();
        paused.tag = UUID.randomUUID().toString();
        paused.accountID = user.userId;
        paused.contentId = content.id;
        paused.fileName = content.name;
        paused.folder = Constant.MCS_DOWNLOAD_PATH;
        paused.filePath = partial.getPath();
        paused.totalSize = bytes.length;
        paused.currentSize = 20_000;
        paused.status = Progress.PAUSE;
        paused.downloadType = 1;
        // Inserted straight into the table, so the screen finds it as a paused row when it loads.
        DownloadManager.getInstance().insert(Collections.singletonList(paused));

        // Opened by its route, as the family screen does.
        ActivityUtil.startActivity("/trans/cloudSdk/TransManagerActivity");
        // Under Robolectric the route start is only recorded, so the screen is built by hand from
        // the recorded intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TransManagerActivity screen = Robolectric.buildActivity(TransManagerActivity.class, intent).setup().visible().get();

        // Upload tab: the finished upload under its header; tapping it opens the picture's viewer.
        ListView uploads = screen.getCurrFragment().getView().findViewById(R.id.lv_trans_upload);
        // Two rows: the section header at position 0 and the finished upload at position 1.
        TransTestSupport.await("the upload rows", () -> uploads.getAdapter().getCount() == 2);
        // getView builds a fresh row from the adapter rather than reading one laid out on screen.
        View uploaded = uploads.getAdapter().getView(1, null, uploads);
        assertEquals("holiday.jpg", ((TextView) uploaded.findViewById(R.id.tv_file_name)).getText().toString());
        uploaded.findViewById(R.id.layout_content).performClick();
        // The tap leaves the picture's path in ZoomActivityData.bean for the viewer.
        assertEquals(picture.getPath(), ZoomActivityData.bean.bigPah);

        // Download tab: the paused row, resumed by a tap on its status icon, finishes with all its bytes.
        screen.findViewById(R.id.ry_trans_tab_download).performClick();
        // The download tab's fragment uses the same view ID, lv_trans_upload, for its list.
        ListView downloads = screen.getCurrFragment().getView().findViewById(R.id.lv_trans_upload);
        TransTestSupport.await("the download rows", () -> downloads.getAdapter().getCount() == 2);
        View row = downloads.getAdapter().getView(1, null, downloads);
        assertEquals("已暂停", ((TextView) row.findViewById(R.id.tv_transfer_status)).getText().toString());
        Thread.sleep(600); // taps closer than 500 ms apart count as one
        // The status icon is driven by a touch-down here, not a click. An ACTION_DOWN at 0,0 is
        // dispatched straight to it.
        row.findViewById(R.id.civ_status).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TransTestSupport.await("the resumed download", () -> DownloadManager.getInstance().getFinished(user.userId).size() == 1);
        // All 50000 bytes must match: the 20000 kept on disk plus the 30000 fetched on resume.
        assertArrayEquals(bytes, Files.readAllBytes(partial.toPath()));

        // Deleting the finished download's row drops it from the list and the table.
        TransTestSupport.await("the row to move under the finished header",
                () -> ((TransListItemInfo) downloads.getAdapter().getItem(1)).isTransferFinish());
        downloads.getAdapter().getView(1, null, downloads).findViewById(R.id.btn_del_swipe).performClick();
        TransTestSupport.await("the deleted download", () -> DownloadManager.getInstance().getFinished(user.userId).isEmpty());

        // The menu's second item clears the finished uploads.
        screen.findViewById(R.id.ry_trans_tab_upload).performClick();
        screen.showMorePopupWindow(screen.findViewById(R.id.titleBar));
        // Reflection reads the private mPopupWindow field to reach the menu's content view after
        // showMorePopupWindow.
        java.lang.reflect.Field shown = TransManagerActivity.class.getDeclaredField("mPopupWindow");
        shown.setAccessible(true);
        PopupWindow menu = (PopupWindow) shown.get(screen);
        ((LinearLayout) menu.getContentView().findViewById(R.id.root_ll)).getChildAt(1).performClick();
        TransTestSupport.await("the cleared uploads", () -> UploadManager.getInstance().getFinished(user.userId).isEmpty());
        // The upload list empties completely, with no header row left.
        assertEquals(0, uploads.getAdapter().getCount());
    }

    @Test
    public void aPictureClearedFromItsViewOnTheMainThreadLeavesTheViewEmpty() throws Exception {
        File picture = picture();
        TransManagerActivity screen = Robolectric.buildActivity(TransManagerActivity.class).setup().get();
        ImageEngine engine = ImageEngineManager.getInstance().getImageEngine();
        ImageView thumb = new ImageView(screen);
        engine.loadImage(screen, 8, 8, 0, 0, thumb, picture.getPath());
        // await runs the main looper's tasks until the drawable is set, for up to 30 s.
        TransTestSupport.await("the picture", () -> thumb.getDrawable() != null);

        // clear is called on the main thread and takes effect at once, so no wait comes before the
        // null check.
        engine.clear(thumb);
        assertNull(thumb.getDrawable());
    }

    @Test
    public void aVideoThumbnailAtASizeAndFractionShowsInItsView() throws Exception {
        File picture = picture();
        TransManagerActivity screen = Robolectric.buildActivity(TransManagerActivity.class).setup().get();
        ImageView thumb = new ImageView(screen);
        // Fraction 0.5f with an 8 x 8 target. The source here is the PNG from picture().
        ImageEngineManager.getInstance().getImageEngine().loadVideoThumbnailImage(screen, 8, 8, thumb, picture.getPath(), 0.5f);
        TransTestSupport.await("the thumbnail", () -> thumb.getDrawable() != null);
    }

    /** A signed-in user (the transfer screen's) and an 8 x 8 PNG in the cache folder. */
    private static File picture() throws Exception {
        // Gets a freshly reset server and a signed-in user, which the existing comment ties to the
        // transfer screen.
        TransTestSupport.signIn(TransTestSupport.server(), "13900000012");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file written.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }
}
