/*
 * Wraps the editor of the delegate preferences. Each put turns its value into text with
 * String.valueOf, encrypts that text through the owning preferences and stores it as a string
 * under the unchanged key. remove, clear, commit and apply pass straight through, and nothing is
 * written until commit or apply.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Editor of EncryptedSharedPreferences: every value is stored as the encrypted text of its string
 * form, which is what the getters decrypt and parse.
 */
public class EncryptedEditor implements SharedPreferences.Editor
{
    private final EncryptedSharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    EncryptedEditor(EncryptedSharedPreferences preferences)
    {
        this.preferences = preferences;
        // One delegate editor per instance, so every put batches into a single commit.
        this.editor = preferences.delegate.edit();
    }

    private SharedPreferences.Editor putEncrypted(String key, Object value)
    {
        // putInt(k, 42) stores the encryption of "42" and putBoolean(k, true) that of "true"; a
        // null string becomes the text "null", because value is an Object.
        editor.putString(key, preferences.encrypt(String.valueOf(value)));
        // Returns this rather than the delegate editor, so chained calls keep encrypting.
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value)
    {
        return putEncrypted(key, value);
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values)
    {
        // String sets have no string form here and are refused outright.
        throw new RuntimeException("This class does not work with String Sets.");
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value)
    {
        return putEncrypted(key, value);
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value)
    {
        return putEncrypted(key, value);
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value)
    {
        return putEncrypted(key, value);
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value)
    {
        return putEncrypted(key, value);
    }

    @Override
    public SharedPreferences.Editor remove(String key)
    {
        editor.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear()
    {
        editor.clear();
        return this;
    }

    @Override
    public boolean commit()
    {
        return editor.commit();
    }

    @Override
    public void apply()
    {
        editor.apply();
    }
}
