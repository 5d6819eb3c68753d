package model;

/**
 * The device whose track is replayed: its name and IMEI, plus any caller data of type D.
 */
public class DeviceInfo<D> {
    private String name;
    private String imei;
    private D data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
