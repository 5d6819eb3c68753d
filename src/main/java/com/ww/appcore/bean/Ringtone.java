package com.ww.appcore.bean;

/**
 * One alarm ringtone the user can pick: its index, display name and sound file name.
 */
public class Ringtone {
    private final int index;
    private final String name;
    private final String soundFileName;

    public Ringtone(int index, String name, String soundFileName) {
        this.index = index;
        this.name = name;
        this.soundFileName = soundFileName;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getSoundFileName() {
        return soundFileName;
    }
}
