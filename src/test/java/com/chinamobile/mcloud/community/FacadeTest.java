/*
 * Calls McsCloudSDK's facade methods directly, without screens, and compares each callback's
 * answer with what the StandInServer store holds. It covers disk space, the family list,
 * invitations, adding and deleting members, paging a family listing, and upload, listing and
 * download in the personal cloud, a group and a family. setUp gives each test a fresh server and a
 * signed-in user, while the SDK singleton is shared. Every call answers through a callback, so
 * results go into AtomicReferences, and each test waits for them before asserting. A reference is
 * reset to null before reuse, so a wait cannot pass on the previous answer.
 */
package com.chinamobile.mcloud.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.chinamobile.mcloud.community.manager.CloudSdkFamilyManager;
import com.chinamobile.mcloud.community.manager.McsCloudSDK;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecloudmember.DeleteCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.querycloudmember.QueryCloudMemberRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.queryfamilycloud.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.wechatinvitation.WechatInvitationRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.EntryApi;
import standin.StandInServer;
import standin.Store;

/** The facade's calls answer with what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class FacadeTest {
    /**
     * The facade is the process-wide singleton, not an instance owned by this test.
     */
    private final McsCloudSDK sdk = McsCloudSDK.getInstance();
    private StandInServer server;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        server = EntryTestSupport.server();
        user = EntryTestSupport.signIn(server, "13800000401");
    }

    @After
    public void tearDown() {
        EntryTestSupport.tearDown();
    }

    @Test
    public void diskInfoAndTheFamilyAndItsMembers() throws Exception {
        // With one three-byte file stored, both disk callbacks are expected to report ok, 10239
        // free and 10240 total.
        server.store().addContent(user.rootId(), "a.bin", 3, new byte[] {1, 2, 3});
        AtomicReference<long[]> personal = new AtomicReference<>();
        AtomicReference<long[]> family = new AtomicReference<>();
        // The ok flag becomes 1 or 0 so the whole answer fits in one long array and one
        // assertEquals.
        sdk.getFileDiskInfo((ok, free, total) -> personal.set(new long[] {ok ? 1 : 0, free, total}));
        sdk.getFamilyDiskInfo((ok, free, total) -> family.set(new long[] {ok ? 1 : 0, free, total}));
        EntryTestSupport.await("the disk info", () -> personal.get() != null && family.get() != null);
        assertArrayEquals(new long[] {1, 10239, 10240}, personal.get());
        assertArrayEquals(new long[] {1, 10239, 10240}, family.get());

        String cloudId = EntryTestSupport.album(server, user, "createFamilyCloud", "{\"cloudName\":\"家\"}").get("cloudID").getAsString();
        AtomicReference<Object> answer = new AtomicReference<>();
        sdk.getFamilyList(null, new PageInfo(20, 1), familyList(answer));
        EntryTestSupport.await("the families", () -> answer.get() != null);
        // The user has only the family just created, so it must be first in the list.
        assertEquals(cloudId, ((QueryFamilyCloudRsp) answer.get()).familyCloudList.get(0).cloudID);

        answer.set(null);
        sdk.invitationFamilyMember(cloudId, invitation(answer));
        EntryTestSupport.await("the invitation", () -> answer.get() != null);
        // The invitation code the SDK returns is used by a second account to join through
        // addCloudMember, which makes two members: the creator and the joiner.
        String code = ((WechatInvitationRsp) answer.get()).invitationCode;
        EntryTestSupport.album(server, server.store().signIn("13800000402"), "addCloudMember", "{\"invitationCode\":\"" + code + "\"}");
        answer.set(null);
        sdk.getFamilyMemberList(cloudId, new PageInfo(20, 1), members(answer));
        EntryTestSupport.await("the members", () -> answer.get() != null);
        assertEquals(2, ((QueryCloudMemberRsp) answer.get()).cloudMemberList.size());

        // The member to delete is named by account and accountType "1", the same pair the joining
        // account signed in with.
        CommonAccountInfo member = new CommonAccountInfo();
        member.account = "13800000402";
        member.accountType = "1";
        answer.set(null);
        sdk.deleteFamilyMember(cloudId, Collections.singletonList(member), deletion(answer));
        EntryTestSupport.await("the deletion", () -> answer.get() != null);
        // A failure would leave the string "failed" in the reference, so the type check tells
        // success from failure.
        assertTrue(answer.get() instanceof DeleteCloudMemberRsp);
        answer.set(null);
        sdk.getFamilyMemberList(cloudId, new PageInfo(20, 1), members(answer));
        EntryTestSupport.await("the members", () -> answer.get() != null);
        // After the deletion only the creator remains.
        assertEquals(1, ((QueryCloudMemberRsp) answer.get()).cloudMemberList.size());
    }

    @Test
    public void filesGoUpAreListedAndComeDownInThePersonalCloudAGroupAndAFamily() throws Exception {
        // The local note holds "cloud note", ten bytes, and download waits for exactly that
        // length.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(local.toPath(), "cloud note".getBytes("UTF-8"));
        String groupId = EntryApi.newGroup(server, user.account, "群");
        String cloudId = EntryTestSupport.album(server, user, "createFamilyCloud", "{\"cloudName\":\"家\"}").get("cloudID").getAsString();

        AtomicReference<McsContentInfo> up = new AtomicReference<>();
        // A failed upload stores an empty McsContentInfo, so the wait still ends and the
        // comparisons after it decide the result.
        sdk.uploadFile("", local.getPath(), (ok, info) -> up.set(ok ? info : new McsContentInfo()));
        EntryTestSupport.await("the upload", () -> up.get() != null);
        AtomicReference<List<McsContentInfo>> files = new AtomicReference<>();
        sdk.getFileDisk(1, 20, "", (ok, folders, list) -> files.set(list));
        EntryTestSupport.await("the listing", () -> files.get() != null);
        // The uploaded file must be the first entry of the personal listing.
        assertEquals(up.get().contentID, files.get().get(0).contentID);
        // The personal download takes one path, root id plus "/" plus content id. The group and
        // family downloads take the space id and the content id separately.
        File personal = download(dir -> sdk.downloadFile(user.rootId() + "/" + up.get().contentID, dir, ok -> { }));
        assertEquals("cloud note", new String(Files.readAllBytes(personal.toPath()), "UTF-8"));

        up.set(null);
        sdk.uploadShareGroupFile(groupId, "", local.getPath(), (ok, info) -> up.set(ok ? info : new McsContentInfo()));
        EntryTestSupport.await("the group upload", () -> up.get() != null);
        files.set(null);
        sdk.getShareGroupDisk(1, 20, groupId, "", (ok, folders, list) -> files.set(list));
        EntryTestSupport.await("the group listing", () -> files.get() != null);
        assertEquals(up.get().contentID, files.get().get(0).contentID);
        File group = download(dir -> sdk.downloadShareGroupFile(groupId, up.get().contentID, dir, ok -> { }));
        assertEquals("cloud note", new String(Files.readAllBytes(group.toPath()), "UTF-8"));

        up.set(null);
        sdk.uploadFamilyFile(cloudId, "", local.getPath(), (ok, info) -> up.set(ok ? info : new McsContentInfo()));
        EntryTestSupport.await("the family upload", () -> up.get() != null);
        AtomicReference<String> listed = new AtomicReference<>();
        // The family listing holds CloudContent, so only the first entry's contentID is taken
        // inside the callback.
        sdk.getFamilyDisk(1, 20, cloudId, "", (ok, folders, list) -> listed.set(list.get(0).contentID));
        EntryTestSupport.await("the family listing", () -> listed.get() != null);
        assertEquals(up.get().contentID, listed.get());
        File family = download(dir -> sdk.downloadFamilyFile(cloudId, listed.get(), dir, ok -> { }));
        assertEquals("cloud note", new String(Files.readAllBytes(family.toPath()), "UTF-8"));
    }

    @Test
    public void aFamilyFolderRangeGivesTheEntriesOfThatRange() throws Exception {
        String cloudId = EntryTestSupport.album(server, user, "createFamilyCloud", "{\"cloudName\":\"家\"}").get("cloudID").getAsString();
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) {
            File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(local.toPath(), name.getBytes("UTF-8"));
            AtomicReference<McsContentInfo> up = new AtomicReference<>();
            sdk.uploadFamilyFile(cloudId, "", local.getPath(), (ok, info) -> up.set(ok ? info : new McsContentInfo()));
            // Each upload is awaited before the next begins, so the three files go in one after
            // another.
            EntryTestSupport.await("the family upload", () -> up.get() != null);
        }
        AtomicReference<List<CloudContent>> all = new AtomicReference<>();
        sdk.getFamilyDisk(1, 3, cloudId, "", (ok, folders, list) -> all.set(list));
        EntryTestSupport.await("the whole listing", () -> all.get() != null);
        // The range 1 to 3 must return all three uploads.
        assertEquals(3, all.get().size());

        AtomicReference<List<CloudContent>> range = new AtomicReference<>();
        sdk.getFamilyDisk(2, 3, cloudId, "", (ok, folders, list) -> range.set(list));
        EntryTestSupport.await("the range", () -> range.get() != null);
        // Starting at 2 must give the second and third entries of the full listing, for example
        // indexes 1 and 2. The null stands in when only one entry comes back, so the assertion
        // reports a mismatch instead of throwing on a missing index.
        assertEquals(Arrays.asList(all.get().get(1).contentID, all.get().get(2).contentID),
                Arrays.asList(range.get().get(0).contentID, range.get().size() > 1 ? range.get().get(1).contentID : null));
    }

    /** Starts a download into a new folder and waits for the file in it. */
    private static File download(java.util.function.Consumer<String> start) throws Exception {
        // Each download gets its own new temporary folder, so an earlier download cannot satisfy
        // the wait.
        File dir = Files.createTempDirectory("download").toFile();
        start.accept(dir.getPath());
        // The file name and expected length are fixed, so this helper only fits downloads of the
        // note uploaded above.
        File file = new File(dir, "note.txt");
        EntryTestSupport.await("the download", () -> file.length() == "cloud note".length());
        return file;
    }

    /**
     * Each of these callback adapters puts the success response, or the string "failed", into the
     * shared reference, so a wait ends either way and the caller's cast shows which it was.
     */
    private static CloudSdkFamilyManager.FamilyListCallback familyList(AtomicReference<Object> answer) {
        return new CloudSdkFamilyManager.FamilyListCallback() {
            @Override
            public void onSuccess(QueryFamilyCloudRsp rsp) {
                answer.set(rsp);
            }

            @Override
            public void onFailed() {
                answer.set("failed");
            }
        };
    }

    private static CloudSdkFamilyManager.MemberCallback members(AtomicReference<Object> answer) {
        return new CloudSdkFamilyManager.MemberCallback() {
            @Override
            public void onSuccess(QueryCloudMemberRsp rsp) {
                answer.set(rsp);
            }

            @Override
            public void onFailed() {
                answer.set("failed");
            }
        };
    }

    private static CloudSdkFamilyManager.InvitationMemberCallback invitation(AtomicReference<Object> answer) {
        return new CloudSdkFamilyManager.InvitationMemberCallback() {
            @Override
            public void onSuccess(WechatInvitationRsp rsp) {
                answer.set(rsp);
            }

            @Override
            public void onFailed() {
                answer.set("failed");
            }
        };
    }

    private static CloudSdkFamilyManager.DeleteMemberCallback deletion(AtomicReference<Object> answer) {
        return new CloudSdkFamilyManager.DeleteMemberCallback() {
            @Override
            public void onSuccess(DeleteCloudMemberRsp rsp) {
                answer.set(rsp);
            }

            @Override
            public void onFailed() {
                answer.set("failed");
            }
        };
    }
}
