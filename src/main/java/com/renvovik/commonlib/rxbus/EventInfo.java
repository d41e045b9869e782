/*
 * Pairs an int index with an arbitrary content object. toString renders them as
 * "position:<index>,content:<content>", for example "position:3,content:null".
 */
package com.renvovik.commonlib.rxbus;

public class EventInfo {
    private static final String TAG = EventInfo.class.getSimpleName();

    /**
     * -99 is kept by the constructors that take no index, so it can be told apart from an index of
     * 0.
     */
    private int index = -99;
    private Object content = null;

    public EventInfo() {
    }

    public EventInfo(int index) {
        this.index = index;
    }

    public EventInfo(Object content) {
        this.content = content;
    }

    public EventInfo(int index, Object content) {
        this.index = index;
        this.content = content;
    }

    public static String getTAG() {
        return TAG;
    }

    public Object getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("position:").append(index).append(",content:").append(content);
        return buffer.toString();
    }
}
