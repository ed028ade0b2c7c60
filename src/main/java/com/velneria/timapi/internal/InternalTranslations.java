package com.velneria.timapi.internal;

import com.velneria.timapi.Terminal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternalTranslations {
  /**
   * The name of the default language setting
   */
  public static final String DEFAULT_LANGUAGE = "default";

  /**
   * Built lazily by the first lookup. Maps each text id to its texts keyed by lowercased language,
   * plus DEFAULT_LANGUAGE.
   */
  private static volatile Map<String,Map<String,String>> stringMap;

  private InternalTranslations() {
  }

  private static String convertField(String value) {
    // Strips the surrounding quotes and turns \" into ". For example, "say \"hi\"" becomes say
    // "hi". Unquoted fields are returned unchanged.
    if (value.length() < 2 || value.charAt(0) != '"') return value;
    return value.substring(1, value.length() - 1).replace("\\\"", "\"");
  }

  /**
   * Gets a text from the internal translation table
   * @param id the id of the text to get
   * @param terminal the terminal to get text to
   * @return the text
   */
  public static String getString(String id, Terminal terminal) {
    // Without config data the language is empty, so the lookup falls through to the default text.
    if (terminal.getConfigData() == null) return getString(id, "");
    return getString(id, terminal.getConfigData().getLanguage());
  }

  private static String internalGetString(Map<String, String> m, String language) {
    // A missing entry and an empty translation both give "", and callers treat both as not found.
    if (m.containsKey(language)) return m.get(language);
    return "";
  }

  private static synchronized void loadStringMap() {
    if (stringMap != null) return;
    Map<String,Map<String,String>> map = new HashMap<>();

    // Load the internal resource file
    InputStream inputStream = InternalTranslations.class.getResourceAsStream("/resources/translations.csv");

    // Regular expression that splits a line into separate fields
    Pattern pattern = Pattern.compile("(?<![^,])(?:\"(\\\\\"|[^\"])*\"|[^,]*)");

    // Set up a buffered reader with UTF_8 encoding
    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    try {
      String buffer = br.readLine();

      // List of languages
      List<String> languages = null;

      // Iterate for every line
      while (buffer != null) {
        // Blank lines are skipped, so they are never taken as the header.
        if (!buffer.isEmpty()) {
          Matcher matcher = pattern.matcher(buffer);

          // First line contains the id and the rest of the line is the languages
          if (languages == null) {
            // Header row: the first two columns are skipped, and each later column names a
            // language. Names are lowercased to match the lowercased lookup.
            languages = new ArrayList<>();

            matcher.find(); // Find the first field
            matcher.find(); // Find the second field

            // Iterate over the remaining fields
            while (matcher.find()) {
              String language = convertField(matcher.group()).toLowerCase();
              languages.add(language);
            }
          }
          else {
            // Find the first field
            matcher.find();

            // Find the second field
            matcher.find();

            // Read for every field and set it into the hash map
            Map<String, String> m = new HashMap<>();
            // The id is the second column, and the first column is ignored. A repeated id replaces
            // the earlier row.
            String id = convertField(matcher.group());
            map.put(id, m);

            // The first language column is also stored as the default, the last fallback in
            // getString.
            boolean first = true;
            for (String language : languages) {
              matcher.find();

              if (first) {
                // Store the first string as default
                m.put(DEFAULT_LANGUAGE, convertField(matcher.group()));
                first = false;
              }

              m.put(language, convertField(matcher.group()));
            }
          }
        }

        buffer = br.readLine();
      }
    }
    catch (Exception e) {
      // Loading stops here, but rows already read stay in stringMap. Because stringMap is no
      // longer null, loading is not retried.
      e.printStackTrace();
    }
    finally {
      try {
        br.close();
      } catch (Exception ignores) {
      }
      stringMap = map;
    }
  }

  /**
   * Gets a text from the internal translation table
   * @param id the id of the text to get
   * @param language the language of the terminal
   * @return the text
   */
  public static String getString(String id, String language) {
    // Loads the table on the first call only.
    if (stringMap == null) loadStringMap();

    if (!stringMap.containsKey(id)) return "";

    Map<String, String> m = stringMap.get(id);

    // Try to get the language
    language = language.toLowerCase();
    String result = internalGetString(m, language);
    if (!result.isEmpty()) return result;

    // Try to match only the language part (e.g. en-GB -> en)
    String[] split = language.split("-");
    // Only a single hyphen is handled: "en-GB" falls back to "en". A tag like "zh-Hant-TW" goes
    // straight to the default.
    if (split.length == 2) {
      result = internalGetString(m, split[0]);
      if (!result.isEmpty()) return result;
    }

    // The default is the first language column's text and may be empty.
    return m.get(DEFAULT_LANGUAGE);
  }
}
