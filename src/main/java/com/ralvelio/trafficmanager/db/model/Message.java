package com.ralvelio.trafficmanager.db.model;

import org.litepal.crud.LitePalSupport;

/**
 * A push message kept on the device: its title, the module it belongs to (a MessageType key), the time
 * it came and whether it was read. Newest first in natural order.
 */
public class Message extends LitePalSupport implements Comparable<Message> {

    private String title;
    private String module;
    private long time;
    /**
     * setRead changes this only in memory; LitePal stores it when the record is saved.
     */
    private boolean isRead;

    public String getTitle() {
        return title;
    }

    public String getModule() {
        return module;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public int compareTo(Message other) {
        // The arguments are swapped so later times sort first: times 5 and 9 order as 9, 5.
        return Long.compare(other.time, time);
    }
}
