/*
 * Holds one shared MediaPlayer in static fields, with a prepared flag that guards pause and
 * resume. getPlayer creates it on demand; release frees it and clears both fields, so the next
 * getPlayer builds a new one. Package code marks readiness with setPrepared and checks which
 * player is current with isActive.
 */
package com.melritix.benchengsite.widget;

import android.media.MediaPlayer;

/**
 * 全应用共用一个MediaPlayer(列表播放和全屏播放之间传递)
 */
public class PlayerHelper {

    private static MediaPlayer player;
    private static boolean prepared;

    public static MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            prepared = false;
        }
        return player;
    }

    public static void pause() {
        // The prepared check keeps pause and start away from a player that has not been prepared.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public static void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Cleared even when there was no player, so the flag never outlives a release.
        prepared = false;
    }

    /**
     * 是否是当前(未释放)的播放器
     */
    static boolean isActive(MediaPlayer mediaPlayer) {
        // A reference kept from before release no longer equals the current player and tests
        // false.
        return mediaPlayer != null && mediaPlayer == player;
    }

    static boolean isPrepared() {
        return prepared;
    }

    static void setPrepared(boolean isPrepared) {
        prepared = isPrepared;
    }
}
