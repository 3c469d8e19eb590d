package com.valtevel.bean.event;

/**
 * Carries the name and id of the tag picked in the title list.
 */
public class TitleListUpdateEvent {
    private static final String TAG = "TitleListUpdateEvent";
    private String name;
    private int id;
    /**
     * Only this constructor sets name and id. With no setters, an event keeps the values it was
     * built with.
     */
    public TitleListUpdateEvent(String name, int id){
        this.name = name;
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public int getId() {
        return id;
    }
}
