/*
 * Exercises the personal file list and its folder pickers under Robolectric. Each test seeds
 * folders and files into the server's store, opens a screen with open(), which records its
 * controller, and drives it with helpers: row taps, long-press selection, the bottom menu, the
 * upload sheet and the name dialog. It then compares the list's rows and the store. rows() reads
 * names from the adapter's models, and awaitRows polls until the whole list equals the expected
 * names in order; awaitTop puts the three system folders of the top folder first. click waits
 * before each tap and idles the main looper after it, so each tap gets past the screens' tap
 * guards and posted work runs. setUp signs in only after a screen is in the foreground, and
 * tearDown signs out before closing the screens, then resets the static record database helper.
 */
package com.chinamobile.mcloud.sdk.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.mcloud.sdk.base.CloudSdkJobsTest;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.db.CloudSdkDBRecordUtil;
import com.chinamobile.mcloud.sdk.common.R;
import com.chinamobile.mcloud.sdk.common.activity.file.CloudSdkChooseFilePathActivity;
import com.chinamobile.mcloud.sdk.common.activity.sharegroup.CloudSdkChooseGroupFilePathActivity;
import com.chinamobile.mcloud.sdk.common.data.CloudSdkFileInfoModel;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkFilePathLayout;
import com.chinamobile.mcloud.sdk.file.filelist.CloudSdkFileListActivity;
import com.chinamobile.mcloud.sdk.file.move.CloudSdkMoveFileActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.FakeMediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.EntryApi;
import standin.StandInServer;
import standin.Store;

