package com.chinamobile.mcloud.sdk.backup.imagebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.chinamobile.mcloud.sdk.backup.BackupTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.backup.BackupTestSupport;
import com.chinamobile.mcloud.sdk.backup.R;
import com.chinamobile.mcloud.sdk.backup.activity.NewCloudBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.CatalogConstant;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.activity.ImageBackupActivity;
import com.chinamobile.mcloud.sdk.backup.imagebackup.image.logic.autosync.AutoSyncSetting;
import com.chinamobile.mcloud.sdk.backup.imagebackup.util.ConfigUtil;
import com.chinamobile.mcloud.sdk.file.filelist.CloudSdkFileListActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkChoosePictureAlbumActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** Photo backup (ImageBackupActivity), opened from the backup hub's photo row. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBackupTest {
    /**
     * Used both as the suffix after the user id for the server folder and as the catalogue id for
     * the auto-sync setting and the sync database rows.
     */
    private static final String PICTURES = "00019700101000000043";

    @Before
    public void setUp() throws Exception {
        BackupTestSupport.newProcess();
    }

    /**
     * Runs on one screen in four steps. Auto-backup sends the one camera photo. Mobile data is
     * then allowed after a confirmation. A saved picture is counted until phone-only mode excludes
     * it. Finally auto-backup is switched off after a confirmation.
     */
    @Test
    public void autoBackupSendsTheCameraPhotosAndItsSettingsAreKept() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000043");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        File camera = BackupTestSupport.emptyFolder(CatalogConstant.LOCAL_PATH_CAMERA);
        Files.write(new File(camera, "a.jpg").toPath(), new byte[] {1, 2, 3});

        ActivityController<ImageBackupActivity> controller = openFromHub();
        ImageBackupActivity screen = controller.get();
        TextView pending = screen.findViewById(R.id.tv_local_unsync_contact_count);
        TextView done = screen.findViewById(R.id.tv_synced_contact_count);
        TransTestSupport.await("one photo pending", () -> "1".contentEquals(pending.getText()));

        tap(screen, R.id.check_auto_sync);
        TransTestSupport.await("the upload", () -> {
            List<Store.Content> up = server.store().contentsIn(user.userId + PICTURES);
            // An entry counts as uploaded only once its bytes are present, not as soon as the
            // entry exists.
            return up.size() == 1 && up.get(0).bytes != null;
        });
        // The counts move after the upload, so they are awaited separately: 1 pending becomes 0
        // pending and 1 done.
        TransTestSupport.await("the counts", () -> "0".contentEquals(pending.getText()) && "1".contentEquals(done.getText()));
        TextView finished = screen.findViewById(R.id.tvCenterState);
        TransTestSupport.await("the finished state", () -> finished.isShown() && "备份完成".contentEquals(finished.getText()));

        // Mobile data, after its confirmation.
        tap(screen, R.id.ck_auto_backup_flow);
        BackupTestSupport.confirm(screen);
        assertTrue(((CheckedTextView) screen.findViewById(R.id.ck_auto_backup_flow)).isChecked());
        // Allowing mobile data turns the Wi-Fi-only setting off.
        assertFalse(ConfigUtil.getAutoBackupWifiSet(screen));

        // Photos shot by the phone only: a saved picture (no shot time) is counted, then no longer.
        Files.write(new File(camera, "saved.jpg").toPath(), new byte[] {4, 5});
        // Pause then resume, which the test relies on to make the screen count the new file.
        controller.pause().resume();
        TransTestSupport.await("the saved picture pending", () -> "1".contentEquals(pending.getText()));
        tap(screen, R.id.check_auto_sync2);
        assertTrue(ConfigUtil.getAutoSyncByPhone(screen));
        TransTestSupport.await("nothing pending", () -> "0".contentEquals(pending.getText()));
        // Still one upload: the saved picture was never sent.
        assertEquals(1, server.store().contentsIn(user.userId + PICTURES).size());

        // Off, after its confirmation.
        tap(screen, R.id.check_auto_sync);
        BackupTestSupport.confirm(screen);
        assertFalse(((CheckedTextView) screen.findViewById(R.id.check_auto_sync)).isChecked());
        // Switching off is also reflected in the auto-sync setting for this catalogue.
        assertFalse(AutoSyncSetting.getInstance().isSyncEnabledByID(PICTURES));
    }

    /**
     * The camera folder is empty and the screenshots folder holds one image, so the album chooser
     * lists exactly one album. Choosing it uploads that image. A photo picked by hand from the
     * camera album goes up as well, and the cloud folder's file list is then expected to hold two
     * items.
     */
    @Test
    public void chosenAlbumsAndPickedPhotosGoUp() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000044");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        FakeMediaStore.install();
        BackupTestSupport.emptyFolder(CatalogConstant.LOCAL_PATH_CAMERA);
        FakeMediaStore.addImage(BackupTestSupport.emptyFolder(CatalogConstant.SDCARD + "/Pictures/Screenshots"),
                "shot.jpg", new byte[] {6});
        ImageBackupActivity screen = openFromHub().get();
        tap(screen, R.id.check_auto_sync);

        // Albums, through the transfers' album chooser.
        tap(screen, R.id.rl_select_Directory);
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        CloudSdkChoosePictureAlbumActivity chooser = Robolectric.buildActivity(CloudSdkChoosePictureAlbumActivity.class,
                choose.intent).setup().visible().get();
        RecyclerView albums = chooser.findViewById(com.chinamobile.mcloud.sdk.trans.R.id.recyclerView);
        TransTestSupport.await("the albums", () -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1
                && albums.findViewHolderForAdapterPosition(0) != null);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(chooser, com.chinamobile.mcloud.sdk.trans.R.id.ly_choose);
        // Robolectric does not deliver results, so the chooser's result intent is passed to the
        // screen by hand.
        shadowOf(screen).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("已选择1个", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        TransTestSupport.await("the album's photo", () -> names(server, user).contains("shot.jpg"));

        // By hand, through the picture picker (it opens on the camera album).
        FakeMediaStore.addImage(new File(CatalogConstant.LOCAL_PATH_CAMERA), "picked.jpg", new byte[] {7, 8});
        tap(screen, R.id.rl_manual_sync);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        CloudSdkUploadLocPictureActivity picker = Robolectric.buildActivity(CloudSdkUploadLocPictureActivity.class,
                pick.intent).setup().visible().get();
        RecyclerView grid = picker.findViewById(com.chinamobile.mcloud.sdk.trans.R.id.recyclerView);
        // Waits for a count of two once the picked photo has been added to the camera album.
        TransTestSupport.await("the picture", () -> grid.getAdapter().getItemCount() == 2);
        tap(picker, com.chinamobile.mcloud.sdk.common.R.id.tv_widget_right);
        tap(picker, com.chinamobile.mcloud.sdk.trans.R.id.tv_upload);
        // Passes on the picker's own result code; the photo picked here then reaches the server.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        TransTestSupport.await("the picked photo", () -> names(server, user).contains("picked.jpg"));

        // The cloud folder, in the personal file list.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(screen, R.id.rl_image_backup_path);
        Intent folder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CloudSdkFileListActivity list = Robolectric.buildActivity(CloudSdkFileListActivity.class, folder).setup().get();
        RecyclerView files = list.findViewById(com.chinamobile.mcloud.sdk.file.R.id.recyclerview_file_list);
        TransTestSupport.await("the folder's files", () -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
    }

    /**
     * With auto-backup on, a new photo goes up when the screen resumes. A photo written while
     * network(-1) is set stays pending, even over a wait, until Wi-Fi returns and sends it without
     * another resume.
     */
    @Test
    public void withAutoBackupOnNewPhotosGoUpWhenTheScreenResumesOrTheNetworkReturns() throws Exception {
        StandInServer server = TransTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13800000045");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        File camera = BackupTestSupport.emptyFolder(CatalogConstant.LOCAL_PATH_CAMERA);
        ActivityController<ImageBackupActivity> controller = openFromHub();
        ImageBackupActivity screen = controller.get();
        TextView pending = screen.findViewById(R.id.tv_local_unsync_contact_count);
        TextView done = screen.findViewById(R.id.tv_synced_contact_count);
        TransTestSupport.await("the count", () -> "0".contentEquals(pending.getText()));
        tap(screen, R.id.check_auto_sync);

        Files.write(new File(camera, "new.jpg").toPath(), new byte[] {1});
        controller.pause().resume();
        TransTestSupport.await("the new photo", () -> names(server, user).contains("new.jpg"));
        // After the first photo, pending is 0 and done is 1; after the offline photo, done becomes
        // 2.
        TransTestSupport.await("the counts", () -> "0".contentEquals(pending.getText()) && "1".contentEquals(done.getText()));

        BackupTestSupport.network(-1);
        Files.write(new File(camera, "offline.jpg").toPath(), new byte[] {2});
        controller.pause().resume();
        TransTestSupport.await("the offline photo pending", () -> "1".contentEquals(pending.getText()));
        // Gives an upload that must not happen three seconds to show up before the absence is
        // asserted.
        Thread.sleep(3000);
        assertFalse(names(server, user).contains("offline.jpg"));
        BackupTestSupport.network(ConnectivityManager.TYPE_WIFI);
        TransTestSupport.await("the offline photo", () -> names(server, user).contains("offline.jpg"));
        TransTestSupport.await("the counts", () -> "0".contentEquals(pending.getText()) && "2".contentEquals(done.getText()));
    }

    /**
     * A hand-built version-6 database has PICTURES and a second catalogue, each in the camera
     * folder and in a second storage's folder. Opening the screen must upgrade the database to 7,
     * moving only PICTURES's camera row to the DCIM-only path and leaving the second storage's row
     * as it was.
     */
    @Test
    public void anUpgradeMovesTheCameraFolderButKeepsTheSecondStoragesFolder() throws Exception {
        StandInServer server = TransTestSupport.server();
        TransTestSupport.signIn(server, "13800000047");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // A phone without DCIM/Camera, whose version-6 database has a second storage's rows.
        File cameraFolder = BackupTestSupport.emptyFolder(CatalogConstant.LOCAL_PATH_CAMERA);
        // emptyFolder creates the folder, so it is deleted again to leave the phone without
        // DCIM/Camera.
        cameraFolder.delete();
        String second = "/storage/1234-5678/DCIM/Camera";
        // The file name is the signed-in account followed by the suffix; it must match the account
        // passed to signIn above.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("13800000047_auto_sync.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The three tables are written out in full so the upgrade runs against the old layout.
        old.execSQL("create table syncdir(_id INTEGER primary key autoincrement,catalogID text,catalogName text,local text,syncToken long,enabled integer,startTime long)");
        old.execSQL("create table synctask(_id INTEGER primary key autoincrement,taskID text,taskType integer,filePath text,digest text,createTime integer)");
        old.execSQL("create table local_file(_id INTEGER primary key autoincrement,rootCatalogId text,path text,lastModifyTime integer,fileState integer default 0,fileStatus integer default 0,fileType integer default 0,digest text,shotDate text)");
        for (String[] row : new String[][] {{PICTURES, CatalogConstant.LOCAL_PATH_CAMERA}, {"00019700101000000044", CatalogConstant.LOCAL_PATH_CAMERA},
                {PICTURES, second}, {"00019700101000000044", second}}) {
            // Only the catalogue, folder, a zero sync token and enabled are set; the other columns
            // stay null.
            old.execSQL("insert into syncdir(catalogID,local,syncToken,enabled) values(?,?,0,1)", row);
        }
        // Version 6 makes the open below run the upgrade to 7.
        old.setVersion(6);
        old.close();

        openFromHub();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> folders = new ArrayList<>();
        // Ordered by _id, so the camera row, inserted first, comes before the second storage's
        // row.
        try (Cursor rows = db.rawQuery("select local from syncdir where catalogID=? order by _id", new String[] {PICTURES})) {
            while (rows.moveToNext()) {
                folders.add(rows.getString(0));
            }
        }
        assertEquals(7, db.getVersion());
        db.close();
        assertEquals(2, folders.size());
        assertEquals(CatalogConstant.LOCAL_PATH_CAMERA_ONLY_DCIM, folders.get(0));
        assertEquals(second, folders.get(1));
    }

    /**
     * Lists the names of uploaded photos in the PICTURES folder, skipping entries whose bytes are
     * null.
     */
    private static List<String> names(StandInServer server, Store.User user) {
        List<String> names = new ArrayList<>();
        for (Store.Content content : server.store().contentsIn(user.userId + PICTURES)) {
            if (content.bytes != null) {
                names.add(content.name);
            }
        }
        return names;
    }

    /**
     * Builds a fresh hub on every call and opens the photo screen from the intent its photo-row
     * tap started. The controller is returned, already set up and visible.
     */
    static ActivityController<ImageBackupActivity> openFromHub() throws InterruptedException {
        NewCloudBackupActivity hub = Robolectric.buildActivity(NewCloudBackupActivity.class).setup().get();
        tap(hub, R.id.backupimage);
        Intent started = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(ImageBackupActivity.class, started).setup().visible();
    }
}
