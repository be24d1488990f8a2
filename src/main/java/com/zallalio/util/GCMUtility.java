/*
 * Casts the application context to COM02010201, reads its settings field, and starts a background
 * thread that reads the same field again. The method returns at once without waiting for that
 * thread.
 */
package com.zallalio.util;

import android.content.Context;

import com.meltedor.reportnine.COM02010201;

import java.io.IOException;

public class GCMUtility 
{
    public static void register(final Context context, String regId) throws IOException
    {
        // The cast throws ClassCastException before any thread starts if the application context
        // is not a COM02010201.
        COM02010201 appMain = (COM02010201) context.getApplicationContext();

        COM02010201.AppSettings systemset = appMain.settings;

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                COM02010201.AppSettings systemset1 = appMain.settings;
            }

        }).start();
    }

}
