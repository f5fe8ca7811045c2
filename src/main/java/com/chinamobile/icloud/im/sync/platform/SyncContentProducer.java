/*
 * Builds the body of a sync HTTP request and streams it to the ContentProducer writeTo callback.
 * The constructor chosen fixes an action code, the credentials and at most one payload: a file, a
 * contact string, a list or a VCardProperty. writeTo first emits a key=value text header from
 * createPostBuffer, then the payload that action needs, then "]]END", except on the gzip path when
 * no file was given. Actions 2, 3, 4 and 5 outside verify mode are gzip-compressed, and every
 * other case goes out as plain UTF-8 text. createPostBufferEx builds a richer header in the same
 * BEGIN[[ framing, keyed by the same action codes and the same verify flag.
 */
package com.chinamobile.icloud.im.sync.platform;

import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.util.LogUtils;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

public class SyncContentProducer implements ContentProducer {

	/**
	 * Action code that picks both the header lines and the payload writeTo sends, e.g. 20 sends an
	 * acknowledgement map and 14 sends a JSON list.
	 */
	private int mAction;

	/**
	 * Payload for action 14, serialised as a JSON array.
	 */
	private List<?> mData;

	/**
	 * Verify mode turns actions 2, 4 and 5 into an action=sync, cmd=init header and makes writeTo
	 * send plain text instead of gzip.
	 */
	private boolean mVerify;

	/**
	 * JSON text written unchanged after BEGIN:JSON for actions 13 and 15.
	 */
	private String mContact;

	/**
	 * Raw bytes copied after the header on the gzip path; without a file that path writes nothing
	 * at all.
	 */
	private File mFile;

	private Auth mAuth;

	private static final int IO_BUFFER_SIZE = 4096;
	
	private boolean isData = false;
	
	LogUtils log = new LogUtils();
	
	/**
	 * Holds the contact lists whose map items form the action 20 acknowledgement body; only that
	 * action reads it.
	 */
	private VCardProperty property;

	public SyncContentProducer(int action, Auth auth, File file) {
		this(action, auth);
		this.mFile = file;
	}

	/**
	 * Sets its fields directly rather than chaining; action 20 calls property getters unguarded,
	 * so property must be non-null for that action.
	 */
	public SyncContentProducer(int action, Auth auth,VCardProperty property) {
		this.property = property;
		this.mAction = action;
		this.mAuth = auth;
	}
	
	public SyncContentProducer(int action, Auth auth, String contact) {
		this(action, auth);
		this.mContact = contact;
	}

	public SyncContentProducer(int action, Auth auth) {
		this.mAction = action;
		this.mAuth = auth;
	}
	
	public SyncContentProducer(int action, Auth auth, List<?> data) {
		this(action, auth);
		this.mData = data;
	}

	/**
	 * Carries no payload, so in verify mode writeTo sends only the header and ]]END.
	 */
	public SyncContentProducer(int action, Auth auth, boolean verify) {
		this(action, auth);
		this.mVerify = verify;
	}
	
