/*
 * Drives the share-group screens in Robolectric, starting each from the SDK facade's entry. Each
 * test seeds groups, members and files by calling the server's open API over HTTP as a given user,
 * through api and send with Basic credentials built from the store's token. The app never starts
 * those changes, so tests push them in by broadcast, by reload or by tapping. Robolectric only
 * records started activities, so next, started and startedForResult take each recorded intent and
 * show builds and tracks the screen by hand. tearDown destroys those screens newest first. tap,
 * row and texts force a fixed layout and a half-second gap so the screens accept each tap. Checks
 * poll through await on screen state, server state or both.
 */
package com.chinamobile.mcloud.sdk.sharegroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.mcloud.community.activity.CloudSdkQrCodeInviteActivity;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.config.Constant;
import com.chinamobile.mcloud.sdk.base.manager.CloudSdkAccountManager;
import com.chinamobile.mcloud.sdk.base.record.db.CloudSdkDBRecordUtil;
import com.chinamobile.mcloud.sdk.base.util.SharePreferencesUtil;
import com.chinamobile.mcloud.sdk.common.data.UploadFileParam;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkPullRefreshLayout;
import com.chinamobile.mcloud.sdk.sharegroup.edit.groupname.CloudSdkEditShareGroupActivity;
import com.chinamobile.mcloud.sdk.sharegroup.edit.nickname.CloudSdkEditShareGroupMemberNameActivity;
import com.chinamobile.mcloud.sdk.sharegroup.file.CloudSdkShareGroupFileListActivity;
import com.chinamobile.mcloud.sdk.sharegroup.manage.CloudSdkManageShareGroupMemberActivity;
import com.chinamobile.mcloud.sdk.sharegroup.move.CloudSdkSGMoveFileActivity;
import com.chinamobile.mcloud.sdk.sharegroup.setting.CloudSdkShareGroupSettingActivity;
import com.chinamobile.mcloud.sdk.trans.TransTestSupport;
import com.chinamobile.mcloud.sdk.trans.uploadui.CloudSdkUploadLocPictureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import standin.StandInServer;
import standin.Store;

