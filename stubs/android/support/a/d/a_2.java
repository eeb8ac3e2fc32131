package android.support.a.d;

import android.content.Context;
import android.net.Uri;
import android.support.v4.provider.DocumentFile;

/**
 * Stand-in for the support library's DocumentFile under its obfuscated name (as the app calls it):
 * b(Context, Uri) from a tree URI, b(String) find, a(String, String) create, a() URI, c(String) rename,
 * d() delete, e() exists; each handed on to the DocumentFile stand-in.
 */
public class a_2
{
    private final DocumentFile file;

    private a_2(DocumentFile file)
    {
        this.file = file;
    }

    private static a_2 wrap(DocumentFile file)
    {
        return file == null ? null : new a_2(file);
    }

    public static a_2 b(Context context, Uri treeUri)
    {
        return wrap(DocumentFile.fromTreeUri(context, treeUri));
    }

    public a_2 b(String displayName)
    {
        return wrap(file.findFile(displayName));
    }

    public a_2 a(String mimeType, String displayName)
    {
        return wrap(file.createFile(mimeType, displayName));
    }

    public Uri a()
    {
        return file.getUri();
    }

    public boolean c(String displayName)
    {
        return file.renameTo(displayName);
    }

    public boolean d()
    {
        return file.delete();
    }

    public boolean e()
    {
        return file.exists();
    }
}
