/*
 * Serializable holder for one data stream selection, made of an id, a display string and a
 * position, with plain getters and setters.
 */
package com.mibevik.entity;

import java.io.Serializable;

public class SptStreamSelectIdItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String streamSelectId;
    /**
     * A new item has empty text and site 0 but a null id until one is set.
     */
    private String streamSelectStr = "";
    private int site = 0; // 位置

    public String getStreamSelectId() {
        return streamSelectId;
    }

    public void setStreamSelectId(String streamSelectId) {
        this.streamSelectId = streamSelectId;
    }

    public String getStreamSelectStr() {
        return streamSelectStr;
    }

    public void setStreamSelectStr(String streamSelectStr) {
        this.streamSelectStr = streamSelectStr;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }
}
