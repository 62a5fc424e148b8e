/*
 * Mutable holder for one track and its playback view state: title, subtitle, audio path, source,
 * list number, flags for playing, lyrics shown and ads, and a splash click counter. Each value is
 * read and written through its own accessor, and no setter validates or links fields.
 */
package com.fenvalio.top_kpop_music.d;

public class PlayerState {
    /**
     * These strings, like source, are null until their setters run.
     */
    private String title, audioPath,subtitle;
    private boolean showAds;
    /**
     * Counter for the splash screen; callers must keep it in step with its stored total.
     */
    private int splashClickCount;
    // the song's place in the list, counted from 1
    private int number;
    /**
     * Both flags start false, so a new state reads as paused with lyrics hidden.
     */
    private boolean lyricsShown,playing;
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLyricsShown(boolean lyricsShown) {
        this.lyricsShown = lyricsShown;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSplashClickCount(int splashClickCount) {
        this.splashClickCount = splashClickCount;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getNumber() {
        return number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSplashClickCount() {
        return splashClickCount;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLyricsShown() {
        return lyricsShown;
    }

    public boolean isShowAds() {
        return showAds;
    }
    public void resetCounter(int after){
    }

    public boolean isPlaying() {
        return playing;
    }
}
