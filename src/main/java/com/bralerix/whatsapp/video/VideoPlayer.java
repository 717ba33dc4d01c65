/*
 * Drives one MediaPlayer through a small state machine: state records what the caller asked for,
 * while prepared records whether the current player can accept start and pause. start builds a
 * player lazily through open, and onPrepared honours a pending PLAYING request, so start may be
 * called before preparation finishes. stop and errors release the player, after which the next
 * start rebuilds it from dataSource; completion keeps the player.
 */
package com.bralerix.whatsapp.video;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * MediaPlayer wrapper for one file at a time. The MediaPlayer is built and prepared on the first
 * start() after setDataSource or stop(); until it is prepared, start() only marks it to play.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    private SurfaceHolder surfaceHolder;
    private String dataSource;
    /**
     * Reset to false whenever the player is released. pause and start touch the player only when
     * this is true, because MediaPlayer rejects those calls before preparation.
     */
    private boolean prepared = false;
    private PlaybackState state = PlaybackState.IDLE;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The view is not needed by MediaPlayer; the holder is kept for players built later.
     */
    public void setDisplay(SurfaceHolder holder, SurfaceView view) {
        this.surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setDataSource(String path) {
        // Releases any player of the previous file first; state ends as IDLE, not STOPPED.
        stop();
        this.dataSource = path;
        state = PlaybackState.IDLE;
    }

    /**
     * For example, setDataSource followed by start builds a player and prepares it asynchronously,
     * and onPrepared later sees PLAYING and starts playback. After pause on a prepared player,
     * start resumes the same player.
     */
    public void start() {
        state = PlaybackState.PLAYING;
        if (mediaPlayer == null) {
            open();
        } else if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // If pause arrives before preparation, only state changes, so onPrepared will not start
        // playback.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        state = PlaybackState.PAUSED;
    }

    /**
     * Releases the MediaPlayer; a later start() prepares the same file again from its beginning.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        state = PlaybackState.STOPPED;
    }

    public PlaybackState getState() {
        return state;
    }

    private void open() {
        // With no file, the PLAYING set by start is undone to IDLE and no player is built.
        if (dataSource == null) {
            state = PlaybackState.IDLE;
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Routed through onError, which releases the new player and reports
            // MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO to the listener.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (state == PlaybackState.PLAYING) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is not released and prepared stays true, so the next start calls start on the
        // same player.
        state = PlaybackState.STOPPED;
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        if (listener != null) {
            listener.onError(what, extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onInfo(what, extra);
        }
        // Returning false tells MediaPlayer the info event was not consumed here.
        return false;
    }

    public enum PlaybackState {
        IDLE, PLAYING, PAUSED, STOPPED
    }

    public interface PlayerListener {
        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onCompletion();
    }
}
