/*
 * Defers a call that takes a map and a string. Code 0 sends them to D5_2.a and any other code to
 * M6_2.a. The constructor takes the code, then the string, then the map.
 */
package app.dispatch3;

import com.inmobi.media.D5_2;
import com.inmobi.media.M6_2;

import java.util.Map;

public final class MapTaskRunnable implements Runnable {
    public final Map map;
    public final String val;
    public final int kind;

    public MapTaskRunnable(int kind, String val, Map map) {
        this.kind = kind;
        this.map = map;
        this.val = val;
    }

    @Override
    public void run() {
        if (kind == 0) D5_2.a(map, val);
        else M6_2.a(map, val);
    }
}
