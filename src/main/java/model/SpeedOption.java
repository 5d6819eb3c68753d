package model;

/**
 * A replay speed the user can pick: its label and how many seconds of track one step plays.
 */
public class SpeedOption {
    private int titleRes;
    private long speed;

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
}
