/*
 * Plays one cloud video full screen, using a MediaPlayer that draws on a SurfaceView, and chooses
 * among up to three quality URLs or a file already on the device. Intent extras supply the content
 * record and an auto-play flag. initData resolves the URLs and the thumbnail, and surfaceCreated
 * builds the player and wires its listeners, so playback can start only once the surface exists.
 * Picking a quality stores the URL and view id, doPrepareUrl prepares it asynchronously, and
 * onPrepared starts play. The position is kept in whole seconds in one shared field that the
 * poller, seek bar, pause, resume and surface loss all read or write.
 */
package com.chinamobile.mcloud.community.activity.video;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chinamobile.mcloud.community.R;
import com.chinamobile.mcloud.sdk.base.base.CloudSdkBaseActivity;
import com.chinamobile.mcloud.sdk.base.data.McsContentInfo;
import com.chinamobile.mcloud.sdk.base.util.NetworkUtil;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.base.widget.CloudSdkLoadingLayout;
import com.chinamobile.mcloud.sdk.common.util.CloudSdkDialogUtil;
import com.chinamobile.mcloud.sdk.common.widget.CloudSdkBaseDialog;
import com.chinamobile.mcloud.sdk.trans.download.DownLoadUtil;
import com.chinamobile.mcloud.sdk.trans.util.UploadUtil;
import com.chinamobile.mcloud.sdk.trans.util.engine.Glide3Engine;
import com.chinamobile.mcloud.sdk.trans.util.engine.ImageEngineManager;
import com.chinamobile.mcloud.sdk.trans.util.file.FileToolUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a route target so it can be opened by path. The activity is its own click, surface
 * and player listener, so those callbacks run on this instance and share its fields.
 */
