/*
 * Works a family folder from the file tab of the family main screen: it downloads a file, makes
 * folders, uploads into one and deletes the file. The server is seeded first with a Docs library
 * holding notes.txt, so the screens only have to list and act on it. Dialogs, popups and the
 * bottom menu are reached through Robolectric shadows and matched by view ID or shown text. The
 * upload skips the file-picker UI and starts from the parameters the picker screen was given.
 * Going back is checked to list each folder anew, with the changes made inside it.
 */
package com.chinamobile.mcloud.sdk.family;

import static com.chinamobile.mcloud.sdk.family.FamilyTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.sdk.base.data.localfile.FileBean;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkCommonMultiStatusLayout;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.family.activity.CloudSdkFamilyFileListActivity;
import com.chinamobile.mcloud.sdk.family.activity.FamilyMainActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.okgo.db.DownloadManager;
import com.chinamobile.mcloud.sdk.trans.okgo.model.Progress;
import com.chinamobile.mcloud.sdk.trans.upload.UploadEvent;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import standin.StandInServer;
import standin.Store;

/** A family folder from the file tab: download, new folder, upload and delete. */
@RunWith(RobolectricTestRunner.class)
public class FamilyFilesTest {
    @After
    public void tearDown() throws Exception {
        // Shared cleanup in FamilyTestSupport, run after the test.
        FamilyTestSupport.tearDown();
    }

    @Test
    public void downloadsMakesAFolderUploadsIntoItAndDeletes() throws Exception {
        StandInServer server = FamilyTestSupport.server();
        Store.User user = TransTestSupport.signIn(server, "13700000081");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Grants storage read and write before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String home = FamilyTestSupport.family(server, user, "Home");
        // Creates a doc library named Docs in the family through createCloudDocV2 with an empty
        // path, and keeps the catalogID it returns.
        String docs = FamilyTestSupport.api(server, user, "createCloudDocV2", "{\"cloudID\":\"" + home + "\",\"docLibName\":\"Docs\",\"path\":\"\"}")
                .getAsJsonObject("catalogInfo").get("catalogID").getAsString();
        byte[] bytes = "family notes".getBytes();
        // Puts notes.txt into Docs directly, so the folder has one file when first opened.
        Store.Content notes = server.store().addContent(docs, "notes.txt", bytes.length, bytes);

        FamilyMainActivity main = FamilyTestSupport.open("/family/cloudSdk/FamilyMainActivity", new HashMap<>(), FamilyMainActivity.class);
        // Both views showing means the family has loaded and its tabs are ready.
        await("the family", () -> main.findViewById(R.id.ly_family_view).isShown() && main.findViewById(R.id.recyclerView) != null);
        // Switches to the file tab.
        main.findViewById(R.id.ry_family_main_file).performClick();
        RecyclerView tab = main.findViewById(R.id.recyclerview_file_list);
        await("the folder", () -> tab.findViewHolderForAdapterPosition(1) != null);
        // The entry at position 1 of the tab is opened as the Docs folder.
        tab.findViewHolderForAdapterPosition(1).itemView.performClick();
        CloudSdkFamilyFileListActivity list = FamilyTestSupport.started(CloudSdkFamilyFileListActivity.class);
        RecyclerView files = list.findViewById(R.id.recyclerview_file_list);
        await("the file", () -> files.findViewHolderForAdapterPosition(0) != null);

        // A row's operation button opens the bottom menu for that file.
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_operation).performClick();
        menuItem(list, R.string.comm_sdk_download).performClick();
        await("the download", () -> downloaded(user, notes.id) != null);
        // The downloaded file holds exactly the stored bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded(user, notes.id).filePath).toPath()));

        CloudSdkTitleBar titleBar = list.findViewById(R.id.titleBar);
        // The title bar's first right icon opens the popup with the create and upload entries.
        titleBar.getRightFirstImg().performClick();
        popup().findViewById(R.id.ll_create_folder).performClick();
        // The newest dialog is the folder-name input the popup entry opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText("Sub");
        input.findViewById(R.id.positive).performClick();
        CloudSdkCommonMultiStatusLayout status = list.findViewById(R.id.multi_status_layout);
        // After creating the folder the list moves into it, so its name becomes the title and the
        // list is empty.
        await("the new, empty folder", () -> "Sub".equals(titleBar.getTvTitle().getText().toString())
                && status.getStatus() == CloudSdkCommonMultiStatusLayout.Status.EMPTY);
        // Sub is the only catalog in Docs, so it is the first.
        Store.Catalog sub = server.store().catalogsIn(docs).get(0);
        assertEquals("Sub", sub.name);

