/*
 * Plays a list of local video files full screen, with a play/pause button inside a control overlay
 * that fades in and out. Once the view is inflated, it wires the controls first and then the
 * player, and playback starts only when the SurfaceView's surface is created. At that point the
 * item at indicator in fileInfos is loaded and started. Tapping the view toggles the overlay and
 * auto-hides it after three seconds, then forwards the tap to an optional outside listener. The
 * animating and controlsVisible flags are shared by both fade methods, so only one fade can run at
 * a time.
 */
package com.bralerix.whatsapp.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralerix.inputmethod.keyboard.ui.util.ViewHelper;
import com.bralerix.inputmethod.keyboard.ui.model.GalleryModel;
import com.bralerix.wa.keyboard.R;

import java.util.List;

/**
 * view that shows a video player and its controls
 */

public class VideoPlayView extends FrameLayout {

    /**
     * Created in initPlayer during onFinishInflate, so it is null until inflation finishes.
     */
    private VideoPlayer player;
    private SurfaceView surfaceView;
    private View controlContainer;
    private ImageView playButton;
    /**
     * Must be set through setFileInfos before the surface is created, because playCurrent reads it
     * from surfaceCreated.
     */
    private List<GalleryModel> fileInfos;
    /**
     * Index into fileInfos of the video to play; a value at or past the list size makes
     * playCurrent do nothing.
     */
    private int indicator = 0;
    private View.OnClickListener clickListener;
    /**
     * Becomes true only when a show fade ends and false only when a hide fade ends, so it lags 200
     * ms behind the visible alpha.
     */
    private boolean controlsVisible = false;
    /**
     * Set for the whole 200 ms fade; both showControls and hideControls return early while it is
     * set, so taps during a fade are ignored.
     */
    private boolean animating = false;

    private VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onError(int what, int extra) {

        }

        @Override
        public void onInfo(int what, int extra) {

        }

        // Resets the button icon to play when a video ends, so the next tap on it calls start
        // rather than pause.
        @Override
        public void onCompletion() {
            playButton.setImageResource(R.drawable.ic_play_big);
        }
    };

    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is attached only to the play button, so this id check is always met in
            // the shown code.
            final int id = v.getId();
            if (id == R.id.play) {
                // The icon is chosen from the player's state at tap time, not tracked separately,
                // so the icon follows pause and start calls.
                if (player.getState() == VideoPlayer.PlaybackState.PLAYING) {
                    player.pause();
                    playButton.setImageResource(R.drawable.ic_play_big);
                } else {
                    player.start();
                    playButton.setImageResource(R.drawable.ic_pause_big);
                }
            }
        }
    };
    /**
     * Created on the constructing thread; its delayed hide runs there and is cleared before each
     * new one is posted.
     */
    private Handler handler = new Handler();

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the overlay at alpha 0, which matches controlsVisible being false.
     */
    private void initViews() {
        controlContainer = findViewById(R.id.control_container);
        playButton = (ImageView) findViewById(R.id.play);
        ViewHelper.setAlpha(controlContainer, 0f);
        playButton.setOnClickListener(playClickListener);
    }

    /**
     * Must run after initViews, because playCurrent, called from surfaceCreated, sets the image on
     * playButton.
     */
    private void initPlayer() {
        player = new VideoPlayer();
        player.setListener(playerListener);
        surfaceView = (SurfaceView) findViewById(R.id.stub_video_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Attaches the display and starts playback only when a real surface exists; the
                // other two callbacks are left empty.
                if (surfaceHolder.getSurface() != null) {
                    player.setDisplay(surfaceHolder, surfaceView);
                    playCurrent();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                    // Removes any earlier pending hide, so a quick hide-and-show does not let an
                    // old timer cut the new three seconds short.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideControls();
                        }
                    }, 3000);
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Takes the path from the GalleryModel at indicator, hands it to the player, starts it and
     * switches the button to the pause icon.
     */
    private void playCurrent() {
        if (indicator < fileInfos.size()) {
            String url = fileInfos.get(indicator).filePath;
            player.setDataSource(url);
            player.start();
            playButton.setImageResource(R.drawable.ic_pause_big);
        }
    }

    public void pause() {
        player.stop();
    }

    /**
     * Animates alpha from 0 to 1 over 200 ms; controlsVisible becomes true only in onAnimationEnd.
     */
    public void showControls() {
        if (animating || controlsVisible) {
            return;
        }
        animating = true;
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(controlContainer, value);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                controlsVisible = true;
            }
        });
        va.start();
    }

    /**
     * Mirror of showControls: fades from 1 to 0 and clears controlsVisible when the animation
     * ends.
     */
    public void hideControls() {
        if (animating || !controlsVisible) {
            return;
        }
        animating = true;
        ValueAnimator va = ValueAnimator.ofFloat(1, 0);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewHelper.setAlpha(controlContainer, value);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                controlsVisible = false;
            }
        });
        va.start();
    }

    /**
     * Children exist only after inflation, so both findViewById-based setups run here rather than
     * in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initPlayer();
    }


    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFileInfos(List<GalleryModel> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setIndicator(int indicator) {
        this.indicator = indicator;
    }
}
