package android.support.v4.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

/**
 * Stand-in for the support library's DocumentFile (tree documents only), handed on to the platform's
 * DocumentsContract: from a tree URI, find a child by name, create, rename, delete, exists, URI.
 */
public class DocumentFile
{
    private final Context context;
    private Uri uri;

    DocumentFile(Context context, Uri uri)
    {
        this.context = context;
        this.uri = uri;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri)
    {
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri) : DocumentsContract.getTreeDocumentId(treeUri);
        return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public Uri getUri()
    {
        return uri;
    }

    public DocumentFile createFile(String mimeType, String displayName)
    {
        try
        {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return created == null ? null : new DocumentFile(context, created);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public DocumentFile findFile(String displayName)
    {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        try (Cursor cursor = query(children, new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME}))
        {
            while (cursor != null && cursor.moveToNext())
            {
                if (displayName.equals(cursor.getString(1)))
                {
                    return new DocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)));
                }
            }
        }
        catch (Exception e)
        {
            // no such provider or folder
        }
        return null;
    }

    /** A documents provider answers the query form with arguments in a Bundle (API 26 on). */
    private Cursor query(Uri documents, String[] projection)
    {
        ContentResolver resolver = context.getContentResolver();
        return Build.VERSION.SDK_INT >= 26 ? resolver.query(documents, projection, null, null)
                : resolver.query(documents, projection, null, null, null);
    }

    public boolean renameTo(String displayName)
    {
        try
        {
            Uri renamed = DocumentsContract.renameDocument(context.getContentResolver(), uri, displayName);
            if (renamed != null)
            {
                uri = renamed;
                return true;
            }
        }
        catch (Exception e)
        {
            // not renamed
        }
        return false;
    }

    public boolean delete()
    {
        try
        {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public boolean exists()
    {
        try (Cursor cursor = query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}))
        {
            return cursor != null && cursor.getCount() > 0;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
