package com.c.a.a.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's event hit builder: collects the event fields into a map.
 */
public class p
{
    private final Map<String, String> fields = new HashMap<>();

    /** Event category. */
    public p a(String category)
    {
        fields.put("category", category);
        return this;
    }

    /** Event action. */
    public p b(String action)
    {
        fields.put("action", action);
        return this;
    }

    /** Event label. */
    public p c(String label)
    {
        fields.put("label", label);
        return this;
    }

    /** Custom dimension at an index. */
    public p a(int index, String dimension)
    {
        fields.put("cd" + index, dimension);
        return this;
    }

    /** The finished hit. */
    public Map<String, String> a()
    {
        return new HashMap<>(fields);
    }
}
