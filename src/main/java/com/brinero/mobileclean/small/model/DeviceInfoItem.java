package com.brinero.mobileclean.small.model;

/**
 * One row of the device-info card: a label and its value.
 */
public class DeviceInfoItem {

    private String item;
    private String value;

    public DeviceInfoItem(String item, String value) {
        this.item = item;
        this.value = value;
    }

    public String getItem() {
        return item;
    }

    public String getValue() {
        return value;
    }
}
