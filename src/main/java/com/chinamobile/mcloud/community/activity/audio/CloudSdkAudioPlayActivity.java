/*
 * Plays one cloud audio item that arrives as a McsContentInfo in the "data" intent extra, using a
 * local uploaded or downloaded copy when one exists and the online presentURL otherwise. initData
 * picks the source and fills the title, taps on the play control go through onClick into doPlay,
 * which builds and prepares a MediaPlayer, and a self-reposting runnable moves the seek bar and
 * elapsed time about once a second. The fields position, seconds, isEnd and resumeOnReturn are
 * shared by the click handler, the player callbacks and the lifecycle methods to choose between
 * resuming and rebuilding. doRelease tears the player down on the back key, the back icon and
 * destroy.
 */
package com.chinamobile.mcloud.community.activity.audio;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkLoadingLayout;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;

import java.io.IOException;
import java.text.DecimalFormat;

@Route(path = "/community/cloudSdk/CloudSdkAudioPlayActivity")
public class CloudSdkAudioPlayActivity extends CloudSdkBaseActivity implements View.OnClickListener {
    private TextView tvLeft , tvRight ;
    private SeekBar seekBar ;
    private ImageView ivBack, ivPlay ;
    private String filePath ;
    private CloudSdkLoadingLayout loading;
    private TextView tvTitle;
    private TextView tvTitleSize;
    private View rlTop ;
    private MediaPlayer mediaPlayer ;
    private McsContentInfo data ;
    int seconds ; // 总长度，进度条的最大值。
    int position ; // 点击的时候 当前进度
    boolean isEnd ; // 是否播放结束.
    boolean resumeOnReturn ; // 离开页面时是否正在播放

