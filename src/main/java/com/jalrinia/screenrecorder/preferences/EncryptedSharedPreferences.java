/*
 * Wraps another SharedPreferences so that values are held there as Base64 text encrypted with
 * PBEWithMD5AndDES. Typed getters read the delegate's string under the key, decrypt it and parse
 * it back to the requested type, falling back to the default only when the key holds no string.
 * Writing goes through the editor made by createEditor, built around this instance. The key comes
 * from a password of a fixed prefix plus the device's ANDROID_ID, and the same ID is the salt,
 * which ties stored values to that ID.
 */
package com.jalrinia.screenrecorder.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptedSharedPreferences implements SharedPreferences
{
    /**
     * Static, so every instance shares it; each constructor call overwrites it from the ANDROID_ID
     * it reads.
     */
    private static char[] passwordChars = {'a'}; // just a placeholder
    protected SharedPreferences delegate;
    protected Context context;

    public EncryptedSharedPreferences(Context ctx,
            SharedPreferences delegate)
    {
        this.delegate = delegate;
        this.context = ctx;
        // Both encrypt and decrypt derive their key from this, so a value round-trips only while
        // the ANDROID_ID stays the same.
        passwordChars = ("HEROCAT" + Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID)).toCharArray();
    }

    public EncryptedEditor createEditor()
    {
        return new EncryptedEditor(this);
    }

    /**
     * Turns cleartext into NO_WRAP Base64 of its PBE ciphertext; a null input is encrypted as zero
     * bytes, so it reads back as the empty string. A fresh key and cipher are built on each call,
     * and any failure is rethrown unchecked.
     */
    protected String encrypt(String cleartext)
    {
        byte[] result;
        try
        {
            byte[] clear = (cleartext == null ? new byte[]{} : cleartext.getBytes("utf-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(passwordChars));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Salt is the UTF-8 bytes of ANDROID_ID with 20 iterations; decrypt must use identical
            // parameters to get the text back.
            pbeCipher.init(Cipher.ENCRYPT_MODE, key,
                    new PBEParameterSpec(androidId.getBytes("utf-8"), 20));
            result = pbeCipher.doFinal(clear);
            return new String(Base64.encode(result, Base64.NO_WRAP), "utf-8");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses encrypt: Base64-decodes, decrypts with the same password, salt and iteration count,
     * and reads the bytes as UTF-8. A decoding or cipher failure surfaces as a RuntimeException,
     * not as the caller's default.
     */
    protected String decrypt(String cypher)
    {
        byte[] result;
        String cleartext;
        try
        {
            byte[] encrypted = (cypher == null ? new byte[]{} : Base64.decode(cypher, Base64.DEFAULT));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(passwordChars));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            pbeCipher.init(Cipher.DECRYPT_MODE, key,
                    new PBEParameterSpec(androidId.getBytes("utf-8"), 20));
            result = pbeCipher.doFinal(encrypted);
            cleartext = new String(result, "utf-8");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return cleartext;
    }

    @Override
    public boolean contains(String key)
    {
        // Checks the raw key in the delegate, so it is true for any stored entry whether or not it
        // decrypts.
        return delegate.contains(key);
    }

    @Override
    public SharedPreferences.Editor edit()
    {
        return createEditor();
    }

    @Override
    public Map getAll()
    {
        // Entries in the delegate are ciphertext strings, so no map of values is offered and
        // callers get an UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue)
    {
        // Every type is stored as an encrypted string, so the raw value is read with getString and
        // only a missing key yields the default. Boolean.parseBoolean gives false for any text
        // other than "true", ignoring case.
        String v = delegate.getString(key, null);
        return v != null ? Boolean.parseBoolean(decrypt(v)) : defaultValue;
    }

    @Override
    public float getFloat(String key, float defaultValue)
    {
        String v = delegate.getString(key, null);
        return v != null ? Float.parseFloat(decrypt(v)) : defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue)
    {
        String v = delegate.getString(key, null);
        // A decrypted value that is not a valid int throws NumberFormatException rather than
        // returning the default; getFloat and getLong behave the same way.
        return v != null ? Integer.parseInt(decrypt(v)) : defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue)
    {
        String v = delegate.getString(key, null);
        return v != null ? Long.parseLong(decrypt(v)) : defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue)
    {
        String v = delegate.getString(key, null);
        return v != null ? decrypt(v) : defaultValue;
    }

    @Override
    public Set getStringSet(String key, Set<String> v)
    {
        throw new RuntimeException("This class does not work with String Sets.");
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        // Listeners are registered on the delegate, so the SharedPreferences handed to them is the
        // delegate, whose values are ciphertext.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