	/**
	 * Writes BEGIN[[, the user, a fixed client_id=4, device and channel lines, then
	 * action-specific lines, one session line and a blank line that ends the header. A null
	 * channel, sync sign or token becomes an empty value, not the text null. Example: action 3
	 * with enableSync true and token t writes action=qsync, sync_sign, enable_sync=1,
	 * sync_token=t, cmd=send_data. Codes missing from the switch add no action lines.
	 */
	public String createPostBuffer(int action, Auth auth) {
		StringBuffer body = new StringBuffer();
		body.append("BEGIN[[\n");
		body.append("user_id=");
		body.append(auth.getUserId() + "\n");
		body.append("client_id=4\n");
		body.append("device_id=");
		body.append(auth.getDeviceId() + "\n");
		body.append("from=");
		body.append((auth.getChannelId() == null ? "\n" : auth.getChannelId() + "\n"));

		switch (action) {
		case 2:
			if (!mVerify) {
				body.append("action=");
				body.append("sync\n");
				body.append("cmd=send_data\n");
			} else {
				body.append("action=");
				body.append("sync\n");
				body.append("cmd=init\n");
			}
			break;
		case 3:
			body.append("action=");
			body.append("qsync\n");
			body.append("sync_sign=");
			body.append((auth.getSyncSn() == null ? "\n" : auth.getSyncSn()
					+ "\n"));
			body.append("enable_sync=");
			body.append((auth.getEnableSync() ? 1 : 0) + "\n");
			body.append("sync_token=");
			body.append((auth.getToken() == null ? "\n" : auth.getToken()
					+ "\n"));
			body.append("cmd=send_data\n");
			break;
		case 5:
			if (mVerify) {
				body.append("action=");
				body.append("sync\n");
				body.append("cmd=init\n");
			} else {
				body.append("action=");
				body.append("download\n");
				body.append("cmd=send_data\n");
			}
			break;
		case 4:
			if (mVerify) {
				body.append("action=");
				body.append("sync\n");
				body.append("cmd=init\n");
			} else {
				body.append("action=");
				body.append("upload\n");
				body.append("cmd=send_data\n");
			}
			break;
		case 20:
			body.append("action=ack\n");
			body.append("cmd=send_data\n");
			body.append("sync_token=");
			body.append((auth.getToken() == null ? "\n" : auth.getToken()
					+ "\n"));
			
			break;
		case 11:
			body.append("update=ClearDiff");
			body.append("\n");
			body.append("action=queryMcloud");
			body.append("\n");
			break;
		case 13:
		case 14:
			body.append("action=\n");
			body.append("cmd=\n");
			break;
		
		}

		// mcontact_session takes precedence, and the plain session line is written only when it is
		// empty, so exactly one of the two appears.
		if (!TextUtils.isEmpty(auth.getmContact_session())) {
			body.append("mcontact_session=");
			body.append(auth.getmContact_session());
			body.append("\n");
		} else {
			body.append("session=");
			body.append(auth.getSession() + "\n");
		}
		
		// This blank line ends the header block, and the payload follows it directly.
		body.append("\n");
		
		
		log.i(body.toString());
		
		return body.toString();
	}
	
	/**
	 * 创建备份云请求的报文头
	 */
	public String createPostBufferEx(int action, Auth auth){
		// Header for backup requests: device details from Build, and the client version from
		// ContactManager when the Auth has none. uuid appears only for a non-null device id and
		// syncSn only when auto sync is on, while a null token or aoi_token becomes an empty
		// value.
		StringBuilder sb = new StringBuilder();
		sb.append("BEGIN[[").append("\n");
		sb.append("user_id_139=").append(auth.getUserId()).append("\n");
		sb.append("user_id=").append(auth.getUserId()).append("\n");
		sb.append("user=").append(auth.getUsername()).append("\n");
		sb.append("imei=").append(auth.getImei()).append("\n");
		sb.append("brand=").append(Build.BRAND).append("\n");
		sb.append("model=").append(Build.MODEL).append("\n");
		sb.append("os=").append(Build.VERSION.RELEASE).append("\n");
		sb.append("type=").append("android_beta").append("\n");
		sb.append("platform=").append("mcontact").append("\n");
		sb.append("client_id=").append("4").append("\n");
		sb.append("version=").append(
				TextUtils.isEmpty(auth.getApkVersion()) ? ContactManager.getVersion(null) : auth.getApkVersion()
				).append("\n");
		sb.append("from=").append(ContactManager.getInstance().getFrom()).append("\n");
		if(auth.getDeviceId() != null){
			sb.append("uuid=").append(auth.getDeviceId()).append("\n");
		}
		
		if(auth.isAutoSync()){
			sb.append("syncSn=").append(auth.getSyncSn()).append("\n");
		}
		sb.append("token=").append((auth.getToken() == null ? "" : auth.getToken())).append("\n");
		sb.append("aoi_token=").append(auth.getAoiToken() != null ? auth.getAoiToken() : "").append("\n");
		sb.append("sendSms=").append("no").append("\n");
		
		// Each case writes update=ClearDiff or noClearDiff plus an action name, except 20, which
		// writes only action=ack; codes not listed add neither line.
		switch (action) {
		case 2:
			sb.append("update=noClearDiff").append("\n");
			sb.append("action=syncMcloud\n");
			break;
		case 3:
			sb.append("update=noClearDiff").append("\n");
			sb.append("action=qsyncMcloud").append("\n");
			sb.append("enableSync=").append(auth.getEnableSync()).append("\n");
			break;
		case 4:
			sb.append("update=ClearDiff").append("\n");
			sb.append("action=uploadMcloud").append("\n");
			break;
		case 5:
			sb.append("update=ClearDiff").append("\n");
			sb.append("action=downloadMcloud").append("\n");
			break;
		case 11:
			sb.append("update=ClearDiff").append("\n");
			sb.append("action=queryMcloud").append("\n");
			break;
		case 20:
			sb.append("action=ack").append("\n");
			break;
		case 14:
			sb.append("update=ClearDiff").append("\n");
			sb.append("action=deleteMcloud").append("\n");
			break;
		case 13:
			sb.append("update=noClearDiff").append("\n");
			sb.append("action=upload").append("\n");
			break;
		case 15:
			sb.append("update=ClearDiff").append("\n");
			sb.append("action=replace").append("\n");
			break;
		}
		
		
		// Unlike createPostBuffer, cmd here depends only on mVerify, whatever the action.
		sb.append("cmd=").append(mVerify ? "init" : "send_data").append("\n");
		// The header ends with a blank line only when a session is present. With session s and
		// mcontact_session m the tail is session=s, mcontact_session=m and a blank line; with only
		// s it is session=s and a blank line; with neither there is no blank line.
		if (!TextUtils.isEmpty(auth.getSession())) {
			sb.append("session=").append(auth.getSession()).append("\n");
			if (TextUtils.isEmpty(auth.getmContact_session())) sb.append("\n");
		} if(!TextUtils.isEmpty(auth.getmContact_session())){
			sb.append("mcontact_session=").append(auth.getmContact_session()).append("\n");
			sb.append("\n");
		}
		return sb.toString();
	}

