package titles;

import android.content.Context;

/**
 * An entry that lists and filters show by title; getType tells the kind (1 medicine, 2 measure
 * type, 3 profile).
 */
public interface TitleProvider {

    int getType();

    String getTitle(Context context);
}
