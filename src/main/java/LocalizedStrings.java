import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Provide localized strings for user interface elements.
 */
public final class LocalizedStrings {
    /**
     * Application name.
     */
    private static String appName;

    /**
     * Application website.
     */
    private static String siteUrl;

    /**
     * Resource prefix.
     */
    private static String resourcePrefix = null;

    /**
     * Instance set.
     */
    private String[] texts;

    /**
     * Cached set.
     */
    private String[] cachedTexts;

    /**
     * Instance singleton.
     */
    private static LocalizedStrings instance = null;

    /**
     * True when strings are loaded.
     */
    private static boolean loaded = false;

    /**
     * Share one instance.
     */
    private LocalizedStrings() {
    }

    /**
     * Returns the text in the given position.
     *
     * @param n the position
     *
     * @return the right localized text (or a fallback).
     */
    public final String lookup(final int n) {
        // Texts stay null until a load succeeds; every miss returns the same "??___??" marker.
        if (texts == null) {
            return "??___??";
        }

        // Only the upper bound is checked: a negative index throws, and an id absent from the
        // resource yields null.
        if (n >= texts.length) {
            return "??___??";
        }

        return texts[n];
    }

    /**
     * Provides the text in the default or selected locale.
     *
     * @param index the text index
     *
     * @return text
     */
    public static String getText(final int index) {
        // Does not create the instance, so every text is the marker until getInstance has been
        // called.
        if (instance == null) {
            return "??___??";
        }

        return instance.lookup(index);
    }

    /**
     * Formats the specified localized screen text by substituting placeholders for specific values.
     *
     * @param baseText a low-level reference to the raw screen text
     * @param x first substitution value
     * @param y second substitution value
     * @param z third substitution value
     *
     * @return formatted string containing placeholder replacements or a fallback if there is no appropriate
     *         replacement
     */
    public static String formatText(final int baseText, final String x, final String y, final String z) {
        if (instance == null) {
            return "??___??";
        }

        return instance.formatPlaceholders(baseText, x, y, z);
    }

    /**
     * Returns the LocalizedStrings instance in singleton style without loading texts.
     *
     * @return the localizedStrings instance.
     */
    public static LocalizedStrings getInstance() {
        // Creates the instance if needed but never loads texts.
        return loadInstance(false, "");
    }

    /**
     * Returns the LocalizedStrings instance in singleton style.
     * If load is set and the texts are not loaded yet, loads them.
     *
     * @param load true to load the texts
     *
     * @return the localizedStrings instance (loaded, if possible).
     */
    public static LocalizedStrings getInstance(final boolean load) {
        return loadInstance(load, "");
    }

