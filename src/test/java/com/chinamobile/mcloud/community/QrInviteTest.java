/*
 * Opens a share group's invite screen through its route and decodes the QR code it draws with
 * ZXing. The test then checks that the link's code parameter maps to the group in the server's
 * "group invitations" table. Finally it saves the picture through the shadowed content resolver
 * and checks the toast, the display name and that bytes were written. The resolver is prepared so
 * the first inserted image gets id 1 and its output lands in a captured stream.
 */
package com.chinamobile.mcloud.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.chinamobile.mcloud.community.activity.CloudSdkQrCodeInviteActivity;
import com.chinamobile.mcloud.sdk.base.util.ActivityUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import standin.EntryApi;
import standin.StandInServer;
import standin.Store;

/** A group's invitation shown as a QR code and saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class QrInviteTest {
    @After
    public void tearDown() {
        EntryTestSupport.tearDown();
    }

    @Test
    public void theGroupsInvitationIsAQrCodeAndIsSaved() throws Exception {
        StandInServer server = EntryTestSupport.server();
        Store.User user = EntryTestSupport.signIn(server, "13800000701");
        EntryTestSupport.keepToken(server, user);
        String groupId = EntryApi.newGroup(server, user.account, "周末群");
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The next insert gets id 1, so the image's URI is EXTERNAL_CONTENT_URI with 1 appended.
        // That is the URI the stream below is registered for, and if the ids differed, `saved`
        // would stay empty.
        gallery.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        // Both storage permissions are granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("groupName", "周末群");
        params.put("groupNickName", "我");
        // The screen is started by its route with the group's id, name and nickname, and the next
        // started activity must be CloudSdkQrCodeInviteActivity.
        ActivityUtil.startActivity("/community/cloudSdk/CloudSdkShareGroupInviteActivity", params);
        CloudSdkQrCodeInviteActivity invite = EntryTestSupport.startNext(CloudSdkQrCodeInviteActivity.class);
        ImageView code = invite.findViewById(R.id.iv_invite);
        EntryTestSupport.await("the QR code", () -> code.getDrawable() != null);

        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap is copied into ARGB ints row by row, with a stride equal to its width, in the
        // form RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is parsed as a URI, and its code parameter must be the key under which
        // the store recorded this group's invitation.
        assertEquals(groupId, server.store().table("group invitations").get(Uri.parse(url).getQueryParameter("code")));

        invite.findViewById(R.id.tv_download).performClick();
        // The toast must match the app's own saved-to-album string resource.
        assertEquals(invite.getString(R.string.save_successfully_please_go_to_the_album_to_view), ShadowToast.getTextOfLatestToast());
        // The first insert's display name is built from the group name.
        assertEquals("邀请加入[周末群].jpg", gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertTrue(saved.size() > 0);
    }
}