/**
 * The personal file list's jobs, from its route, for a signed-in user against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListJobsTest {
    /**
     * The names the top folder lists first, in this order, before its own folders and files.
     */
    private static final List<String> SYSTEM = Arrays.asList("手机图片", "手机视频", "我的应用收藏");
    private StandInServer server;
    private Store.User user;
    /**
     * The screen every helper reads from; tests point it at another screen and back when one takes
     * over.
     */
    private Activity screen;
    /** Every screen a test opens, closed after it so that the app leaves the foreground. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TransTestSupport.server();
        // The app comes to the foreground before the user signs in, so the SDK's foreground token
        // refresh does not change the token under the calls below.
        CloudSdkAccountManager.clearUserInfo();
        // SdkScreen is opened while no user is signed in, so the app is already in the foreground
        // when signIn runs.
        open(CloudSdkJobsTest.SdkScreen.class, null);
        user = TransTestSupport.signIn(server, "13800000601");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() throws Exception {
        // Signed out first, so that leaving the foreground refreshes no token after the test.
        CloudSdkAccountManager.clearUserInfo();
        for (ActivityController<?> controller : opened) {
            // Every screen is paused, stopped and destroyed in that order, which is how the app
            // leaves the foreground.
            controller.pause().stop().destroy();
        }
        // As a new process would, the record database the screens reported to is let go with this
        // test's files.
        Field helper = CloudSdkDBRecordUtil.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        // hymall.server stays set: calls the closed screens still make go to the stand-in server,
        // not to the hosts the code names.
    }

    @Test
    public void browsesFoldersBacksUpThePathBarShowsAnEmptyFolderAndRefreshes() throws Exception {
        // Root holds folder A and a.txt; A holds only B.
        Store.Catalog a = server.store().addCatalog(user.rootId(), "A");
        server.store().addCatalog(a.id, "B");
        server.store().addContent(user.rootId(), "a.txt", 1, "x".getBytes());
        openFileList("A", "a.txt");

        tap("A");
        awaitRows("B");
        assertEquals("A", title());
        tap("B");
        // With no names, awaitRows waits for an empty list, which B is.
        awaitRows();
        View empty = screen.findViewById(R.id.empty_layout);
        TransTestSupport.await("the empty view", () -> empty.isShown());

        RecyclerView path = screen.findViewById(R.id.recyclerview_path);
        // The path bar's first entry here leads back to A, as the rows and title then show.
        click(path.findViewHolderForAdapterPosition(0).itemView);
        awaitRows("B");
        assertEquals("A", title());

        // C is added only in the store, so the list can show it only after the pull-to-refresh
        // reloads.
        server.store().addCatalog(a.id, "C");
        pullDown(screen.findViewById(R.id.pull_refresh_layout));
        awaitRows("B", "C");
    }

    @Test
    public void makesANewFolderButRefusesAnEmptyName() throws Exception {
        openFileList();
        // An empty name is refused with a toast, and the store gets no folder.
        inputDialog(uploadSheet(R.id.ll_upload_newfile), "");
        assertEquals("请输入新文件夹的名称", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().catalogsIn(user.rootId()).isEmpty());

        inputDialog(uploadSheet(R.id.ll_upload_newfile), "Docs");
        // After it is made, the screen enters the new folder, so the title reads its name and the
        // rows are empty.
        TransTestSupport.await("the new folder", () -> "Docs".equals(title()));
        assertEquals("Docs", server.store().catalogsIn(user.rootId()).get(0).name);
        awaitRows();
    }

    @Test
    public void renamesAFolder() throws Exception {
        Store.Catalog a = server.store().addCatalog(user.rootId(), "A");
        openFileList("A");
        select("A");
        // The rename dialog offers the folder's current name.
        assertEquals("A", inputDialog(menu("重命名"), "Archive"));
        awaitTop("Archive");
        assertEquals("Archive", server.store().catalog(a.id).name);
    }

    @Test
    public void movesASelectionIntoAnotherFolder() throws Exception {
        Store.Catalog a = server.store().addCatalog(user.rootId(), "A");
        Store.Content file = server.store().addContent(user.rootId(), "f.txt", 1, "f".getBytes());
        openFileList("A", "f.txt");
        select("f.txt");
        menu("移动");

        // Getting the next intent also takes it off the queue; Robolectric does not start the move
        // screen, so open() does.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CloudSdkMoveFileActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = screen;
        // The list is kept so the test can hand it the move screen's result and return to it.
        screen = open(CloudSdkMoveFileActivity.class, intent);
        awaitTop("A");
        tap("A");
        awaitRows();
        // The move button's text carries the selection count, 1 here.
        clickText(screen.findViewById(R.id.btm_select_menu), "移动(1)");
        TransTestSupport.await("the move", () -> screen.isFinishing());
        assertEquals(a.id, server.store().content(file.id).catalogId);

        // The result goes back with no data; the list then reloads to show only the system folders
        // and A, since f.txt moved.
        shadowOf(list).receiveResult(intent, shadowOf(screen).getResultCode(), null);
        screen = list;
        awaitTop("A");
    }

    @Test
    public void deletesASelectionAfterTheConfirmDialog() throws Exception {
        Store.Content file = server.store().addContent(user.rootId(), "f.txt", 1, "f".getBytes());
        openFileList("f.txt");
        select("f.txt");
        menu("删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's title must be the delete prompt, so the confirm dialog, not another one, is
        // the latest.
        assertEquals("确定删除所选文件？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        // The file is still in the store before the confirm tap.
        assertNotNull(server.store().content(file.id));
        click(confirm.findViewById(R.id.positive));
        awaitTop();
        assertEquals(null, server.store().content(file.id));
    }

    @Test
    public void sharesAFileAsALink() throws Exception {
        Store.Content file = server.store().addContent(user.rootId(), "f.txt", 1, "f".getBytes());
        openFileList("f.txt");
        select("f.txt");
        menu("分享");
        // The latest dialog's right-hand button is tapped; the link then goes to the clipboard.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_right));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        TransTestSupport.await("the link", clipboard::hasPrimaryClip);

        // Each key of the "out links" table is two colon-joined parts; the one share made here is
        // the first key. Its first part goes into the link URL, and its second part fills the
        // tip's second placeholder.
        String[] link = server.store().<List<String>>table("out links").keySet().iterator().next().split(":");
        assertEquals(Arrays.asList(file.id), server.store().<List<String>>table("out links").get(link[0] + ":" + link[1]));
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(String.format(screen.getString(R.string.file_out_link_tip), server.url() + "/stand-in/outlink/" + link[0], link[1]), copied);
    }

    @Test
    public void downloadsASelectionAndUploadsFromThePictureChooser() throws Exception {
        byte[] bytes = "the file's bytes".getBytes();
        Store.Catalog a = server.store().addCatalog(user.rootId(), "A");
        Store.Content file = server.store().addContent(a.id, "f.bin", bytes.length, bytes);
        openFileList("A");
        tap("A");
        awaitRows("f.bin");
        select("f.bin");
        menu("下载");
        TransTestSupport.await("the download", () -> {
            // Polls the user's finished downloads until one carries the file's id.
            for (Progress p : DownloadManager.getInstance().getFinished(user.userId)) {
                if (file.id.equals(p.contentId)) {
                    return true;
                }
            }
            return false;
        });
        // The download is written under MCS_DOWNLOAD_PATH with the file's own name.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Constant.MCS_DOWNLOAD_PATH, "f.bin").toPath()));

        // Both storage permissions are granted before the picture picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        FakeMediaStore.addImage(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM"), "p.jpg", "picture".getBytes());
        uploadSheet(R.id.ll_upload_picture);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The upload parameters carry the folder the list is showing, A.
        assertEquals(a.id, ((UploadFileParam) intent.getSerializableExtra("INTENT_PARAM_CLASS")).catalogId);
        Activity picker = open(CloudSdkUploadLocPictureActivity.class, intent);
        RecyclerView grid = picker.findViewById(com.chinamobile.mcloud.sdk.trans.R.id.recyclerView);
        TransTestSupport.await("the pictures", () -> grid.getAdapter().getItemCount() == 2);
        // Taps the title bar's right action, then the upload button.
        click(picker.findViewById(R.id.tv_widget_right));
        click(picker.findViewById(com.chinamobile.mcloud.sdk.trans.R.id.tv_upload));
        awaitRows("f.bin", "p.jpg");
        // The uploaded picture is the second content in A, after f.bin.
        assertEquals("picture", new String(server.store().contentsIn(a.id).get(1).bytes));
    }

    @Test
    public void choosesATargetFolderForAnUpload() throws Exception {
        Store.Catalog a = server.store().addCatalog(user.rootId(), "A");
        server.store().addContent(user.rootId(), "f.txt", 1, "f".getBytes());
        // As the upload pickers open it: at the personal cloud's top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSdkChooseFilePathActivity.class);
        intent.putExtra("INTENT_CATALOG_ID", user.rootId());
        screen = open(CloudSdkChooseFilePathActivity.class, intent);
        awaitTop("A");
        Intent result = chooseNewFolderIn(a);
        Store.Catalog sub = server.store().catalogsIn(a.id).get(0);
        assertEquals(sub.id, result.getStringExtra(CloudSdkChooseFilePathActivity.RESULT_CATALOG_ID));
        // The full path is the root's id segment as it stands, followed by A's and Sub's ids,
        // joined by slashes.
        assertEquals("00019700101000000001/" + a.id + "/" + sub.id, result.getStringExtra(CloudSdkChooseFilePathActivity.RESULT_FULL_ID_PATH));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void choosesAShareGroupFolderForAnUpload() throws Exception {
        String group = EntryApi.newGroup(server, user.account, "Team");
        Store.Catalog a = server.store().addCatalog(group, "A");
        // As the upload pickers open it for a share group: at the group's top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSdkChooseGroupFilePathActivity.class);
        intent.putExtra(CloudSdkChooseGroupFilePathActivity.INTENT_GROUP_ID, group);
        intent.putExtra(CloudSdkChooseGroupFilePathActivity.INTENT_GROUP_NAME, "Team");
        screen = open(CloudSdkChooseGroupFilePathActivity.class, intent);
        awaitRows("A");
        Intent result = chooseNewFolderIn(a);
        Store.Catalog sub = server.store().catalogsIn(a.id).get(0);
        assertEquals(sub.id, result.getStringExtra(CloudSdkChooseGroupFilePathActivity.RESULT_CATALOG_ID));
        // The group chooser also returns the chosen folder's name.
        assertEquals("Sub", result.getStringExtra(CloudSdkChooseGroupFilePathActivity.RESULT_CATALOG_NAME));
    }

    /** Opens folder a, makes the folder "Sub" in it from the bottom bar and confirms it; the screen's result. */
    private Intent chooseNewFolderIn(Store.Catalog a) throws InterruptedException {
        tap("A");
        awaitRows();
        View bar = screen.findViewById(R.id.btm_select_menu);
        inputDialog(clickText(bar, "新建文件夹"), "Sub");
        CloudSdkFilePathLayout path = screen.findViewById(R.id.top_path_layout);
        TransTestSupport.await("the new folder", () -> !server.store().catalogsIn(a.id).isEmpty()
                && server.store().catalogsIn(a.id).get(0).id.equals(path.getCurrentCategoryId()));
        assertEquals("Sub", server.store().catalogsIn(a.id).get(0).name);

        clickText(bar, "确定");
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return result;
    }

    /** Opens the file list at its route and waits for the top folder's rows (after the system folders). */
    private void openFileList(String... rows) throws Exception {
        Postcard postcard = ARouter.getInstance().build("/file/cloudSdk/CloudSdkFileListActivity");
        // Resolves the route first, so a route that points elsewhere fails here before the screen
        // is opened directly.
        LogisticsCenter.completion(postcard);
        assertEquals(CloudSdkFileListActivity.class, postcard.getDestination());
        screen = open(CloudSdkFileListActivity.class, null);
        awaitTop(rows);
    }

    /** Waits for these rows after the top folder's three system folders. */
    private void awaitTop(String... rows) throws InterruptedException {
        List<String> all = new ArrayList<>(SYSTEM);
        all.addAll(Arrays.asList(rows));
        awaitRows(all.toArray(new String[0]));
    }

    private <T extends Activity> T open(Class<T> screenClass, Intent intent) {
        // setup() takes the screen through create, start and resume; the controller is recorded so
        // tearDown can close it.
        ActivityController<T> controller = Robolectric.buildActivity(screenClass, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recyclerview_file_list);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter must be a RecyclerBaseAdapter of CloudSdkFileInfoModel, or the cast
            // fails. Each model is either a folder (catalog info set) or a file (content info).
            CloudSdkFileInfoModel<?, ?> model = ((com.chinamobile.mcloud.sdk.base.base.RecyclerBaseAdapter<CloudSdkFileInfoModel<?, ?>, ?>) adapter).getItem(i);
            names.add(model.getCatalogInfo() != null ? model.getCatalogInfo().catalogName : model.getContentInfo().contentName);
        }
        return names;
    }

    private void awaitRows(String... names) throws InterruptedException {
        // Passes only on exactly these names in this order; no names means an empty list.
        TransTestSupport.await("rows " + Arrays.toString(names), () -> rows().equals(Arrays.asList(names)));
    }

    private String title() {
        return ((TextView) screen.findViewById(R.id.tv_widget_title)).getText().toString();
    }

    private View row(String name) {
        // For a name not listed, indexOf gives -1, no holder is found, and reading itemView
        // throws.
        int position = rows().indexOf(name);
        list().scrollToPosition(position);
        // Idling the main looper lets the scroll lay out the row, so its holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(String name) throws InterruptedException {
        click(row(name));
    }

    /** A long press starts the list's selection with this row. */
    private void select(String name) {
        row(name).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap after the half second the screens' double-tap guards wait for. */
    private static View click(View view) throws InterruptedException {
        // 550 ms is just over the half second the guards wait.
        Thread.sleep(550);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static View clickText(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Climbs from the matching text view to the first ancestor with a click listener; the
        // matched view must exist, or found.get(0) throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return click(view);
    }

    private View menu(String text) throws InterruptedException {
        return clickText(screen.findViewById(R.id.bottom_menu), text);
    }

    /** Taps an entry of the title bar's upload sheet. */
    private View uploadSheet(int entry) throws InterruptedException {
        click(screen.findViewById(R.id.img_widget_right_first));
        // The sheet is the latest popup window the application showed.
        return click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
    }

    /** Types into the name dialog the tap opened and confirms it; gives the name it offered. */
    private static String inputDialog(View opener, String text) throws InterruptedException {
        // The caller has already made the opener's tap, so the dialog it opened is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_dialog_input);
        String offered = name.getText().toString();
        name.setText(text);
        click(dialog.findViewById(R.id.positive));
        return offered;
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View layout) {
        long time = SystemClock.uptimeMillis();
        // Four points 20 ms apart, all at x 100: down at y 10, moves to 150 and 300, and up at
        // 450, a 440-pixel drag.
        float[] ys = {10, 150, 300, 450};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
