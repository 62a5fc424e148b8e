package com.fenvalio.top_kpop_music.d;

/**
 * Mutable state holder; strings start null, counts at 0 and flags false.
 */
public class PlayerState {
    private String title, artworkUrl,subtitle;
    private boolean showAds;
    /**
     * Separate counters for the splash and main screens; callers must keep each in step with its
     * stored total.
     */
    private int splashClickCount;
    private int mainClickCount;
    private boolean loaded,playing;
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setMainClickCount(int mainClickCount) {
        this.mainClickCount = mainClickCount;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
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

    public int getMainClickCount() {
        return mainClickCount;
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

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowAds() {
        return showAds;
    }
    /**
     * Has no effect: counters keep their values and after is not read.
     */
    public void resetCounter(int after){
    }

    public boolean isPlaying() {
        return playing;
    }
}
