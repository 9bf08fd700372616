// Stand-in for the Easemob chat SDK 2.x location body com.easemob.chat.LocationMessageBody (an address
// with its coordinates; the app reads only the address, a map screen would read the coordinates).
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {

    private final String address;
    private final double latitude;
    private final double longitude;

    public LocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The SDK also has getLatitude and getLongitude; this stub has neither.
     */
    public String getAddress() {
        return address;
    }
}