	@Override
    public void writeTo(OutputStream os) throws IOException {
		log.i("writeTo:");
		// Actions 2 to 5 outside verify mode carry a file payload, and the header is compressed
		// inside the same gzip stream.
		if (!mVerify
				&& (mAction == 2 || mAction == 5
						|| mAction == 4 || mAction == 3)) {
			GZIPOutputStream gos = new GZIPOutputStream(new BufferedOutputStream(os));
			if (mFile != null) {
				gos.write(createPostBuffer(mAction, mAuth).getBytes());
				FileInputStream fis = new FileInputStream(mFile);
				// available() sizes both the buffer and each read; for an empty file nothing is
				// read, and only the header and ]]END are compressed.
				int size = fis.available();
				BufferedInputStream bis = null;
				if (size > 0) {
					byte[] buffer = new byte[fis.available()];
					bis = new BufferedInputStream(fis, size);
					int n = -1;
					while ((n = bis.read(buffer, 0, size)) != -1) {
						gos.write(buffer, 0, n);
					}
				}
				gos.write("]]END".getBytes());
				if (bis != null) {
					bis.close();
				} else {
					fis.close();
				}
				gos.flush();
				// Closing the gzip stream writes its trailer and also closes os.
				gos.close();
			}
		} else {
			// Plain UTF-8 path for verify mode and for every code other than 2 to 5.
			OutputStreamWriter osWriter = new OutputStreamWriter(os, "UTF-8");
			osWriter.write(createPostBuffer(mAction, mAuth));
			// A JSON payload is framed as BEGIN:JSON, the data, a newline, END:JSON and ]]END;
			// actions 14, 13 and 15 share the closing lines below.
			if (mAction == 14 && mData != null) {
				if (mData == null) {
					osWriter.write("]]END");
					osWriter.flush();
					return;
				}
				osWriter.write("BEGIN:JSON");
				JSONArray array = new JSONArray(mData);
				osWriter.write(array.toString());
			} else if (mAction == 13 && mContact != null) {
				if (mContact == null) {
					osWriter.write("]]END");
					osWriter.flush();
					return;
				}
				osWriter.write("BEGIN:JSON");
				osWriter.write(mContact);
			} else if (mAction == 15 && mContact != null) {
				if (mContact == null) {
					osWriter.write("]]END");
					osWriter.flush();
					return;
				}
				osWriter.write("BEGIN:JSON");
				osWriter.write(mContact);
			} else {
				// Action 20 writes each contact's map item between BEGIN:MAP and END:MAP, new
				// contacts first, then updated, then deleted, and skips any null list.
				if(mAction == 20){
					osWriter.write("BEGIN:MAP\n");
					if(property.getNewContacts() != null){
						for (RawContact con : property.getNewContacts()) {
							String item = con.getMApItem();
							log.i(item);
							osWriter.write(con.getMApItem());
							
						}
					}
					
					if(property.getUpdateContacts() != null){
						for(RawContact con : property.getUpdateContacts()){
							osWriter.write(con.getMApItem());
						}
					}
					
					if(property.getDeleteContacts() != null){
						for(RawContact con : property.getDeleteContacts()){
							osWriter.write(con.getMApItem());
						}
					}
					
					osWriter.write("END:MAP\n");
				}
				osWriter.write("]]END");
				osWriter.flush();
				return;
			}
			osWriter.write("\n");
			osWriter.write("END:JSON");
			osWriter.write("\n");
			osWriter.write("]]END");
			osWriter.flush();
		}
	}
}
