package com.c.a.a.c;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the app-invitation intent builder under its obfuscated name (no invitation service
 * here): b(title), a(message), a(deep link), b(call to action); a() builds a plain text share of the
 * message and the link.
 */
public class b
{
    private final String title;
    private String message = "";
    private Uri deepLink;

    public b(String title)
    {
        this.title = title;
    }

    public b a(String invitationMessage)
    {
        message = invitationMessage;
        return this;
    }

    public b a(Uri link)
    {
        deepLink = link;
        return this;
    }

    public b b(String callToAction)
    {
        return this;
    }

    public Intent a()
    {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, deepLink == null ? message : message + " " + deepLink);
    }
}
