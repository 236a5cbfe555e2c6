// Stand-in for the EaseMob IM SDK (com.easemob.chat): a location body.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
    String address;
    double latitude;
    double longitude;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