    /**
     * The item is stored under "data", the key initData reads back with getSerializableExtra.
     */
    public static Intent getIntent(Context context, McsContentInfo data){
        Intent intent = new Intent(context, CloudSdkAudioPlayActivity.class);
        intent.putExtra("data", data);
        return intent ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_sdk_audio_play_activity);
        // initView has to run first because initData writes into tvTitle and tvTitleSize, which
        // are looked up there.
        initView();
        initData();
    }
    private void initData() {
        data = (McsContentInfo) getIntent().getSerializableExtra("data");
        // With no item or an empty presentURL the screen shows a toast and finishes, so the source
        // and title setup below is skipped.
        if(data == null || TextUtils.isEmpty(data.presentURL)) {
            showToast("音频转码中，请稍后重试");
            finish();
        }else {
            // 优先使用本地已上传或已下载的文件，否则播放在线地址
            filePath = UploadUtil.getInstance().getFilePathByContentId(data.contentID);
            if(filePath == null || "".equals(filePath)) filePath = DownLoadUtil.getInstance().getFilePathByContentId(data.contentID);
            if(filePath == null || "".equals(filePath)) filePath = data.presentURL;
            String name = data.contentName;
            // Names longer than 14 characters keep their first 6 and last 6 characters around
            // "...", so a 20-character name is shown as 15 characters.
            if(name.length() > 14){
                name = name.substring(0, 6)+ "..." + name.substring(name.length() - 6);
            }
            tvTitle.setText(name);
            String title ;
            if(TextUtils.isEmpty(data.contentSize)){
                title = "" ;
            }else {
                // contentSize is parsed as a byte count and integer-divided to whole KB, then
                // divided again to MB with one decimal. For example, "512000" gives 500, then
                // 0.488, which "#.0" formats as ".5", and the next line makes it "0.5". A
                // non-numeric or larger-than-int size makes parseInt throw.
                double size = Integer.parseInt(data.contentSize) / 1024;
                DecimalFormat format = new DecimalFormat("#.0");
                String sizeTitle =  format.format(size/1024);
                if(sizeTitle.startsWith(".")) sizeTitle = "0" + sizeTitle ;
                title = "(" + sizeTitle + "MB)";
            }
            tvTitleSize.setText(name + title);
        }

    }
    private void initView() {
        loading = findViewById(R.id.loading);
        ivBack = findViewById(R.id.ivBack);
        rlTop = findViewById(R.id.rlTop);
        ivPlay = findViewById(R.id.ivPlayContainer);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitleSize = findViewById(R.id.tvTitleSize);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        seekBar = findViewById(R.id.progress);
        ivBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        SystemUtil.resizeTitleBar(rlTop);
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, true);
        loading.setTipsColor(getResources().getColor(R.color.color_cloud_progress_dialog_spinner_color));
        loading.setLoadingBackgroudColor(ContextCompat.getColor(this, com.chinamobile.mcloud.sdk.base.R.color.base_progress_background_color));
        loading.setLoadingForegroudColor(getResources().getColor(R.color.base_progress_color_blue));
        loading.setLoadingDrawable(com.chinamobile.mcloud.sdk.base.R.mipmap.icon_cloud_loading_cloud);
        loading.setTips("加载中...");
    }

    /**
     * Each tick reads the position in whole seconds and updates the seek bar and tvLeft. It
     * reposts itself while the position has not passed the duration. Once the player is released
     * and set to null, the tick stops without reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(mediaPlayer == null) return;
            position = mediaPlayer.getCurrentPosition() / 1000;
            if(position <= seconds) {
                tvLeft.postDelayed(this, 1000);
                seekBar.setProgress(position);
                tvLeft.setText(getTime(position));
            } else {
                tvLeft.removeCallbacks(this);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player is released before default back handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doRelease();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            doRelease();
            finish();
        } else if (id == R.id.ivPlayContainer) {
            // The first tap has no player yet, so it builds and prepares one.
            if(mediaPlayer == null){
                doPlay();
            }else {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    ivPlay.setImageResource(R.mipmap.play_blue_music);
                    tvLeft.removeCallbacks(runnable);
                }else {
                    // A paused player resumes in place when the position is positive, or when it
                    // is 0 and playback has not ended (paused within the first second). Otherwise,
                    // including after completion, which sets isEnd and resets position to 0,
                    // doPlay rebuilds the player from the start.
                    if(position <= 0){
                        if(position == 0 && !isEnd){
                            mediaPlayer.start();
                            ivPlay.setImageResource(R.mipmap.pause_blue_music);
                            tvLeft.postDelayed(runnable, 1000);
                        }else {
                            doPlay();
                        }
                    }else {
                        mediaPlayer.start();
                        ivPlay.setImageResource(R.mipmap.pause_blue_music);
                        tvLeft.postDelayed(runnable, 1000);
                    }
                }
            }
        }
    }

    private void doPlay() {
        // Only the online source needs a network. Without one, the method returns and leaves the
        // player state as it was.
        if(TextUtils.equals(filePath, data.presentURL) && !NetworkUtil.isActiveNetworkConnected(this)){
            showToast(" 网络异常，请检查网络后重试");
            return;
        }
        //播放
        try {
            // The player is rebuilt when there is none, when playback ended, or when no duration
            // is known yet (seconds is 0 before a prepare succeeds). Any old instance is released
            // first so only one player is ever held.
            if(mediaPlayer == null || isEnd || seconds <= 0) {
                loading.setVisibility(View.VISIBLE);
                if(mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("onError", "onError  what = " + what + "  extra ="+extra);
                        loading.setVisibility(View.GONE);
                        ivPlay.setImageResource(R.mipmap.play_blue_music);
                        tvLeft.removeCallbacks(runnable);
                        showToast("播放失败，请稍后重试");
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    // These two values steer the next play tap through doPlay into a fresh player.
                    isEnd = true;
                    position = 0;
                    tvLeft.setText(getTime(seconds));
                    seekBar.setProgress(seconds);
                    tvLeft.removeCallbacks(runnable);
                    ivPlay.setImageResource(R.mipmap.play_blue_music);
                });
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user seek. Progress is in seconds, so it is multiplied
                        // by 1000 for seekTo. Ticks are removed during the drag so they cannot
                        // move the thumb back, and they are reposted on release.
                        if(fromUser){
                            tvLeft.removeCallbacks(runnable);
                            position = seekBar.getProgress();
                            tvLeft.setText(getTime(position));
                            mediaPlayer.seekTo(position * 1000);
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) { }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        tvLeft.postDelayed(runnable, 1000);
                    }
                });
                // isEnd is cleared only after a new player exists, so a failed setDataSource
                // leaves the ended state for the next tap to retry.
                isEnd = false;
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    loading.setVisibility(View.GONE);
                    // The duration in milliseconds is truncated to whole seconds. For example,
                    // 185400 ms gives 185, which sets a seek bar max of 185 and tvRight "03:05".
                    // Playback and ticking begin only here, once the asynchronous prepare has
                    // finished.
                    seconds = mp.getDuration() / 1000;
                    seekBar.setMax(seconds);
                    tvRight.setText(getTime(seconds));
                    ivPlay.setImageResource(R.mipmap.pause_blue_music);
                    mp.start();
                    tvLeft.postDelayed(runnable, 1000);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // The half-built player is released and nulled, so the next tap starts over through
            // doPlay.
            loading.setVisibility(View.GONE);
            if(mediaPlayer != null){
                mediaPlayer.release();
                mediaPlayer = null;
            }
            showToast("播放失败，请稍后重试");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This records whether playback was running when the screen left the foreground, together
        // with its position in seconds, for onResume to check.
        resumeOnReturn = false;
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                resumeOnReturn = true;
                position = mediaPlayer.getCurrentPosition() / 1000;
                mediaPlayer.pause();
                ivPlay.setImageResource(R.mipmap.play_blue_music);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts only when it was running at pause time and a positive position was
        // recorded. A player left at 0 or paused by the user stays paused.
        if(mediaPlayer != null&&position>0&&resumeOnReturn){
            resumeOnReturn = false;
            ivPlay.setImageResource(R.mipmap.pause_blue_music);
            mediaPlayer.start();
            tvLeft.postDelayed(runnable, 1000);
        }
    }

    /**
     * The null check makes repeated calls harmless, since both the back key path and onDestroy can
     * reach here. Removing the callbacks stops the progress ticks for the discarded player.
     */
    private void doRelease(){
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            tvLeft.removeCallbacks(runnable);
        }
    }

    /**
     * Formats seconds as zero-padded minutes and seconds. For example, 185 gives "03:05" and 6000
     * gives "100:00", because minutes above 99 print all their digits.
     */
    private String getTime(int seconds){
        int m = (int) Math.floor(seconds / 60f);
        int s = seconds % 60 ;
        String sm = m>9?(m+""):("0"+m) , ss = s>9?(s+""):("0"+s);
        return sm + ":" + ss ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doRelease();
    }

    @Override
    protected void handleMessage(Message msg) {}
}
