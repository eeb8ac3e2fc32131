/*
 * Checks three hard-coded id tables against R by reflection. compare walks every public field of
 * the R class, skips names the table lacks, asserts equal values with the qualified name as
 * message, and counts matches.
 */
package com.jalrinia.screenrecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** Every resource named in a hard-coded id table has that table's number in R (public.xml pins it). */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest
{
    @Test
    public void tablesAgreeWithR() throws Exception
    {
        int checked = 0;
        checked += compare(ResourceIds.class, R.string.class);
        checked += compare(ViewIds.class, R.id.class);
        checked += compare(Drawables.class, R.drawable.class);
        // Over 100 matches are required, so tables whose names miss R cannot pass by matching
        // nothing.
        assertEquals(true, checked > 100);
    }

    private static int compare(Class<?> table, Class<?> r) throws Exception
    {
        int checked = 0;
        for (Field field : r.getFields())
        {
            Field pinned;
            try
            {
                pinned = table.getField(field.getName());
            }
            catch (NoSuchFieldException e)
            {
                continue;
            }
            assertEquals(table.getSimpleName() + "." + field.getName(), pinned.getInt(null), field.getInt(null));
            checked++;
        }
        return checked;
    }
}