@Route(path = "/community/cloudSdk/CloudSdkVideoPlayActivity")
public class CloudSdkVideoPlayActivity extends CloudSdkBaseActivity implements View.OnClickListener, SurfaceHolder.Callback
        , MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
    private CloudSdkLoadingLayout loading;
    private ImageView ivBack, ivPic, ivArrow, ivChange, ivPlay, ivPlayCenter;
    private TextView tvTitle, tvMenu, tvMenu1, tvNet, tvHigh, tvNormal, tvSuper, tvLeft, tvRight;
    private View rl, llMenu, rlTop, cover, llNormal, llSuper;
    private SeekBar seekBar;
    /**
     * views holds the two bars that the cover tap shows and hides together. menus holds the three
     * quality labels, and their selected state marks the active one.
     */
    private List<View> views;
    private List<View> menus;
    /**
     * The source currently loaded into the player. It stays empty until a quality is chosen, and
     * doClickPlayBtn uses that to tell a first play from a resume.
     */
    private String url;

    private boolean isShowView = true;
    /**
     * Set by doPlayType to true when url lacks the "http" prefix; while true, the quality menu
     * stays hidden in both orientations.
     */
    private boolean isLocal = true;

    /**
     * Playback position in whole seconds, on the same scale as the seek bar; it is multiplied by
     * 1000 before every seekTo.
     */
    private int position = 0;

    McsContentInfo data;

    /**
     * Set when the surface goes away, so the next surfaceCreated reattaches the existing player
     * and re-prepares it instead of building a new one.
     */
    boolean isSurfaceDestroyed = false;
    /**
     * True when a quality is picked before anything has loaded. doPlayType then only records the
     * choice, and the next play click prepares it.
     */
    boolean isFirstChange = false;
    boolean isFirst = true;
    boolean islandscape = false;
    boolean isShowMenu = false;
    CloudSdkBaseDialog dialog = null;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * Duration in whole seconds, set in onPrepared. It is the seek bar maximum and the end marker
     * for the progress poller.
     */
    int seconds;
    /**
     * View id of the chosen quality label, replayed through doPlayType after the surface is
     * recreated.
     */
    int type;
    String title;
    String titleLandscape;
    private String urlSuper, urlHight, urlNormal;
    public MediaPlayer mediaPlayer;
    private boolean isAutoPlay;

    /**
     * Surface size in portrait terms: when the surface is created in landscape, the view's width
     * and height are swapped on storing, and changeVideoSize swaps them back when comparing.
     */
    private int surfaceWidth, surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    /**
     * True when all three quality URLs are empty; any play attempt then shows a transcoding toast
     * and closes the screen.
     */
    private boolean isNoPlayUrl;

    /**
     * The content record travels as the Serializable extra "data". This form leaves isAutoPlay
     * unset, which initData reads as false.
     */
    public static Intent getIntent(Context context, McsContentInfo contentInfo) {
        Intent intent = new Intent(context, CloudSdkVideoPlayActivity.class);
        intent.putExtra("data", contentInfo);
        return intent;
    }

    /**
     * Same as above, and also sets the auto-play flag that initData reads and surfaceCreated acts
     * on.
     */
    public static Intent getIntent(Context context, McsContentInfo contentInfo, boolean isAutoPlay) {
        Intent intent = new Intent(context, CloudSdkVideoPlayActivity.class);
        intent.putExtra("data", contentInfo);
        intent.putExtra("isAutoPlay", isAutoPlay);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_sdk_video_play_activity1);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loading = findViewById(R.id.loading);
        surfaceView = findViewById(R.id.surfaceView);
        tvNet = findViewById(R.id.tvNet);
        tvTitle = findViewById(R.id.tvTitle);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        tvMenu = findViewById(R.id.tvMenu);
        tvMenu1 = findViewById(R.id.tvMenu1);
        tvSuper = findViewById(R.id.tvSuper);
        tvHigh = findViewById(R.id.tvHigh);
        tvNormal = findViewById(R.id.tvNormal);
        ivBack = findViewById(R.id.ivBack);
        ivPic = findViewById(R.id.ivPic);
        ivArrow = findViewById(R.id.ivArrow);
        ivPlayCenter = findViewById(R.id.ivPlayCenter);
        ivChange = findViewById(R.id.ivChange);
        ivPlay = findViewById(R.id.ivPlay);
        rl = findViewById(R.id.rl);
        llMenu = findViewById(R.id.llMenu);
        rlTop = findViewById(R.id.rlTop);
        cover = findViewById(R.id.cover);
        llNormal = findViewById(R.id.llNormal);
        llSuper = findViewById(R.id.llSuper);
        seekBar = findViewById(R.id.progress);
        // Moves the top bar's content below the status bar, which translucentStatusBar lets
        // content draw under.
        resizeTitleBar(rlTop, isLandscape());
        SystemUtil.translucentStatusBar(this);
        SystemUtil.refreshStatusBarTextColor(this, false);
        setOnClick(ivBack, ivPlay, ivChange, ivPlayCenter, tvMenu, tvMenu1, tvSuper, tvHigh, tvNormal, cover, tvNet);

    }

    /**
     * Adds the status bar height to the top bar's padding in portrait and subtracts it in
     * landscape. onConfigurationChanged calls it only when the orientation actually flips, so each
     * call undoes the last one. Before KitKat the padding is left alone.
     */
    private void resizeTitleBar(View rlTop, boolean islandscape) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int paddingTop = islandscape ? rlTop.getPaddingTop() - SystemUtil.getStatusBarHeight(this) : rlTop.getPaddingTop() + SystemUtil.getStatusBarHeight(this);
            rlTop.setPadding(rlTop.getPaddingLeft(), paddingTop,
                    rlTop.getPaddingRight(), rlTop.getPaddingBottom());
        }
    }

    /**
     * Resolves what can be played: a local copy from the upload records, else one from the
     * download records, else the server URLs in the content record. It also fixes both titles,
     * styles the loading view, shows only the quality rows that have a URL, loads a thumbnail and
     * registers for surface callbacks.
     */
    private void initData() {
        if (ImageEngineManager.getInstance().getImageEngine() == null) {
            ImageEngineManager.getInstance().setImageEngine(new Glide3Engine());
        }
        mediaPlayer = new MediaPlayer();
        isAutoPlay = getIntent().getBooleanExtra("isAutoPlay", false);
        data = (McsContentInfo) getIntent().getSerializableExtra("data");
        // Upload records are checked first; only an empty result falls back to the download
        // records.
        String localPath = UploadUtil.getInstance().getFilePathByContentId(data.contentID);
        if (localPath == null || localPath.length() == 0) {
            localPath = DownLoadUtil.getInstance().getFilePathByContentId(data.contentID);
        }

        // A local copy replaces the low-quality URL and the other two are cleared, so the fallback
        // order in doClickPlayBtn picks the file and the quality menu has nothing to switch
        // between.
        if (localPath != null && localPath.length() > 0) {
            data.presentLURL = localPath;
            data.presentURL = null;
            data.presentHURL = null;
            llMenu.setVisibility(View.GONE);
            tvMenu1.setVisibility(View.GONE);
            tvMenu.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
        }
        String name = data.contentName;
        // The portrait title keeps the first and last 6 characters of any name longer than 14. A
        // 20-character name becomes 6 + "..." + 6, which is 15 characters shown.
        if (name.length() > 14) {
            String nameHead = name.substring(0, 6);
            String nameTail = name.substring(name.length() - 6);
            title = nameHead + "..." + nameTail;
        }else{
            title = name;
        }
        // Landscape allows up to 40 characters; longer names keep 15 at each end.
        // onConfigurationChanged chooses between the two titles.
        if (name.length() > 40) {
            String nameHead = name.substring(0, 15);
            String nameTail = name.substring(name.length() - 15);
            titleLandscape = nameHead + "..." + nameTail;
        }else{
            titleLandscape = name;
        }

        tvTitle.setText(title);
        loading.setTipsColor(Color.WHITE);
        loading.setLoadingBackgroudColor(ContextCompat.getColor(this, com.chinamobile.mcloud.sdk.base.R.color.color_cloud_progress_dialog_spinner_color));
        loading.setLoadingForegroudColor(Color.WHITE);
        loading.setLoadingDrawable(com.chinamobile.mcloud.sdk.base.R.mipmap.icon_cloud_loading_cloud_white);
        loading.setTips("加载中...");
        views = new ArrayList<>();
        views.add(rlTop);
        views.add(rl);
        menus = new ArrayList<>();
        menus.add(tvSuper);
        menus.add(tvHigh);
        menus.add(tvNormal);
        // Labels map to URLs as tvSuper to presentHURL, tvHigh to presentURL and tvNormal to
        // presentLURL; doPlayType uses the same mapping.
        urlSuper = data.presentHURL;
        urlHight = data.presentURL;
        urlNormal = data.presentLURL;
        isNoPlayUrl = TextUtils.isEmpty(urlNormal) && TextUtils.isEmpty(urlHight) && TextUtils.isEmpty(urlSuper);
        if (isNoPlayUrl) {
            ivArrow.setVisibility(View.GONE);
            tvMenu.setVisibility(View.GONE);
            tvMenu1.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }
        llSuper.setVisibility(TextUtils.isEmpty(urlSuper) ? View.GONE : View.VISIBLE);
        tvHigh.setVisibility(TextUtils.isEmpty(urlHight) ? View.GONE : View.VISIBLE);
        llNormal.setVisibility(TextUtils.isEmpty(urlNormal) ? View.GONE : View.VISIBLE);

        // The server thumbnail wins. A local file thumbnail is drawn only when there is no
        // thumbnail URL and a local path was found.
        if (!TextUtils.isEmpty(data.bigthumbnailURL)) {
            Glide.with(this).load(data.bigthumbnailURL).into(ivPic);
        } else if (!TextUtils.isEmpty(localPath)) {
            if (data != null && !TextUtils.isEmpty(data.contentName)) {
                if (ivPic != null) {
                    FileToolUtil.bindFileThumb(CloudSdkVideoPlayActivity.this, ivPic, data.contentName, localPath);
                }
            }
        }
        //监控surface的状态
        surfaceHolder = surfaceView.getHolder();
        // Player setup and auto-play wait for surfaceCreated, which this registration triggers.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * On the first call it records the surface size, handles mobile data, builds a fresh player
     * with its listeners, then auto-plays if requested and not on mobile data. On a later call
     * after surfaceDestroyed, it reattaches the old player and re-prepares the last quality,
     * because surfaceDestroyed stopped the player and a stopped player must be prepared again;
     * onPrepared then seeks back to position.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e("mediaPlayer", "surface surfaceCreated");
        this.surfaceHolder = surfaceHolder;
        // 给SurfaceHolder添加状态监听
        this.surfaceHolder.addCallback(CloudSdkVideoPlayActivity.this);
        //设置Surface不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        try {
            // 如果已经创建过mediaPlayer
            if (isSurfaceDestroyed) {//当暂停退出时才会满足
                isSurfaceDestroyed = false;
                // 设置显示视频显示在SurfaceView上
                mediaPlayer.setDisplay(CloudSdkVideoPlayActivity.this.surfaceHolder);
                // 设置播放的流媒体类型
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if(TextUtils.isEmpty(url)){
                    return;
                }
                doPlayType(type);
                return;
            }
            // Stored in portrait terms: in landscape the view's width and height are swapped, so
            // changeVideoSize can compare against one fixed pair.
            if (!isLandscape()) {
                surfaceWidth = surfaceView.getWidth();
                surfaceHeight = surfaceView.getHeight();
            } else {
                surfaceWidth = surfaceView.getHeight();
                surfaceHeight = surfaceView.getWidth();
            }
            // On mobile data, an auto-play request becomes a confirmation dialog. Otherwise the
            // file size is shown on tvNet in place of the centre play button, and tapping it
            // starts play through doCheckPlay.
            if (NetworkUtil.isMobileNetType(this)) {
                if (isAutoPlay) {
                    doShowDialog();
                } else {
                    try {
                        long size = Long.parseLong(data.contentSize);
                        // Integer division by 1024 runs before the value becomes a double, so the KB
                        // part is truncated first; for contentSize "1572864" this gives 1536 KB, then
                        // 1.5 MB. A non-numeric contentSize only skips the traffic label.
                        double sizeMb = (size / 1024);
                        sizeMb = sizeMb / 1024;
                        DecimalFormat df = new DecimalFormat("#.0");
                        String format = df.format(sizeMb);
                        // A DecimalFormat with pattern "#.0" drops the leading zero, so 0.5 MB
                        // would read ".5"; the prefix turns it into "0.5".
                        if (format.startsWith(".")) {
                            format = "0" + format;
                        }
                        tvNet.setText(format + "M   流量");
                        tvNet.setVisibility(View.VISIBLE);
                        ivPlayCenter.setVisibility(View.GONE);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 创建mediaPlayer
            mediaPlayer = new MediaPlayer();
            // 将SurfaceHolder上绑定的mediaPlayer
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 为mediaPlayer添加监听器
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // Returning true marks the error as handled, so no completion callback follows; the UI
            // goes back to the paused look and the poller stops.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("onError", "onError  what = " + what + "  extra =" + extra);
                    loading.setVisibility(View.GONE);
                    tvLeft.removeCallbacks(progressRunnable);
                    ivPlayCenter.setImageResource(R.mipmap.icon_play);
                    ivPlayCenter.setVisibility(View.VISIBLE);
                    ivPlay.setImageResource(R.mipmap.play_white);
                    showToast("播放失败，请稍后重试");
                    return true;
                }
            });
            // Snaps the time label and seek bar to the full duration, since the last poll can lag
            // behind the end by up to a second.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    tvLeft.setText(getTime(seconds));
                    seekBar.setProgress(seconds);
                    tvLeft.removeCallbacks(progressRunnable);
                    ivPlay.setImageResource(R.mipmap.play_white);
                    ivPlayCenter.setImageResource(R.mipmap.icon_play);
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.e("onProgressChanged", " fromUser = " + fromUser);
                    // Only user drags seek. Progress is in seconds, so seconds times 1000 gives
                    // the milliseconds seekTo expects. The poller is stopped so it does not pull
                    // the thumb back mid-drag.
                    if (fromUser) {
                        position = seekBar.getProgress();
                        tvLeft.removeCallbacks(progressRunnable);
                        tvLeft.setText(getTime(position));
                        mediaPlayer.seekTo(position * 1000);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Restarts the poller stopped in onProgressChanged, after a one-second delay.
                    tvLeft.postDelayed(progressRunnable, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On mobile data, auto-play never starts here; the dialog or the size label waits for the
        // user.
        if(NetworkUtil.isMobileNetType(this)) return;
        if (isAutoPlay) {
            doClickPlayBtn();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("mediaPlayer", "surface changed   width  =   " + width + "   height  =" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("mediaPlayer", "surface destroyed");
        isSurfaceDestroyed = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            position = mediaPlayer.getCurrentPosition() / 1000;
            mediaPlayer.stop();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("mediaPlayer", "onPrepared");
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        Log.e("onPrepared", "videoWidth=" + videoWidth + "  videoHeight =" + videoHeight);
        seconds = mediaPlayer.getDuration() / 1000;
        seekBar.setMax(seconds);
        tvRight.setText(getTime(seconds));
        // When a quality was picked before first play, the prepared player is left unstarted.
        if (isFirstChange) return;
        doPlay();
        if (position > 0) {
            mediaPlayer.seekTo(position * 1000);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (width == 0 || height == 0) {
            Log.e("TAG", "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }

        Log.e("TAG", "onVideoSizeChanged width:" + width + " height:" + height);
        changeVideoSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // islandscape holds the last applied orientation, so the padding change in resizeTitleBar
        // happens once per flip.
        if(islandscape!=isLandscape()){
            islandscape = isLandscape();
            resizeTitleBar(rlTop,isLandscape());
        }
        tvTitle.setText(isLandscape() ? titleLandscape : title);
        // Landscape uses tvMenu1 in the bottom bar and places the menu above that bar. Portrait
        // uses tvMenu with its arrow and places the menu below the top bar.
        if (isLandscape()) {
            tvMenu.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            tvMenu1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMenu.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl);
            layoutParams.removeRule(RelativeLayout.BELOW);
            ViewGroup vp = this.findViewById(android.R.id.content);
            View contentView = vp.getChildAt(0);
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            tvMenu.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            tvMenu1.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llMenu.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rlTop);
            layoutParams.removeRule(RelativeLayout.ABOVE);
            ViewGroup vp = this.findViewById(android.R.id.content);
            View contentView = vp.getChildAt(0);
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Local files keep the menu hidden, overriding the visibility set above.
        if (isLocal) {
            doLocalHideMenu();
        }
        changeVideoSize();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    private void setVisibile(boolean visibile) {
        setVisibile(visibile, views);
    }

    private void setVisibile(boolean visibile, List<View> views) {
        for (View view : views) {
            view.setVisibility(visibile ? View.VISIBLE : View.GONE);
        }
    }

    private void setVisibile(boolean visibile, View... views) {
        for (View view : views) {
            view.setVisibility(visibile ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles play and pause. With no source yet, it picks the first non-empty URL among normal,
     * high and super quality and loads it; with a source, it resumes the existing player.
     */
    private void doClickPlayBtn() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            doPause();
        } else if (TextUtils.isEmpty(url)) {
            if(isNoPlayUrl){
                showToast("视频转码中，请稍后重试");
                finish();
                return;
            }
            // Fallback order is urlNormal, then urlHight, then urlSuper. A local copy sits in
            // urlNormal, so it is always picked first.
            doPlayType(TextUtils.isEmpty(urlNormal) ? (TextUtils.isEmpty(urlHight) ? R.id.tvSuper : R.id.tvHigh) : R.id.tvNormal);
        } else {
            doPlay();
        }
    }

    /**
     * Starts the player and schedules the first progress poll one second out; callers must have a
     * prepared player.
     */
    private void doPlay() {
        ivPic.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        mediaPlayer.start();
        tvLeft.postDelayed(progressRunnable, 1000);
        ivPlayCenter.setImageResource(R.mipmap.pause_blue);
        ivPlayCenter.setVisibility(View.GONE);
        ivPlay.setImageResource(R.mipmap.pause_white);
    }

    private void doPause() {
        mediaPlayer.pause();
        tvLeft.removeCallbacks(progressRunnable);
        ivPlayCenter.setImageResource(R.mipmap.icon_play);
        ivPlay.setImageResource(R.mipmap.play_white);
    }

    /**
     * On confirm, the size label is hidden and play goes through doDeelClickPlay, so a quality
     * chosen earlier gets loaded. Cancel only closes the dialog.
     */
    private void doShowDialog() {
        dialog = CloudSdkDialogUtil.createCustomDialog(this,
                "温馨提示", "当前非WIFI网络，继续传输将消耗手机流量，确认要继续吗？", "取消",
                v -> dialog.dismiss(), "确定", v -> {
            tvNet.setVisibility(View.GONE);
            dialog.dismiss();
            doDeelClickPlay();
        });
        dialog.show();
    }

    /**
     * Entry point for the play buttons and the size label. It closes the screen when nothing is
     * playable, asks for mobile data confirmation when the size label is up in auto-play mode, and
     * otherwise plays directly.
     */
    private void doCheckPlay() {
        if(isNoPlayUrl){
            showToast("视频转码中，请稍后重试");
            finish();
            return;
        }
        if (tvNet.getVisibility() == View.VISIBLE && isAutoPlay) {
            doShowDialog();
            return;
        }
        tvNet.setVisibility(View.GONE);
        doDeelClickPlay();
    }

    @Override
    public void onClick(View v) {
        // Any click first closes an open quality menu.
        if (llMenu.getVisibility() == View.VISIBLE) {
            llMenu.setVisibility(View.GONE);
        }
        int id = v.getId();
        if (id == R.id.ivBack) {
            clickBack();
        } else if (id == R.id.ivPlay || id == R.id.ivPlayCenter || id == R.id.tvNet) {
            doCheckPlay();
        } else if (id == R.id.ivChange) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (id == R.id.tvMenu) {
            if (isShowMenu) {
                llMenu.setVisibility(View.GONE);
            } else {
                llMenu.setVisibility(View.VISIBLE);
            }
            isShowMenu = !isShowMenu;
        } else if (id == R.id.tvMenu1) {
            if (isShowMenu) {
                llMenu.setVisibility(View.GONE);
            } else {
                llMenu.setVisibility(View.VISIBLE);
            }
            isShowMenu = !isShowMenu;
        } else if (id == R.id.tvSuper || id == R.id.tvHigh || id == R.id.tvNormal) {
            // Before first play, a quality pick only records the choice. After that, it reloads at
            // once and onPrepared resumes from position.
            if (TextUtils.isEmpty(url)) {
                isFirstChange = true;
            }
            doPlayType(id);
        } else if (id == R.id.cover) {
            isShowView = !isShowView;
            setVisibile(isShowView);
        }
    }

    private void doLocalHideMenu() {
        llMenu.setVisibility(isLocal ? View.GONE : View.VISIBLE);
        tvMenu1.setVisibility(isLocal ? View.GONE : View.VISIBLE);
        tvMenu.setVisibility(isLocal ? View.GONE : View.VISIBLE);
        ivArrow.setVisibility(isLocal ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps the label id to its URL and refuses an empty URL, or a remote URL while offline. It
     * then records the choice, updates the labels and selection, and prepares the new source
     * unless the pick came before first play. Unknown ids fall through to urlNormal.
     */
    private void doPlayType(int viewId) {
        String url = viewId == R.id.tvSuper ? urlSuper : (viewId == R.id.tvHigh ? urlHight : urlNormal);
        if(TextUtils.isEmpty(url)){
            showToast("视频转码中，请稍后重试");
            return;
        }
        boolean isNetWorkConnected = NetworkUtil.isActiveNetworkConnected(this);
        if (!isNetWorkConnected && url.startsWith("http")) {
            showToast("网络异常，请检查网络后重试");
            return;
        }
        this.type = viewId;
        this.url = url;
        // Any URL without the "http" prefix is treated as a local file.
        isLocal = !this.url.startsWith("http");

        if (isLocal) {
            doLocalHideMenu();
        }
        // tvSuper shows 高清, tvHigh shows 标清 and anything else shows 流畅, on both menu buttons.
        tvMenu.setText(viewId == R.id.tvSuper ? "高清" : (viewId == R.id.tvHigh ? "标清" : "流畅"));
        tvMenu1.setText(viewId == R.id.tvSuper ? "高清" : (viewId == R.id.tvHigh ? "标清" : "流畅"));
        for (View menu : menus) {
            menu.setSelected(menu.getId() == viewId);
        }
        if (isFirstChange) {
            return;
        }
        doPrepareUrl();
    }

    Runnable hideControlsRunnable = () -> {
        isShowView = false;
        setVisibile(false);
    };

    /**
     * A quality left pending from before first play is prepared now, with the flag cleared first
     * so onPrepared starts it. Otherwise this is a plain play/pause toggle.
     */
    private void doDeelClickPlay() {
        if (isFirstChange) {
            isFirstChange = false;
            doPrepareUrl();
        } else {
            doClickPlayBtn();
        }
    }

    /**
     * reset returns the player to idle, so a new source can be set from any state, and
     * prepareAsync ends in onPrepared. An IOException is only logged, and the loading view stays
     * shown.
     */
    private void doPrepareUrl() {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        loading.setVisibility(View.VISIBLE);
        ivPlayCenter.setImageResource(R.mipmap.pause_blue);
        ivPlayCenter.setVisibility(View.GONE);
        ivPlay.setImageResource(R.mipmap.pause_white);
    }

    /**
     * Polls once a second on tvLeft's handler: it reads the position in seconds, updates the bar
     * and label, and re-posts itself until the position passes the duration.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            position = mediaPlayer.getCurrentPosition() / 1000;
            if (position <= seconds) {
                tvLeft.postDelayed(progressRunnable, 1000);
                seekBar.setProgress(position);
                tvLeft.setText(getTime(position));
            } else {
                tvLeft.removeCallbacks(progressRunnable);
            }
        }
    };

    /**
     * Formats whole seconds as mm:ss, or as hh:mm:ss from 60 minutes up, padding each part to two
     * digits. 125 gives "02:05"; 3725 gives m=62, then h=1, m=2, s=5, so "01:02:05".
     */
    private String getTime(int seconds) {
        int m = (int) Math.floor(seconds / 60f);
        int s = seconds % 60;
        String timeStr;
        if (m > 59) {
            int h = m / 60;
            m = m % 60;
            timeStr = h > 9 ? (h + "") : ("0" + h);
            timeStr += ":";
            timeStr += m > 9 ? (m + "") : ("0" + m);
        } else {
            timeStr = m > 9 ? (m + "") : ("0" + m);
        }
        timeStr += ":";
        timeStr += s > 9 ? (s + "") : ("0" + s);
        return timeStr;
    }

    /**
     * For back, super is not called, so the default finish does not run; in landscape, back only
     * rotates to portrait.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving landscape takes priority over leaving the screen; only in portrait is the player
     * released and the activity finished.
     */
    public void clickBack() {
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            doRelease();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            position = mediaPlayer.getCurrentPosition() / 1000;
            doPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isSurfaceDestroyed && mediaPlayer != null) {
            if (position > 0) {
                doPlay();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doRelease();
    }


    /**
     * The field is nulled after release, so later calls such as doClickPlayBtn see no player. It
     * can run from both clickBack and onDestroy, and the null check makes the second call do
     * nothing.
     */
    private void doRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            tvLeft.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Fits the video inside the surface while keeping its aspect ratio, using the larger of the
     * two size ratios as the divisor. For a 1080x600 portrait surface and a 1920x1080 video the
     * ratios are 1.78 and 1.8, so the view becomes ceil(1920/1.8)=1067 by 600. In landscape the
     * stored surface sizes are swapped back before comparing.
     */
    public void changeVideoSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float widthRatio = 0;
        if (isLandscape()) {
            widthRatio = Math.max(videoWidth * 1.0f / surfaceHeight, videoHeight * 1.0f / surfaceWidth);
        } else {
            widthRatio = Math.max(videoWidth * 1.0f / surfaceWidth, videoHeight * 1.0f / surfaceHeight);
        }
        videoWidth = (int) Math.ceil(videoWidth / widthRatio);
        videoHeight = (int) Math.ceil(videoHeight / widthRatio);
        // 更改surfaceView的大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
    }
}
