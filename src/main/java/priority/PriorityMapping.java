/*
 * Two-way mapping between transport Priority values and small integers, built once at class load.
 * DEFAULT maps to 0, VERY_LOW to 1 and HIGHEST to 2. getValue and getPriority each look up one
 * direction and throw when a value is not mapped.
 */
package priority;

import app.activityresult.Utils;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {

    public static final HashMap valueByPriority;
    public static final SparseArray priorityByValue;

    static {
        SparseArray sparseArray = new SparseArray();
        priorityByValue = sparseArray;
        HashMap hashMap = new HashMap();
        valueByPriority = hashMap;
        hashMap.put(Priority.DEFAULT, 0);
        hashMap.put(Priority.VERY_LOW, 1);
        hashMap.put(Priority.HIGHEST, 2);
        // The reverse SparseArray is derived from the forward map, so a new pair only needs adding
        // above. The integers must stay unique, or one priority would be lost from the reverse
        // lookup.
        for (Priority priority : (Set<Priority>) hashMap.keySet()) {
            sparseArray.append(((Integer) valueByPriority.get(priority)).intValue(), priority);
        }
    }

    public static int getValue(Priority priority) {
        Integer num = (Integer) valueByPriority.get(priority);
        if (num != null) {
            return num;
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority getPriority(int value) {
        Priority priority = (Priority) priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        // For example, getPriority(5) throws with the message "Unknown Priority for value 5".
        throw new IllegalArgumentException(Utils.appendInt(value, "Unknown Priority for value "));
    }
}
