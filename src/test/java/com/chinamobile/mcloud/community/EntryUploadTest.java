/*
 * Drives two upload flows against a StandInServer and checks the store for the bytes that arrive.
 * In the first, a local picture is picked, opened in its detail screen and uploaded into the
 * personal root. In the second, a personal file is imported through CloudSdkImportUploadActivity
 * into a share group and then into a family cloud. Each test signs in its own account and keeps
 * its token with the server before any screen opens. Uploads finish asynchronously, so every check
 * waits on a store condition before it asserts.
 */
package com.chinamobile.mcloud.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.activity.CloudSdkImportUploadActivity;
import com.chinamobile.mcloud.community.activity.CloudSdkPicDetailUploadActivity;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkTitleBar;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.chinamobile.mcloud.sdk.trans.uploadui.FakeMediaStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.EntryApi;
import standin.StandInServer;
import standin.Store;

/** Uploading from a picture's detail, and saving personal files into a group or a family. */
@RunWith(RobolectricTestRunner.class)
public class EntryUploadTest {
    @After
    public void tearDown() {
        // Runs the shared reset after every test, so each test builds its own server, account and
        // screens.
        EntryTestSupport.tearDown();
    }

    @Test
    public void aPictureSelectedInItsDetailIsUploaded() throws Exception {
        StandInServer server = EntryTestSupport.server();
        Store.User user = EntryTestSupport.signIn(server, "13800000601");
        EntryTestSupport.keepToken(server, user);
        // The fake media store is installed and given its one three-byte picture p.jpg before the
        // picker opens, so the picker's first query can list it.
        FakeMediaStore.install();
        FakeMediaStore.addImage(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera"), "p.jpg", new byte[] {5, 6, 7});
        UploadFileParam param = new UploadFileParam();
        // The target catalog is the user's root, and the later checks read contentsIn of that same
        // id.
        param.catalogId = user.rootId();
        // The picker takes its UploadFileParam from the "INTENT_PARAM_CLASS" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSdkUploadLocPictureActivity.class).putExtra("INTENT_PARAM_CLASS", param);
        CloudSdkUploadLocPictureActivity picker = EntryTestSupport.open(CloudSdkUploadLocPictureActivity.class, intent);
        RecyclerView pictures = picker.findViewById(com.chinamobile.mcloud.sdk.trans.R.id.recyclerView);
        // Clicking adapter position 1 of the picture grid is what starts
        // CloudSdkPicDetailUploadActivity, which the next line takes up.
        EntryTestSupport.click(pictures, 1, 0);

        CloudSdkPicDetailUploadActivity detail = EntryTestSupport.startNext(CloudSdkPicDetailUploadActivity.class);
        ((CloudSdkTitleBar) detail.findViewById(R.id.titleBar)).getRightThirdImg().performClick();
        assertEquals("上传(1)", ((android.widget.TextView) detail.findViewById(R.id.tv_upload)).getText().toString());
        detail.findViewById(R.id.tv_upload).performClick();
        // Size, non-null bytes and a length of 3 are checked together, so the wait does not end on
        // an entry whose content has not arrived yet.
        EntryTestSupport.await("the upload", () -> server.store().contentsIn(user.rootId()).size() == 1
                && server.store().contentsIn(user.rootId()).get(0).bytes != null
                && server.store().contentsIn(user.rootId()).get(0).bytes.length == 3);
        // Compares the stored content byte for byte with what the fake media store held.
        assertArrayEquals(new byte[] {5, 6, 7}, server.store().contentsIn(user.rootId()).get(0).bytes);
    }

    @Test
    public void personalFilesAreSavedIntoAGroupAndAFamily() throws Exception {
        StandInServer server = EntryTestSupport.server();
        Store.User user = EntryTestSupport.signIn(server, "13800000602");
        EntryTestSupport.keepToken(server, user);
        // The only personal content is n.txt with bytes {3, 4}, so saveInto's search for a content
        // row finds exactly this file.
        server.store().addContent(user.rootId(), "n.txt", 2, new byte[] {3, 4});
        String groupId = EntryApi.newGroup(server, user.account, "群");
        // The family cloud is created through the album endpoint, and its id comes back as
        // "cloudID".
        String cloudId = EntryTestSupport.album(server, user, "createFamilyCloud", "{\"cloudName\":\"家\"}").get("cloudID").getAsString();
        String files = EntryTestSupport.album(server, user, "queryContentListV2",
                "{\"cloudID\":\"" + cloudId + "\",\"catalogType\":3,\"path\":\"\"}").get("path").getAsString();
        // The family's files root id is the last segment of the path from queryContentListV2. A
        // path "x/y/z" gives "z", whose contents the family check reads.
        String root = files.substring(files.lastIndexOf('/') + 1);

        // For a group, the import screen takes the group id, its name and a full id path made of
        // the group id alone.
        saveInto(new Intent().putExtra("groupId", groupId).putExtra("groupName", "群").putExtra("INTENT_FULL_ID_PATH", groupId));
        EntryTestSupport.await("the group copy", () -> server.store().contentsIn(groupId).size() == 1);
        assertArrayEquals(new byte[] {3, 4}, server.store().contentsIn(groupId).get(0).bytes);

        // For a family, the extras are cloud type 2, the cloud id and the whole files path, with
        // no group extras.
        saveInto(new Intent().putExtra("INTENT_CLOUD_TYPE", 2).putExtra("INTENT_FAMILY_CLOUD_ID", cloudId).putExtra("INTENT_FULL_ID_PATH", files));
        EntryTestSupport.await("the family copy", () -> server.store().contentsIn(root).size() == 1);
        // Only the name is checked for the family copy, while the group copy is checked by its
        // bytes.
        assertEquals("n.txt", server.store().contentsIn(root).get(0).name);
    }

    /** Opens the import screen with these extras, selects the personal file and saves it. */
    private static void saveInto(Intent extras) throws Exception {
        // The caller's extras are merged into an explicit intent for the import screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudSdkImportUploadActivity.class).putExtras(extras);
        CloudSdkImportUploadActivity importer = EntryTestSupport.open(CloudSdkImportUploadActivity.class, intent);
        RecyclerView list = importer.findViewById(R.id.recyclerview_file_list);
        // A one-element array lets the lambda below record the found position.
        int[] file = {-1};
        // Every pass keeps the last item whose ContentInfo is set. The wait also needs that row's
        // view holder to exist, because the click below works on a laid-out view.
        EntryTestSupport.await("the personal files", () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (importer.getAdapterItem(i).getContentInfo() != null) {
                    file[0] = i;
                }
            }
            return file[0] >= 0 && list.findViewHolderForAdapterPosition(file[0]) != null;
        });
        // Clicks the row's iv_normal view to select the file, then the upload button starts the
        // save.
        EntryTestSupport.click(list, file[0], com.chinamobile.mcloud.sdk.common.R.id.iv_normal);
        importer.findViewById(R.id.tv_upload).performClick();
    }
}
