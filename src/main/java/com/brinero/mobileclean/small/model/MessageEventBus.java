package com.brinero.mobileclean.small.model;

/**
 * EventBus event. Subscribers tell events apart by receiveName; the other fields carry the
 * values of the cpu_cool_temp event.
 */
public class MessageEventBus {
    public String receiveName;
    public int type;
    public int scanovercputemp;
    public int coolhowmuch;
}
