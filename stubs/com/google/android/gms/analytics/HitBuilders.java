package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.HitBuilders); only its
 * event builder, which collects the event fields into a map.
 */
public class HitBuilders
{
    public static class EventBuilder
    {
        private final Map<String, String> fields = new HashMap<>();

        /** Event category. */
        public EventBuilder setCategory(String category)
        {
            // The real builder keys fields as "&ec", "&ea", "&el" and "&cdN"; this stub uses plain
            // names.
            fields.put("category", category);
            return this;
        }

        /** Event action. */
        public EventBuilder setAction(String action)
        {
            fields.put("action", action);
            return this;
        }

        /** Event label. */
        public EventBuilder setLabel(String label)
        {
            fields.put("label", label);
            return this;
        }

        /** Custom dimension at an index. */
        public EventBuilder setCustomDimension(int index, String dimension)
        {
            fields.put("cd" + index, dimension);
            return this;
        }

        /** The finished hit. */
        public Map<String, String> build()
        {
            return new HashMap<>(fields);
        }
    }
}
