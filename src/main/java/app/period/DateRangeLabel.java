/*
 * A display item that holds a mutable date range and a kind code, and whose text is the string
 * resource picked by that code.
 */
package app.period;

import android.content.Context;

import java.util.Date;

import app.model.DisplayItem;

public final class DateRangeLabel implements DisplayItem {
    public Date startDate;
    public Date endDate;
    public int type;

    public DateRangeLabel(Date startDate, Date endDate, int i) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = i;
    }

    @Override // app.model.DisplayItem
    public String describe(Context context) {
        int i;
        // Codes 1 to 7 each select one string resource. For example, type 3 returns the text of
        // the third resource in the list. Any other code reaches throw null, which raises a
        // NullPointerException.
        switch (this.type) {
            case 1:
                i = 2131951999;
                break;
            case 2:
                i = 2131952004;
                break;
            case 3:
                i = 2131952005;
                break;
            case 4:
                i = 2131952002;
                break;
            case 5:
                i = 2131952001;
                break;
            case 6:
                i = 2131952003;
                break;
            case 7:
                i = 2131952000;
                break;
            default:
                throw null;
        }
        return context.getString(i);
    }

    @Override // app.model.DisplayItem
    public int getType() {
        return 4;
    }
}
