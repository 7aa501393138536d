package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.sqlite.SQLiteDataSource;

/**
 * The stub server's dictionary: builds the two database files the app downloads from the SQL in
 * stubs/data, and answers the online dictionaries (word meanings, dictionary entries, wiki extracts) and
 * translation from the same rows.
 */
final class Dictionary {

    private final File mainFile, meaningFile;
    private final Connection main, meaning;

    Dictionary(File dataDir, File outDir) throws Exception {
        mainFile = build(new File(dataDir, "dictionary.sql"), new File(outDir, "dictionary.db"));
        meaningFile = build(new File(dataDir, "meaning.sql"), new File(outDir, "meaning.db"));
        main = open(mainFile);
        meaning = open(meaningFile);
    }

    private static Connection open(File file) throws SQLException {
        SQLiteDataSource source = new SQLiteDataSource();
        source.setUrl("jdbc:sqlite:" + file.getPath());
        return source.getConnection();
    }

    /** Runs the statements of the SQL file (comment lines dropped, one statement per ';'). */
    private static File build(File sql, File database) throws Exception {
        String text = new String(Files.readAllBytes(sql.toPath()), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
        try (Connection connection = open(database); Statement statement = connection.createStatement()) {
            for (String each : text.split(";")) {
                if (!each.trim().isEmpty()) statement.executeUpdate(each);
            }
        }
        return database;
    }

    /** The database file a download asks for by name, or null. */
    File file(String name) {
        return name.equals(mainFile.getName()) ? mainFile : name.equals(meaningFile.getName()) ? meaningFile : null;
    }

    synchronized long databaseVersion() throws SQLException {
        return ((Number) first(main, "PRAGMA user_version")[0]).longValue();
    }

    /** The values of the first row of a query, or null; the parameters fill its '?'s in order. */
    private static Object[] first(Connection connection, String sql, Object... parameters) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) statement.setObject(i + 1, parameters[i]);
            try (ResultSet row = statement.executeQuery()) {
                if (!row.next()) return null;
                Object[] values = new Object[row.getMetaData().getColumnCount()];
                for (int i = 0; i < values.length; i++) values[i] = row.getObject(i + 1);
                return values;
            }
        }
    }

    private static String text(Object[] row, int column) {
        return row == null || row[column] == null ? null : String.valueOf(row[column]);
    }

    /**
     * Word by word: English to the other language through eng, the other language to English
     * through other_words; a word the dictionary lacks, or a pair without English, stays as it is.
     */
    synchronized String translate(String text, String source, String target) throws SQLException {
        List<String> words = new ArrayList<>();
        for (String word : text.trim().split("\\s+")) {
            String found = null;
            if ("en".equals(source) && !"en".equals(target)) {
                found = text(first(meaning, "SELECT mean FROM eng WHERE word = ?", word.toUpperCase(Locale.ROOT)), 0);
            } else if (!"en".equals(source) && "en".equals(target)) {
                found = text(first(meaning, "SELECT mean FROM other_words WHERE word = ? COLLATE NOCASE", word), 0);
                if (found != null) found = found.toLowerCase(Locale.ROOT);
            }
            words.add(found == null ? word : found);
        }
        return String.join(" ", words);
    }

    /** What the server knows of an English word: its definition and phonetics, or null. */
    private Map<String, String> entry(String word) throws SQLException {
        Object[] definition = first(main, "SELECT rowid, definition FROM common_words WHERE word = ? COLLATE NOCASE", word);
        if (definition == null) return null;
        Map<String, String> entry = new HashMap<>();
        entry.put("word", word.toLowerCase(Locale.ROOT));
        entry.put("id", text(definition, 0));
        entry.put("definition", text(definition, 1));
        Object[] phonetic = first(meaning, "SELECT uk, us FROM phonetic WHERE word = ? COLLATE NOCASE", word);
        entry.put("uk", text(phonetic, 0));
        entry.put("us", text(phonetic, 1));
        Object[] ed = first(meaning, "SELECT ed FROM eng WHERE word = ?", word.toUpperCase(Locale.ROOT));
        String firstType = ed == null ? null : new String((byte[]) ed[0], StandardCharsets.UTF_8).replaceAll("^\\[\\[(\\d+).*", "$1");
        entry.put("ps", firstType == null ? "noun" : text(first(meaning, "SELECT ps FROM type WHERE serial = ?", firstType), 0));
        return entry;
    }

    /** WordNetMeanResponse: word, definition, us_phonetic, uk_phonetic. */
    synchronized Map<String, String> wordNetMean(String word) throws SQLException {
        Map<String, String> entry = word == null ? null : entry(word);
        if (entry == null) return null;
        Map<String, String> mean = new HashMap<>();
        mean.put("word", entry.get("word"));
        mean.put("definition", entry.get("definition"));
        mean.put("us_phonetic", entry.get("us"));
        mean.put("uk_phonetic", entry.get("uk"));
        return mean;
    }

    /** The dictionary-entries answer: one lexical entry with its category and sense. */
    synchronized Object entries(String word) throws SQLException {
        Map<String, String> entry = entry(word);
        if (entry == null) return null;
        Map<String, Object> category = new HashMap<>();
        category.put("text", entry.get("ps"));
        Map<String, Object> sense = new HashMap<>();
        sense.put("definitions", Collections.singletonList(entry.get("definition")));
        Map<String, Object> lexicalEntry = new HashMap<>();
        lexicalEntry.put("lexicalCategory", category);
        lexicalEntry.put("entries", Collections.singletonList(Collections.singletonMap("senses", Collections.singletonList(sense))));
        Map<String, Object> result = new HashMap<>();
        result.put("lexicalEntries", Collections.singletonList(lexicalEntry));
        Map<String, Object> response = new HashMap<>();
        response.put("results", Collections.singletonList(result));
        return response;
    }

    /** The wiki's query answer for one title: its page with an HTML extract, or a missing page (-1). */
    synchronized Object wikiExtract(String title) throws SQLException {
        Map<String, String> entry = title == null ? null : entry(title);
        Map<String, Object> page = new HashMap<>();
        if (entry == null) {
            // A missing title gets pageid -1 in this stub. The MediaWiki query API instead omits
            // pageid for a missing page, marks it missing and keys it "-1".
            page.put("pageid", -1);
        } else {
            page.put("pageid", Integer.parseInt(entry.get("id")));
            page.put("extract", "<p><b>" + entry.get("word") + "</b> (" + entry.get("ps") + ")"
                    + (entry.get("uk") == null ? "" : " /" + entry.get("uk") + "/") + "</p><p>" + entry.get("definition") + "</p>");
        }
        return Collections.singletonMap("query", Collections.singletonMap("pages", Collections.singletonMap(String.valueOf(page.get("pageid")), page)));
    }
}
