/*
 * Uses reflection over the nested classes of R to check the layout of their int constants. The
 * first test requires that every public field in every nested class except styleable has 0x7f as
 * its top byte. It also requires that all fields of a class share one middle byte that no other
 * class uses, and that no value repeats. The second test checks that each int index field in
 * styleable selects its attribute's value from the matching array.
 */
package vn.com.evvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void idsAreUniqueAndCarryPackageAndTypeBytes() throws Exception {
        Set<Integer> ids = new HashSet<>();
        Map<Integer, String> typeOwners = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds arrays and indexes rather than ids, so its fields don't follow this
            // layout.
            if (type == R.styleable.class) {
                continue;
            }
            Integer typeByte = null;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name, 0x7f, id >>> 24);
                if (typeByte == null) {
                    // The type byte comes from the second-highest byte, for example 0x7f040001
                    // gives 0x04.
                    typeByte = (id >> 16) & 0xff;
                    // put returns the class that took this byte earlier, or null when the byte is
                    // new.
                    String other = typeOwners.put(typeByte, type.getSimpleName());
                    assertNull("type byte of " + name + " also used by " + other, other);
                }
                assertEquals(name, (int) typeByte, (id >> 16) & 0xff);
                assertTrue(name + " stands twice", ids.add(id));
            }
        }
    }

    @Test
    public void styleableIndexesPointAtTheirAttributes() throws Exception {
        for (Field field : R.styleable.class.getFields()) {
            // int[] fields are the arrays themselves; only int fields are indexes into them.
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            // The name is split at the first underscore, so the array part may not contain one;
            // for example "View_color" gives array "View" and attribute "color".
            int split = name.indexOf('_');
            int[] array = (int[]) R.styleable.class.getField(name.substring(0, split)).get(null);
            int attr = R.attr.class.getField(name.substring(split + 1)).getInt(null);
            assertEquals(name, attr, array[field.getInt(null)]);
        }
    }
}
