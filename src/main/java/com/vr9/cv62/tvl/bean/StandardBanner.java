package com.vr9.cv62.tvl.bean;

/**
 * One banner page: the image resource it shows.
 */
public class StandardBanner {
    public int src;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }
}