        // Waits before clicking the title bar again.
        Thread.sleep(600);
        titleBar.getRightFirstImg().performClick();
        popup().findViewById(R.id.ll_upload_file).performClick();
        // next returns the Intent that started the upload screen; its parameters travel as an
        // UploadFileParam under INTENT_PARAM_CLASS.
        UploadFileParam target = (UploadFileParam) FamilyTestSupport.next(CloudSdkUploadLocFileActivity.class)
                .getSerializableExtra("INTENT_PARAM_CLASS");
        // The target path ends in Sub's ID, so the upload goes to the folder now open.
        assertTrue(target.fullCatalogIdPath.endsWith(sub.id));
        // As the file picker hands the chosen file on.
        FileBean picked = new FileBean();
        // Writes the file into the app's cache directory, where the upload can read it.
        picked.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt").getPath();
        Files.write(new File(picked.path).toPath(), bytes);
        // Starts the family upload with the same fields the upload screen was given.
        UploadEvent.getInstance().startFileFamilyUpload(Collections.singletonList(picked), target.cloudId, target.groupName,
                target.nickName, target.fullCatalogIdPath);
        // Waits for FamilyTestSupport to see the path uploaded; the server then holds the same
        // bytes in Sub.
        await("the upload", () -> FamilyTestSupport.uploaded(user, picked.path));
        assertArrayEquals(bytes, server.store().contentsIn(sub.id).get(0).bytes);

        // A folder in it: back from there, Sub lists it anew (its cached list dropped by its ID).
        await("the file listed", () -> files.getAdapter().getItemCount() == 1);
        Thread.sleep(600);
        titleBar.getRightFirstImg().performClick();
        popup().findViewById(R.id.ll_create_folder).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).setText("Inner");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        await("the inner folder", () -> "Inner".equals(titleBar.getTvTitle().getText().toString())
                && status.getStatus() == CloudSdkCommonMultiStatusLayout.Status.EMPTY);
        // Sends the back key straight to the screen, which steps up one folder rather than
        // closing.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Two items show that Sub listed its contents again instead of showing its cached, older
        // list.
        await("Sub again", () -> "Sub".equals(titleBar.getTvTitle().getText().toString()) && files.getAdapter().getItemCount() == 2);

        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The folder again: the new folder, then the file.
        await("the folder again", () -> "Docs".equals(titleBar.getTvTitle().getText().toString())
                && files.getAdapter().getItemCount() == 2 && list.getAdapterItem(1).getContentInfo() != null
                && notes.id.equals(list.getAdapterItem(1).getContentInfo().contentID) && files.findViewHolderForAdapterPosition(1) != null);
        // Position 1 was just checked to hold notes.txt, so the delete acts on that file.
        View row = files.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.fl_operation).performClick();
        menuItem(list, R.string.comm_sdk_delete).performClick();
        // Confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The file is gone from the server's store once the delete completes.
        await("the deletion", () -> server.store().content(notes.id) == null);
    }

    private static View popup() {
        // The content view of the newest popup window the app has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The bottom menu's item with this text. */
    private static View menuItem(CloudSdkFamilyFileListActivity list, int text) throws InterruptedException {
        // Waits for the menu to show, then matches each item's text against the string resource.
        // It throws AssertionError naming the text if no item has it.
        ViewGroup menu = list.findViewById(R.id.bottom_menu);
        await("the bottom menu", menu::isShown);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item.findViewById(R.id.tv_btm_tips) != null
                    && list.getString(text).equals(((TextView) item.findViewById(R.id.tv_btm_tips)).getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + list.getString(text));
    }

    private static Progress downloaded(Store.User user, String contentId) {
        // Scans the finished downloads recorded for this user; null until the download has
        // finished.
        for (Progress progress : DownloadManager.getInstance().getFinished(user.userId)) {
            if (contentId.equals(progress.contentId)) {
                return progress;
            }
        }
        return null;
    }
}
