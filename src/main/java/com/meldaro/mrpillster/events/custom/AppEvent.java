/*
 * An application event made of a code and an optional data payload that listeners read directly.
 */
package com.meldaro.mrpillster.events.custom;

import com.meldaro.mrpillster.events.AppEventCode;

public class AppEvent {

    public AppEventCode code;
    public Object data;

    private AppEvent(AppEventCode code) {
        this.code = code;
    }

    /**
     * The data field stays null for events made this way.
     */
    public static AppEvent create(AppEventCode code) {
        return new AppEvent(code);
    }

    public static AppEvent create(AppEventCode code, Object data) {
        return new AppEvent(code, data);
    }

    public AppEvent(AppEventCode code, Object data) {
        this.code = code;
        this.data = data;
    }

}