    /**
     * Creates the singleton and, if requested, loads its texts.
     *
     * @param load true to load the texts
     * @param localeCode suffix of the resource prefix
     *
     * @return the instance
     */
    private static LocalizedStrings loadInstance(final boolean load, final String localeCode) {
        if (instance == null) {
            instance = new LocalizedStrings();
        } else {
            // A load request on an existing instance prints a trace, then still loads below while
            // loaded is false.
            if (load) {
                new Throwable().printStackTrace();
            }
        }

        try {
            if (load) {
                if (!loaded) {
                    // The locale is always FIRST; localeCode is appended to the directory bytes,
                    // which are turned into a String with the platform default charset.
                    // cachedTexts then refers to the same array as texts.
                    instance.loadTexts((new String(ResourceConstants.imageDirectory)) + localeCode,
                            OrdinalEnum.FIRST.ordinal(), false);
                    instance.cachedTexts = instance.texts;
                    // Set even when loadTexts found no resource, so that case is not retried; only
                    // an IOException leaves it false.
                    loaded = true;
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return instance;
    }

    /**
     * Returns the a cached text.
     *
     * @param index the index in the cache
     *
     * @return a cached text
     */
    public static String getFallbackText(final int index) {
        // Reads the FIRST locale resource on demand when neither this method nor getInstance(true)
        // has filled cachedTexts yet.
        if (instance == null) {
            return "??___??";
        }

        if (instance.cachedTexts == null) {
            try {
                if (!instance.loadCachedTexts(new String(ResourceConstants.imageDirectory))) {
                    return "??___??";
                }
            } catch (IOException exception) {
                exception.printStackTrace();

                return "??___??";
            }
        }

        // No bounds check here: an index outside the resource's count throws, and an id never
        // listed returns null.
        return instance.cachedTexts[index];
    }

    /**
     * Stringbuffer.
     */
    private StringBuffer buffer = new StringBuffer();

    static {
        XorDecoder.decode(new LookupTextOne()).getLabel();

        XorDecoder.decode(new LookupTextTwo()).getLabel();

        // Substituted for {APP} and {WWW} by applyPlaceholders; set during class loading, before
        // any text can be read.
        appName = "Tickerview";

        siteUrl = "www.tickerview.example";

        XorDecoder.decode(new LookupTextThree()).getLabel();

        resourcePrefix = XorDecoder.decode(new LookupTextFour()).getLabel();

        String variantPrefix = resourcePrefix + "2";
    }

    /**
     * Format the text for a certain position.
     *
     * @param baseText          the position of the text in the resource database.
     * @param firstPlaceholder  value for first placeholder
     * @param secondPlaceholder value for second placeholder
     * @param thirdPlaceholder  value for third placeholder
     *
     * @return the formatted text
     */
    public final String formatPlaceholders(final int baseText, final String firstPlaceholder, final String secondPlaceholder,
            final String thirdPlaceholder) {
        String text;

        // Null means the id was absent from the resource; the "??___??" marker is formatted like
        // any other text.
        if ((text = lookup(baseText)) == null) {
            return null;
        }

        // The buffer is shared by all callers of the single instance, so it is cleared and used
        // only under its own lock.
        synchronized (buffer) {
            buffer.setLength(0);

            int last = 0;
            int pos;

            // A placeholder runs from "[%" to the next "]"; the number between them picks argument
            // 1, 2 or 3. Text between placeholders is copied in order.
            while ((pos = text.indexOf("[" + "%", last)) >= 0) {
                int end;

                if ((end = text.indexOf("]", pos)) > 0) {
                    String sub;

                    if ((sub = text.substring(pos + ResourceKeys.openLength, end)).length() > 0) {
                        try {
                            int n = Integer.valueOf(sub);

                            buffer.append(text.substring(last, pos));

                            // Numbers other than 1 to 3 drop the placeholder with no output; a
                            // null argument appends "null".
                            switch (n) {
                            case 1:
                                buffer.append(firstPlaceholder);

                                break;

                            case 2:
                                buffer.append(secondPlaceholder);

                                break;

                            case 3:
                                buffer.append(thirdPlaceholder);

                                break;
                            }
                        } catch (NumberFormatException nfe) {
                            // A non-numeric body is copied verbatim, brackets included.
                            buffer.append(text.substring(last, end + ResourceKeys.closeLength));
                        }
                    } else {
                        // An empty body is copied verbatim as well.
                        buffer.append(text.substring(last, end + ResourceKeys.closeLength));
                    }

                    last = end + ResourceKeys.closeLength;
                } else {
                    // Without a closing bracket the opener is copied and the search resumes right
                    // after it.
                    buffer.append(text.substring(last, pos + ResourceKeys.openLength));
                    last = pos + ResourceKeys.openLength;
                }
            }

            // Nothing was consumed, so the lookup result is returned as it is, without copying.
            if (last == 0) {
                return text;
            }

            if (text.length() > last) {
                buffer.append(text.substring(last));
            }

            return buffer.toString();
        }
    }

    /**
     * Decodes a text and fills in the application name and website.
     *
     * @param text input text
     *
     * @return converted text
     */
    private static String applyPlaceholders(final String text) {
        String rawText = XorDecoder.decode(new NamedText(text)).getLabel();

        // Only texts starting with the exact lowercase "<html>" lose their line breaks; all others
        // keep them.
        if (rawText.startsWith("<html>")) {
            rawText = StringUtil.replaceAll(rawText, "\n", "");
        }

        // Plainly replace all occurences of the placeholders with their current values
        rawText = StringUtil.replaceAll(rawText, "{APP}", appName);

        rawText = StringUtil.replaceAll(rawText, "{WWW}", siteUrl);

        return rawText;
    }

    /**
     * Reads texts.
     *
     * @param loadCached if true, prints the size and keeps the texts as read
     *
     * @throws IOException if the resource cannot be read
     */
    private static String[] readTexts(final DataInputStream input, final boolean loadCached) throws IOException {
        char size;
        char id;

        if (input == null) {
            return null;
        }

        try {
            // Layout: a char count, then pairs of a char id and a UTF string until the end marker
            // or the end of data. Ids at or above the count throw; ids never listed stay null.
            size = input.readChar();
        } catch (NullPointerException npe) {
            npe.printStackTrace();

            return null;
        }

        final String[] set = new String[size];

        // Both callers in this class pass false, so the texts are always decoded and their
        // placeholders filled.
        if (loadCached) {
            System.out.println("Size=" + ((int) size));
        }

        while (input.available() > 0) {
            // '\u8000' marks the end of the entries
            if ((id = input.readChar()) == '\u8000') {
                break;
            }

            String text = input.readUTF();

            if (loadCached) {
                set[id] = text;
            } else {
                String textDecoded = applyPlaceholders(text);

                // An id equal to the count is reported first; the store below then still throws.
                if (id == size) {
                    new Throwable("Crash: " + textDecoded).printStackTrace();
                }

                set[id] = textDecoded;
            }
        }

        // Only a request; the JVM may ignore it.
        System.gc();

        return set;
    }

    /**
     * Open locale stream.
     *
     * @throws IOException when the resource cannot be read
     *
     * @return the text input stream, or null if no such resource.
     */
    private static DataInputStream openTextStream(final String prefix, final int locale) throws IOException {
        InputStream inputStream;

        // The resource name is the prefix plus the key ResourceKeys gives for the locale.
        String resourceName = prefix + new String(ResourceKeys.keyFor(locale));

        // A missing resource is reported with its name and yields null, not an exception.
        if ((inputStream = ResourceLoader.openStream(resourceName)) == null) {
            new Throwable(resourceName).printStackTrace();
            return null;
        }

        // The resource must be gzip-compressed; any other file throws ZipException, an
        // IOException, here.
        return new DataInputStream(new GZIPInputStream(inputStream));
    }

    /**
     * Loads texts.
     *
     * @throws IOException when the texts cannot be read
     *
     * @return true if the locale could be loaded
     */
    private boolean loadTexts(final String prefix, final int locale, final boolean loadCached)
            throws IOException {
        DataInputStream input;

        if ((input = openTextStream(prefix, locale)) == null) {
            return false;
        }

        // Cleared first, so a failed read leaves texts null and lookups return the marker.
        texts = null;

        try {
            texts = readTexts(input, false);
        } finally {
            // Close errors are swallowed, and the texts already read are kept.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }

        return texts != null;
    }

    /**
     * Read cached texts.
     *
     * @throws IOException when the texts cannot be read
     *
     * @return true if cached texts were read
     */
    private boolean loadCachedTexts(final String prefix) throws IOException {
        // Always the FIRST locale without a locale suffix; a missing resource gives a null stream,
        // which readTexts turns into null.
        DataInputStream input = openTextStream(prefix, OrdinalEnum.FIRST.ordinal());
        cachedTexts = null;

        try {
            cachedTexts = readTexts(input, false);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }

        return cachedTexts != null;
    }
}
