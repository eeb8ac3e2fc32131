package com.c.a.a.c;

import android.content.Intent;

/**
 * Stand-in for the app-invitation result reader under its obfuscated name: a(resultCode, data) gives
 * the ids of the invitations sent, none here.
 */
public class a_2
{
    public static String[] a(int resultCode, Intent data)
    {
        return new String[0];
    }
}
