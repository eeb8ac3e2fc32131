/*
 * A DocumentsProvider whose operations work directly on java.io.File. treeOf registers it under
 * its authority through Robolectric and builds a tree URI for a folder; content-resolver calls on
 * that URI then reach the methods below. Document ids are used as file paths in every method. A
 * failed file operation, or a missing document in queryDocument, is reported as
 * FileNotFoundException.
 */
package com.jalrinia.screenrecorder.videogallery;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The host's storage-tree provider for tests: documents are files under a folder, their ids are the
 * absolute paths; a created file gets the extension of its MIME type, as the host's provider adds it.
 */
public class FolderDocumentsProvider extends DocumentsProvider
{
    /**
     * Shared by the registration in treeOf and by every URI it builds.
     */
    static final String AUTHORITY = "test.documents";

    /** Registers the provider and gives the tree URI of the folder. */
    static Uri treeOf(File folder)
    {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Each call creates and registers a new provider instance under the same authority.
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getAbsolutePath());
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection)
    {
        // The cursor has only the root-id column and no rows; tests reach documents through
        // treeOf's tree URI instead.
        return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException
    {
        File file = new File(documentId);
        if (!file.exists())
        {
            throw new FileNotFoundException(documentId);
        }
        return rows(new File[]{file}, projection);
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
    {
        // The children are the folder's direct entries in the order listFiles gives, and sortOrder
        // is not used.
        return rows(new File(parentDocumentId).listFiles(), projection);
    }

    /** The asked columns (all four when none is asked), as the platform's providers answer. */
    private static Cursor rows(File[] files, String[] projection)
    {
        // MatrixCursor's row builder skips values for columns outside the projection, so one add
        // chain serves any projection.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS});
        for (File file : files)
        {
            // Only directories get the directory MIME type; every file reports
            // application/octet-stream whatever its name. All rows claim delete, rename and write
            // support.
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath()).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                    .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_SUPPORTS_WRITE);
        }
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId)
    {
        // A plain path-prefix test: "/a/b" and "/a/b/c" are children of "/a", while "/ab" is not.
        return documentId.startsWith(parentDocumentId + "/");
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException
    {
        boolean folder = Document.MIME_TYPE_DIR.equals(mimeType);
        // The extension is the MIME subtype: "image/png" gives ".png" and "video/mp4" gives
        // ".mp4".
        String extension = "." + mimeType.substring(mimeType.indexOf('/') + 1);
        // A name that already ends in the extension is kept, so "f.png" stays and "f" becomes
        // "f.png". Folders always keep their name.
        File file = new File(parentDocumentId, folder || displayName.endsWith(extension) ? displayName : displayName + extension);
        try
        {
            // createNewFile and mkdir return false if the name exists, so a duplicate name fails
            // rather than getting a new name.
            if (folder ? !file.mkdir() : !file.createNewFile())
            {
                throw new FileNotFoundException(file.getPath());
            }
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(e.getMessage());
        }
        return file.getAbsolutePath();
    }

    @Override
    public String renameDocument(String documentId, String displayName) throws FileNotFoundException
    {
        File file = new File(documentId);
        // The new name is used as given in the same folder, with no extension added.
        File renamed = new File(file.getParentFile(), displayName);
        if (!file.renameTo(renamed))
        {
            throw new FileNotFoundException(documentId);
        }
        return renamed.getAbsolutePath();
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException
    {
        if (!new File(documentId).delete())
        {
            throw new FileNotFoundException(documentId);
        }
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException
    {
        // parseMode turns the resolver's mode string, such as "r", "w" or "rw", into the open
        // flags.
        return ParcelFileDescriptor.open(new File(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