/** The share groups' jobs, each from the SDK facade's share-group entry, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShareGroupJobsTest {
    /**
     * Broadcast actions the group list reacts to. Tests send them to mimic the settings screens,
     * and check that the settings screens send them themselves.
     */
    private static final String EDITED = "com.chinamobile.mcloud.sdk.sharegroup.setting.EditShareGroup";
    private static final String DELETED = "com.chinamobile.mcloud.sdk.sharegroup.setting.DeleteShareGroup";
    private Application app;
    /**
     * Every built screen in start order, so tearDown can destroy the newest first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private StandInServer server;
    private Store.User me;

    /** The SDK screen the user comes from: the app is in the foreground before the group screens open. */
    public static class Home extends CloudSdkBaseActivity {
        /**
         * Left empty: this screen only has to exist and be in front.
         */
        @Override
        protected void handleMessage(Message msg) {
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A device has one Application; here each test has its own, and ARouter (set up once per
        // JVM) would start the routes from the first one.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is a static field, hence the null receiver. It must name this test's app before
        // any route starts.
        context.set(null, app);
        server = TransTestSupport.server();
        // Home is shown before sign-in, so a screen of this app is up before any group screen
        // opens.
        show(Home.class, new Intent(app, Home.class));
        me = TransTestSupport.signIn(server, "13800000001");
        TransTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Downloads write to external storage, and the picture picker reads it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The avatars as an earlier fetch_avatars left them (the code's first defaults name the real host).
        SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_DOCUMENT", avatar(0));
        SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_PIC", avatar(1));
        SharePreferencesUtil.putString("SP_URL_PORTRAIT_TYPE_MEMBER", avatar(2));
    }

    /**
     * Signs out and closes the screens, so that the next test starts from an app in the background
     * with no token renewal of this test's user under way. A device has one Application; here each
     * test has its own, so the usage-record store the SDK opened in this test's app is let go too.
     * The server setting stays: a report still under way goes to the stand-in server.
     */
    @After
    public void tearDown() throws Exception {
        CloudSdkAccountManager.clearUserInfo();
        // The loop walks backwards so screens started later are torn down before the ones that
        // started them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        Field records = CloudSdkDBRecordUtil.class.getDeclaredField("helper");
        records.setAccessible(true);
        // The helper is static. Clearing it makes the next test's app open its own record store
        // instead of reusing this app's.
        records.set(null, null);
    }

    @Test
    public void groupListShowsMyGroupsAndFollowsAnEditAndADisband() throws Exception {
        String trip = group(me, "Trip");
        // Another user's group on the same server must not show in my list.
        group(server.store().signIn("13800000002"), "Not mine");
        CloudSdkShareGroupActivity list = open();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await("my group", () -> texts(rows, R.id.tv_title).equals(List.of("Trip")));

        api(me, "updateGroup", "{\"groupID\":\"" + trip + "\",\"groupName\":\"Beach\"}");
        // The rename was made on the server behind the app's back, so this broadcast is what makes
        // the list reload.
        list.sendBroadcast(new Intent(EDITED));
        await("the new name", () -> texts(rows, R.id.tv_title).equals(List.of("Beach")));

        api(me, "deleteGroup", "{\"groupID\":\"" + trip + "\"}");
        list.sendBroadcast(new Intent(DELETED));
        // With no groups left, the list empties and the create prompt shows again.
        await("the create prompt", () -> rows.getAdapter().getItemCount() == 0
                && list.findViewById(R.id.ll_create_share_group).getVisibility() == View.VISIBLE);
    }

    @Test
    public void createsAGroupWithANameAndAnAvatarThenTheInviteAndRefusesAnEmptyName() throws Exception {
        CloudSdkShareGroupActivity list = open();
        await("the create prompt", () -> list.findViewById(R.id.ll_create_share_group).getVisibility() == View.VISIBLE);
        tap(list.findViewById(R.id.btn_create));
        CloudSdkCreateShareGroupActivity create = startedForResult(list, CloudSdkCreateShareGroupActivity.class);
        TextView done = create.findViewById(R.id.tv_widget_right);
        // The done button starts disabled with an empty name, yet performClick still runs its
        // handler, which answers with the empty-name toast.
        assertFalse(done.isEnabled());
        done.performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_group_name)).setText("Family");
        // Row 1 of the avatar picker picks avatar(1), which the group's headUrl then carries.
        tap(row(create.findViewById(R.id.rv_edit_group_avatar), 1));
        done.performClick();
        await("the group", () -> groups(me).size() == 1);
        JsonObject group = groups(me).get(0).getAsJsonObject();
        assertEquals("Family", group.get("groupName").getAsString());
        assertEquals(avatar(1), group.get("headUrl").getAsString());
        // Picking a picture avatar sets headType to Constant.TYPE_PORTRAIT_PICTURE.
        assertEquals(Constant.TYPE_PORTRAIT_PICTURE, group.get("headType").getAsInt());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await("the new group in the list", () -> texts(rows, R.id.tv_title).equals(List.of("Family")));
        // After creating a group, the invite screen starts with the new group's ID.
        Intent invite = next();
        assertEquals(CloudSdkQrCodeInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(group.get("groupID").getAsString(), invite.getStringExtra("groupId"));
    }

    @Test
    public void groupFilesBrowseNewFolderUploadDownloadMoveRenameDeleteAndMarkRead() throws Exception {
        String id = group(me, "Trip");
        Thread.sleep(5);
        Store.Catalog docs = server.store().addCatalog(id, "Docs");
        byte[] bytes = ("the plan " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        Store.Content plan = server.store().addContent(docs.id, "plan-" + UUID.randomUUID() + ".txt", bytes.length, bytes);
        // Content added after the group exists raises the latest flag to "1" before any screen
        // opens.
        assertEquals("1", api(me, "queryGroupLatestFlag", "{}").get("isNewRemind").getAsString());

        CloudSdkShareGroupFileListActivity files = openFiles();
        // Merely opening the group's files clears the flag, with no further taps.
        await("marked read", () -> "0".equals(api(me, "queryGroupLatestFlag", "{}").get("isNewRemind").getAsString()));
        RecyclerView rows = files.findViewById(R.id.recyclerview_file_list);
        await("the group's folder", () -> texts(rows, R.id.tv_item_name).equals(List.of("Docs")));
        // Tapping the folder row opens it in place, on the same screen.
        tap(row(rows, 0));
        await("the folder's file", () -> texts(rows, R.id.tv_item_name).equals(List.of(plan.name)));

        tap(files.findViewById(R.id.img_widget_right_first));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_upload_newfile));
        // After the new folder is created, the screen is inside it. That is why the picker below
        // gets Photos' ID and the back tap returns to Docs.
        input("Photos");
        await("the new folder", () -> server.store().catalogsIn(docs.id).size() == 1);
        Store.Catalog photos = server.store().catalogsIn(docs.id).get(0);
        assertEquals("Photos", photos.name);

        // Upload: the picture picker gets the group and the folder shown.
        tap(files.findViewById(R.id.img_widget_right_first));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_upload_picture));
        Intent upload = next();
        assertEquals(CloudSdkUploadLocPictureActivity.class.getName(), upload.getComponent().getClassName());
        // The picker receives the group and the folder in a serialized UploadFileParam under
        // INTENT_PARAM_CLASS.
        UploadFileParam param = (UploadFileParam) upload.getSerializableExtra("INTENT_PARAM_CLASS");
        assertEquals(id, param.groupId);
        assertEquals(photos.id, param.catalogId);

        tap(files.findViewById(R.id.layout_widget_left));
        await("the folder again", () -> texts(rows, R.id.tv_item_name).equals(List.of("Photos", plan.name)));
        // Downloads land in Constant.MCS_DOWNLOAD_PATH under the file's own name.
        File saved = new File(Constant.MCS_DOWNLOAD_PATH, plan.name);
        // Row 1 is the file, because the folder is listed first.
        select(rows, 1);
        menu(files, "下载");
        await("the download", () -> saved.length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        select(rows, 1);
        menu(files, "移动");
        // A for-result start is also recorded in the app's started list. That copy is taken off so
        // a later next() does not return it.
        Intent moveIntent = shadowOf(files).getNextStartedActivityForResult().intent;
        shadowOf(app).getNextStartedActivity();
        CloudSdkSGMoveFileActivity move = show(CloudSdkSGMoveFileActivity.class, moveIntent);
        RecyclerView targets = move.findViewById(R.id.recyclerview_file_list);
        await("the group's folders", () -> texts(targets, R.id.tv_item_name).equals(List.of("Docs")));
        tap(row(targets, 0));
        await("the folders in Docs", () -> texts(targets, R.id.tv_item_name).equals(List.of("Photos")));
        // The first child of the bottom selection menu holds the buttons, and the second of them
        // confirms the move.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) move.findViewById(R.id.btm_select_menu)).getChildAt(0);
        tap(buttons.getChildAt(1));
        // Confirming while still in Docs, which already holds the file, is refused with the
        // same-directory toast.
        assertEquals(move.getString(R.string.cloud_tips_move_select_same_target_directory), ShadowToast.getTextOfLatestToast());
        tap(row(targets, 0));
        await("Photos opened", () -> texts(targets, R.id.tv_item_name).isEmpty());
        tap(buttons.getChildAt(1));
        // The wait covers both the screen finishing and the store showing the file under Photos.
        await("the move", () -> move.isFinishing() && photos.id.equals(server.store().content(plan.id).catalogId));
        // Robolectric does not deliver results itself, so the move's result is handed back here,
        // and the file list then reloads without the moved file.
        shadowOf(files).receiveResult(moveIntent, shadowOf(move).getResultCode(), null);
        await("the list after the move", () -> texts(rows, R.id.tv_item_name).equals(List.of("Photos")));

        select(rows, 0);
        menu(files, "重命名");
        input("Pictures");
        await("the rename", () -> "Pictures".equals(server.store().catalog(photos.id).name)
                && texts(rows, R.id.tv_item_name).equals(List.of("Pictures")));

        select(rows, 0);
        menu(files, "删除");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        await("the delete", () -> server.store().catalog(photos.id) == null && texts(rows, R.id.tv_item_name).isEmpty());
        // Deleting the folder removes the file moved into it as well.
        assertNull(server.store().content(plan.id));
    }

    @Test
    public void settingsShowMembersRenameWithAvatarNicknameInviteAndDisband() throws Exception {
        String id = group(me, "Trip");
        // The second user joins through an invitation the leader made, as a real member would.
        join(id, me, server.store().signIn("13800000002"));
        CloudSdkShareGroupFileListActivity files = openFiles();
        tap(files.findViewById(R.id.layout_widget_second));
        CloudSdkShareGroupSettingActivity settings = started(CloudSdkShareGroupSettingActivity.class);
        TextView members = settings.findViewById(R.id.tv_group_share_setting_group_member_grid_view_title);
        // The title shows the member count over the group's limit, here 2 of 500.
        await("two members", () -> "群成员（2/500）".equals(members.getText().toString()));
        // The leader's settings offer to disband the group. A member's settings offer to quit
        // instead, as aMemberQuitsTheGroup checks.
        assertEquals("解散共享群", ((TextView) settings.findViewById(R.id.tv_group_share_setting_quit)).getText().toString());

        tap(settings.findViewById(R.id.ll_group_share_setting_group_name));
        CloudSdkEditShareGroupActivity edit = startedForResult(settings, CloudSdkEditShareGroupActivity.class);
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("Beach");
        // Avatar row 2 picks avatar(2).
        tap(row(edit.findViewById(R.id.rv_edit_group_avatar), 2));
        edit.findViewById(R.id.tv_widget_right).performClick();
        await("the rename", () -> edit.isFinishing());
        JsonObject group = groups(me).get(0).getAsJsonObject();
        assertEquals("Beach", group.get("groupName").getAsString());
        assertEquals(avatar(2), group.get("headUrl").getAsString());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> EDITED.equals(i.getAction())));
        // The edit screen's result is passed back, and the settings screen then shows the new
        // name.
        result(settings, edit);
        assertEquals("Beach", ((TextView) settings.findViewById(R.id.tv_group_share_setting_group_name)).getText().toString());

        tap(settings.findViewById(R.id.ll_group_share_setting_my_name_for_group));
        CloudSdkEditShareGroupMemberNameActivity nick = startedForResult(settings, CloudSdkEditShareGroupMemberNameActivity.class);
        ((EditText) nick.findViewById(R.id.et_group_name)).setText("Boss");
        nick.findViewById(R.id.tv_widget_right).performClick();
        await("the nickname", () -> nick.isFinishing());
        assertEquals("Boss", groups(me).get(0).getAsJsonObject().get("nickName").getAsString());
        result(settings, nick);
        assertEquals("Boss", ((TextView) settings.findViewById(R.id.tv_group_share_setting_my_name)).getText().toString());

        // The first cell of the member grid carries the invite-more button.
        tap(row(settings.findViewById(R.id.rv_group_share_setting_group_member_grid_view_content), 0)
                .findViewById(R.id.ll_group_member_setting_grid_view_invite_more));
        assertEquals(CloudSdkQrCodeInviteActivity.class.getName(), next().getComponent().getClassName());

        tap(settings.findViewById(R.id.tv_group_share_setting_quit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        await("the disband", () -> settings.isFinishing());
        assertEquals(0, groups(me).size());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> DELETED.equals(i.getAction())));
    }

    @Test
    public void aMemberQuitsTheGroup() throws Exception {
        Store.User leader = server.store().signIn("13800000002");
        String id = group(leader, "Theirs");
        join(id, leader, me);
        // Opened straight by intent with the group ID, because the member's group list route is
        // not needed here.
        Intent intent = new Intent(app, CloudSdkShareGroupSettingActivity.class).putExtra("groupId", id);
        CloudSdkShareGroupSettingActivity settings = show(CloudSdkShareGroupSettingActivity.class, intent);
        TextView quit = settings.findViewById(R.id.tv_group_share_setting_quit);
        await("the member's settings", () -> "退出共享群".equals(quit.getText().toString()));
        tap(quit);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        await("the quit", () -> settings.isFinishing());
        assertEquals(0, groups(me).size());
        // Quitting removes only my membership, and the leader keeps the group.
        assertEquals(1, groups(leader).size());
    }

    @Test
    public void theLeaderRemovesAMember() throws Exception {
        String id = group(me, "Trip");
        join(id, me, server.store().signIn("13800000002"));
        join(id, me, server.store().signIn("13800000003"));
        CloudSdkShareGroupFileListActivity files = openFiles();
        tap(files.findViewById(R.id.layout_widget_second));
        CloudSdkShareGroupSettingActivity settings = started(CloudSdkShareGroupSettingActivity.class);
        TextView members = settings.findViewById(R.id.tv_group_share_setting_group_member_grid_view_title);
        await("three members", () -> "群成员（3/500）".equals(members.getText().toString()));
        tap(settings.findViewById(R.id.ll_group_share_setting_group_member_grid_view_arrow));
        CloudSdkManageShareGroupMemberActivity manage = startedForResult(settings, CloudSdkManageShareGroupMemberActivity.class);
        RecyclerView rows = manage.findViewById(R.id.rv_group_member);
        int name = R.id.tv_group_share_setting_member_supervisor_item_member_name;
        // Members are listed by masked phone number in sign-in order, with the leader first.
        await("the members", () -> texts(rows, name).equals(List.of("138****0001", "138****0002", "138****0003")));

        // Row 1 is the first invited member. Its selector is ticked, and the title bar's right
        // button removes the ticked members after confirmation.
        tap(row(rows, 1).findViewById(R.id.iv_normal));
        tap(manage.findViewById(R.id.selected_title_bar).findViewById(R.id.tv_widget_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        await("the removal", () -> texts(rows, name).equals(List.of("138****0001", "138****0003")));
        JsonArray left = api(me, "queryMembers", "{\"groupID\":\"" + id + "\"}").getAsJsonArray("memberList");
        assertEquals(2, left.size());
    }

    @Test
    public void aRemovedMemberIsToldAndTheFilesClose() throws Exception {
        Store.User leader = server.store().signIn("13800000002");
        String id = group(leader, "Theirs");
        join(id, leader, me);
        CloudSdkShareGroupFileListActivity files = openFiles();
        RecyclerView rows = files.findViewById(R.id.recyclerview_file_list);
        await("the empty group", () -> files.findViewById(R.id.multi_status_layout).getVisibility() == View.VISIBLE
                && rows.getAdapter().getItemCount() == 0);
        api(leader, "deleteMembers", "{\"groupID\":\"" + id + "\",\"memberAccountList\":[{\"accountName\":\"" + me.account + "\"}]}");

        tap(files.findViewById(R.id.img_widget_right_first));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_upload_newfile));
        // The app learns of the removal only when its next request, here creating a folder, is
        // refused. The resulting dialog's confirm closes the file screen.
        input("Mine");
        await("the not-a-member dialog", () -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            return message != null && "你已不在该共享群中".equals(message.getText().toString());
        });
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(files.isFinishing());
    }

    @Test
    public void aPullUpAfterTheListReloadsShowsTheNextPage() throws Exception {
        // 45 groups fill two pages of 20 and part of a third.
        for (int i = 0; i < 45; i++) {
            group(me, "Group " + i);
        }
        CloudSdkShareGroupActivity list = open();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await("the first page", () -> rows.getAdapter().getItemCount() == 20);
        pullUp(list);
        await("the second page", () -> rows.getAdapter().getItemCount() == 40);

        // Back to the list: it reloads from the first page.
        screens.get(screens.size() - 1).pause().resume();
        await("the reloaded first page", () -> rows.getAdapter().getItemCount() == 20);
        pullUp(list);
        await("the second page again", () -> rows.getAdapter().getItemCount() == 40);
    }

    /** The group list, as the SDK's facade opens it. */
    private CloudSdkShareGroupActivity open() throws InterruptedException {
        McsCloudSDK.getInstance().jumpShareGroupActivity(app);
        return started(CloudSdkShareGroupActivity.class);
    }

    /** The user pulls up at the end of the list: the pull-refresh layout asks for the next page. */
    private static void pullUp(Activity screen) throws Exception {
        // The listener is private, so it is read by reflection and its onUpRefresh is called as a
        // real pull-up would call it.
        Field listener = CloudSdkPullRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((CloudSdkPullRefreshLayout.onRefreshListener) listener.get(screen.findViewById(R.id.pull_refresh_layout))).onUpRefresh();
    }

    /** The group list from its route, then the first group's files. */
    private CloudSdkShareGroupFileListActivity openFiles() throws Exception {
        RecyclerView groups = open().findViewById(R.id.recyclerView);
        // openFiles assumes the user has exactly one group, and it opens that group.
        await("the group", () -> texts(groups, R.id.tv_title).size() == 1);
        tap(row(groups, 0));
        return started(CloudSdkShareGroupFileListActivity.class);
    }

    /** The screen started next (a route starts it after ARouter's interceptors, off the caller's turn). */
    private <T extends Activity> T started(Class<T> type) throws InterruptedException {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, and makes it visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Routes start screens asynchronously, so the check polls until an intent is recorded. The
        // one-slot array carries it out of the lambda.
        await("a screen to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private <T extends Activity> T startedForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The for-result intent must also be the next plain start. Taking it off keeps a later
        // next() from returning it.
        assertEquals(intent, shadowOf(app).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void result(Activity to, Activity finished) {
        // The finished screen's own intent stands for the request it answered, along with its
        // result code and data.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Waits half a second first: the screens take no second tap within 500 ms. */
    private static void tap(View view) throws InterruptedException {
        // 510 ms clears the 500 ms window in which the screens ignore a repeat tap.
        Thread.sleep(510);
        view.performClick();
        TransTestSupport.await("the tap", () -> true);
    }

    private static void select(RecyclerView rows, int position) throws InterruptedException {
        tap(row(rows, position).findViewById(R.id.iv_normal));
    }

    private static void menu(Activity screen, String label) throws InterruptedException {
        ViewGroup menu = screen.findViewById(R.id.bottom_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Menu items are found by their label text rather than their index, so the order of
            // the items does not matter.
            if (label.equals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_btm_tips)).getText().toString())) {
                tap(menu.getChildAt(i));
                return;
            }
        }
        // A missing label fails the test with the label named.
        throw new AssertionError("no " + label + " in the menu");
    }

    /** Types into the input dialog shown last and confirms it. */
    private static void input(String text) throws InterruptedException {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_input)).setText(text);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
    }

    private static View row(RecyclerView rows, int position) {
        // position is a child index among laid-out rows, not an adapter position, so it only
        // reaches rows that fit in the 2000-pixel layout.
        layout(rows);
        return rows.getChildAt(position);
    }

    private static List<String> texts(RecyclerView rows, int id) {
        layout(rows);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows lacking a view with that ID would throw. Every laid-out row of a list here
            // carries it.
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void layout(RecyclerView rows) {
        // An exact 480 by 2000 measure and layout makes RecyclerView create its child rows even
        // though no window draws them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
    }

    private static void await(String what, Check check) throws InterruptedException {
        // Checked exceptions from a check, such as a failed api call, are rethrown unchecked so
        // that TransTestSupport.await's check can run them.
        TransTestSupport.await(what, () -> {
            try {
                return check.holds();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private interface Check {
        boolean holds() throws Exception;
    }

    private String avatar(int index) {
        // avatar(0) is /gateway/avatars/3.png, avatar(1) is 2.png and avatar(2) is 1.png on this
        // server.
        return server.url() + "/gateway/avatars/" + (3 - index) + ".png";
    }

    /** A group this user leads; its ID. */
    private String group(Store.User user, String name) throws Exception {
        // Every seeded group starts with avatar(0) and headType 3, so a later avatar pick shows up
        // as a change.
        return api(user, "createGroup", "{\"groupInfo\":{\"groupName\":\"" + name + "\",\"headType\":3,\"headUrl\":\""
                + avatar(0) + "\"}}").getAsJsonObject("groupInfo").get("groupID").getAsString();
    }

    private JsonArray groups(Store.User user) throws Exception {
        return api(user, "queryGroup", "{}").getAsJsonArray("groupList");
    }

    /** The user opens an invitation to the group that a member made. */
    private void join(String groupId, Store.User inviter, Store.User user) throws Exception {
        // The invitation URL is opened with a GET carrying the joining user's credentials, which
        // makes that user a member.
        String url = api(inviter, "generateInvitationUrl", "{\"groupID\":\"" + groupId + "\"}").get("invitationUrl").getAsString();
        JsonObject reply = send(user, HttpRequest.newBuilder(URI.create(url)).GET());
        assertEquals("0", reply.getAsJsonObject("result").get("resultCode").getAsString());
    }

    /** Calls /isbo/openApi/NAME as this user (another client of the server); the reply must succeed. */
    private JsonObject api(Store.User user, String name, String json) throws Exception {
        JsonObject reply = send(user, HttpRequest.newBuilder(URI.create(server.url() + "/isbo/openApi/" + name))
                .POST(HttpRequest.BodyPublishers.ofString(json)));
        // On failure the whole reply is the assertion message.
        assertEquals(reply.toString(), "0", reply.getAsJsonObject("result").get("resultCode").getAsString());
        return reply;
    }

    private JsonObject send(Store.User user, HttpRequest.Builder request) throws Exception {
        // The token is read from the store on each call, so it is whatever the user's latest
        // sign-in left there.
        String auth = user.account + ":" + server.store().user(user.account).token;
        request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        // Each call uses a new client and parses the reply body as a JSON object.
        String body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
