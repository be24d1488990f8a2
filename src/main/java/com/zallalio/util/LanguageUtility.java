/*
 * Looks up localized UI strings in a JSON array read from the asset language.txt, using the
 * language code stored under "language" in the private DATA preferences, with CHT as the default.
 * The constructor loads and parses the asset once. getString maps CHT to index 0 and ENG to index
 * 1, then reads the object named after the code inside that element. Any failed lookup returns the
 * requested key itself, so missing text shows the key instead of throwing.
 */
package com.zallalio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class LanguageUtility {


    private String language;
    private Context mContext;
    private SharedPreferences settings;
    JSONArray jsonArray;

    public String getLanguage() {
        return settings.getString("language", "CHT");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, and getString
     * reads the preference on every call, so the new language takes effect immediately.
     */
    public void setLanguage(String value) {
        settings.edit().putString("language", value).apply();
        language = value;
    }

    public LanguageUtility(Context context) {
        mContext = context;
        settings = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // If the asset is missing or is not a JSON array, jsonArray stays null, and every later
        // getString call falls back to returning its key.
        try {
            String tempData = readFile("language.txt");
            jsonArray = new JSONArray(tempData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readFile(String file) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(file)));

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        // Line breaks are added back with the platform separator; JSON parsing treats them as
        // whitespace.
        String ls = System.getProperty("line.separator");

        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append(ls);
            }
        } finally {
            reader.close();
        }
        return stringBuilder.toString();
    }

    public String getString(String textVar) {
        int referenceNo = 0;
        language = settings.getString("language", "CHT");
        try {

            // Any code other than CHT or ENG keeps index 0, so the lookup asks the first element
            // for an object with that name, fails, and returns textVar.
            switch (language) {
                case "CHT":
                    referenceNo = 0;
                    break;
                case "ENG":
                    referenceNo = 1;
                    break;
            }
            // For example, with language ENG and key title this reads the title field of the ENG
            // object inside element 1.
            return jsonArray.getJSONObject(referenceNo).getJSONObject(language).getString(textVar);
        } catch (Exception e) {
            e.printStackTrace();
            return textVar;
        }

    }
}
