/*
 * Comparator whose type field selects one of twenty orderings over intake events, courses, byte
 * arrays, files, data paths, date groups and keyed entries. Several of the event orderings break
 * ties on the food action id when schedules match. Callers must pass elements of the type their
 * branch casts to, or a ClassCastException follows.
 */
package app.ui;

import android.net.wifi.ScanResult;

import com.my.target.b8_2;
import com.my.target.da;
import com.my.target.m1_2;
import com.my.target.o1_2;
import com.my.target.u7_2;
import com.my.tracker.obfuscated.o_2;
import com.meldaro.mrpillster.db.DatabaseHelper;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;

import java.io.File;
import java.util.Comparator;
import java.util.List;

import app.crash.SessionFileStore;
import ui.state.DataPath;
import app.events.ui.DateGroup;
import app.report.KeyedEntry;
import app.report.KeyedEntryImpl;
import app.schedule.Course;
import app.schedule.IntakeEvent;
import androidx.core.util.Pair;

public final class EntryComparator implements Comparator {
    // Selects which of the orderings below is applied
    public final int type;

    public EntryComparator(int i) {
        this.type = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Active is the status that the course orderings below place first.
        EventScheduleStatus eventScheduleStatus = EventScheduleStatus.Active;
        switch (this.type) {
            case 0:
                // Type 0 orders by schedule alone.
                return ((IntakeEvent) obj).schedule.compareTo(((IntakeEvent) obj2).schedule);
            case 1:
                IntakeEvent intakeEvent5 = (IntakeEvent) obj;
                IntakeEvent intakeEvent6 = (IntakeEvent) obj2;
                // Type 1 compares two taken events by taken date, then by food action id when the
                // dates match. For example, equal dates with action ids 2 and 5 give -1.
                if (intakeEvent5.isTaken() && intakeEvent6.isTaken()) {
                    return intakeEvent5.takenDate.equals(intakeEvent6.takenDate) ? Integer.compare(intakeEvent5.foodActionType.actionId, intakeEvent6.foodActionType.actionId) : intakeEvent5.takenDate.compareTo(intakeEvent6.takenDate);
                }
                // Two untaken events compare by schedule, then by food action id.
                if (!intakeEvent5.isTaken() && !intakeEvent6.isTaken()) {
                    if (!intakeEvent5.schedule.equals(intakeEvent6.schedule)) {
                        return intakeEvent5.schedule.compareTo(intakeEvent6.schedule);
                    }
                    int i7 = intakeEvent5.foodActionType.actionId;
                    int i8 = intakeEvent6.foodActionType.actionId;
                    if (i7 > i8) {
                        return 1;
                    }
                    return i7 < i8 ? -1 : 0;
                }
                // Taken events go before the ones not taken
                return intakeEvent5.isTaken() ? -1 : 1;
            case 2:
                IntakeEvent intakeEvent3 = (IntakeEvent) obj;
                IntakeEvent intakeEvent4 = (IntakeEvent) obj2;
                // Type 2 puts events that are not done before done ones. Within each group the
                // order is by schedule, then by food action id.
                if (intakeEvent3.isDone() && !intakeEvent4.isDone()) {
                    return 1;
                }
                if (!intakeEvent3.isDone() && intakeEvent4.isDone()) {
                    return -1;
                }
                if (!intakeEvent3.schedule.equals(intakeEvent4.schedule)) {
                    return intakeEvent3.schedule.compareTo(intakeEvent4.schedule);
                }
                int i4 = intakeEvent3.foodActionType.actionId;
                int i5 = intakeEvent4.foodActionType.actionId;
                if (i4 > i5) {
                    return 1;
                }
                return i4 < i5 ? -1 : 0;
            case 3:
                // Types 3 and 4 both order by effective time; type 3 casts each element to
                // Medication first.
                return ((Medication) ((IntakeEvent) obj)).getEffectiveTime().compareTo(((Medication) ((IntakeEvent) obj2)).getEffectiveTime());
            case 4:
                return ((IntakeEvent) obj).getEffectiveTime().compareTo(((IntakeEvent) obj2).getEffectiveTime());
            case 5:
                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                // Type 5 puts shorter arrays first, then compares at the first differing signed
                // byte: {1, 2} against {1, 2, 3} gives -1, and {1, 5} against {1, 3} gives 2.
                if (bArr.length != bArr2.length) {
                    return bArr.length - bArr2.length;
                }
                for (int byteIndex = 0; byteIndex < bArr.length; byteIndex++) {
                    byte b = bArr[byteIndex];
                    byte b2 = bArr2[byteIndex];
                    if (b != b2) {
                        return b - b2;
                    }
                }
                return 0;
            case 6:
                Course recipe = (Recipe) obj;
                Course recipe2 = (Recipe) obj2;
                List list = DatabaseHelper.ENTITY_CLASSES;
                EventScheduleStatus status = recipe.status;
                EventScheduleStatus status2 = recipe2.status;
                // Active entries go first
                if (status != status2) {
                    if (status == eventScheduleStatus) {
                        return -1;
                    }
                    if (status2 == eventScheduleStatus) {
                        return 1;
                    }
                }
                // Equal statuses, or two statuses that are both not active, compare as 0, so a
                // stable sort keeps their input order.
                return 0;
            case 7:
                // Type 7 applies the same active-first rule to Course elements.
                Course course = (Course) obj;
                Course course2 = (Course) obj2;
                List list4 = DatabaseHelper.ENTITY_CLASSES;
                EventScheduleStatus status3 = course.status;
                EventScheduleStatus status4 = course2.status;
                if (status3 != status4) {
                    if (status3 == eventScheduleStatus) {
                        return -1;
                    }
                    if (status4 == eventScheduleStatus) {
                        return 1;
                    }
                }
                return 0;
            case 8:
                // Types 8 to 12 pass the pair unchanged to other comparison routines.
                return da.a((b8_2) obj, (b8_2) obj2);
            case 9:
                return da.a((u7_2) obj, (u7_2) obj2);
            case 10:
                return m1_2.a((File) obj, (File) obj2);
            case 11:
                return o1_2.f_2.a((ScanResult) obj, (ScanResult) obj2);
            case 12:
                return o_2.b((ScanResult) obj, (ScanResult) obj2);
            case 13:
                DataPath dataPath = (DataPath) obj;
                DataPath dataPath2 = (DataPath) obj2;
                // Type 13 orders by id, then segment by segment on each pair's first string and
                // then its second, then fewer segments first. For example, equal ids with segments
                // [(a, x)] and [(a, x), (b, y)] give 1 - 2 = -1.
                long j = dataPath.id;
                long j2 = dataPath2.id;
                if (j != j2) {
                    return (int) (j - j2);
                }
                List list2 = dataPath.segments;
                int size = list2.size();
                List list3 = dataPath2.segments;
                int min = Math.min(size, list3.size());
                for (int i3 = 0; i3 < min; i3++) {
                    Pair pair = (Pair) list2.get(i3);
                    Pair pair2 = (Pair) list3.get(i3);
                    int compareTo = ((String) pair.first).compareTo((String) pair2.first);
                    if (compareTo == 0) {
                        compareTo = ((String) pair.second).compareTo((String) pair2.second);
                    }
                    if (compareTo != 0) {
                        return compareTo;
                    }
                }
                return list2.size() - list3.size();
            case 14:
                // Type 14 orders by date, ascending.
                return ((DateGroup) obj).date.compareTo(((DateGroup) obj2).date);
            case 15:
                // Type 15 passes the arguments in swapped order, so the most recently modified
                // file comes first.
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            case 16:
                KeyedEntry keyedEntry = (KeyedEntry) obj;
                KeyedEntry keyedEntry2 = (KeyedEntry) obj2;
                // Type 16 orders by key, casting each entry to KeyedEntryImpl.
                return ((KeyedEntryImpl) keyedEntry).key.compareTo(((KeyedEntryImpl) keyedEntry2).key);
            case 17:
                IntakeEvent intakeEvent = (IntakeEvent) obj;
                IntakeEvent intakeEvent2 = (IntakeEvent) obj2;
                // Type 17 orders by schedule, then by food action id, the same order that type 1
                // uses for untaken events.
                return intakeEvent.schedule.equals(intakeEvent2.schedule) ? Integer.compare(intakeEvent.foodActionType.actionId, intakeEvent2.foodActionType.actionId) : intakeEvent.schedule.compareTo(intakeEvent2.schedule);
            case 18:
                File file = (File) obj;
                File file2 = (File) obj2;
                // Type 18 orders by file name, descending.
                return file2.getName().compareTo(file.getName());
            default:
                File file3 = (File) obj;
                File file4 = (File) obj2;
                String name = file3.getName();
                // Any other type compares only the first MAX_SESSION_COUNT characters of each
                // name, so both names must be at least that long. Files that share that prefix
                // compare as 0.
                int i2 = SessionFileStore.MAX_SESSION_COUNT;
                return name.substring(0, i2).compareTo(file4.getName().substring(0, i2));
        }
    }
}
