package geo;

/**
 * A map position (latitude, longitude) as the device screens pass it to each other in events.
 */
public class MapPoint {

    public final double latitude;
    public final double longitude;

    public MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
