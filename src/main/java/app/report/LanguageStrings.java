/*
 * Translates UI keys from a JSON asset loaded once at construction. translate reads the chosen
 * language from the "DATA" preferences on every call, so a change takes effect at once, and it
 * falls back to returning the key itself whenever the lookup fails.
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageStrings {
    private Context context;
    private SharedPreferences preferences;
    JSONArray strings;

    private String currentLanguage;

    public String translate(String key) {

        String string = key;

        // Defaults to CHT when no language has been stored.
        currentLanguage = preferences.getString("language", "CHT");

        try {
            int languageIndex = 0;
            // The array holds one object per language, in CHT then ENG order. Any other code keeps
            // index 0, and the lookup then succeeds only if that element has the code as a key.
            switch (currentLanguage) {
                case "CHT": {
                    languageIndex = 0;
                }
                break;
                case "ENG": {
                    languageIndex = 1;
                }
                break;
            }
            // If loading failed, strings is null, the exception is caught below, and the key is
            // returned unchanged.
            JSONObject entries = strings.getJSONObject(languageIndex).getJSONObject(currentLanguage);
            string = entries.getString(key);
        } catch (Exception ignored) {
        }
        return string;
    }

    public LanguageStrings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);

        try {
            JSONArray array;
            String json = readAsset("language.json");
            array = new JSONArray(json);
            strings = array;

        } catch (Exception ignored) {
        }
    }

    private String readAsset(String fileName) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
        StringBuilder builder = new StringBuilder();
        // Every line, the last one included, gets the platform line separator appended.
        String separator = System.getProperty("line.separator");

        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    return builder.toString();
                }

                builder.append(line);
                builder.append(separator);
            }
        } finally {
            reader.close();
        }

    }
}
