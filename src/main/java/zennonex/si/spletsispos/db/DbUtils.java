/*
 * Loads an asset script into memory, decodes it as UTF-8, splits it into statements and runs them
 * in order through execSQL. splitStatements tracks single quotes across lines, so a ';' or a "--"
 * inside a string literal stays part of its statement. No transaction is opened here, so a failing
 * statement throws and leaves the earlier ones applied unless the caller wraps the call in one.
 */
package zennonex.si.spletsispos.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs SQL scripts from the app's assets and lists of SQL statements on a database.
 */
public class DbUtils {

    /**
     * Runs each statement of the asset script in order. Statements end with ';' outside quotes;
     * lines starting with "--" are comments. A missing asset throws an IOException.
     */
    public static void executeSqlScript(Context context, SQLiteDatabase db, String assetName) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        // The whole script is read before decoding, so a multi-byte UTF-8 character that falls
        // across two reads is not broken.
        List<String> statements = splitStatements(new String(out.toByteArray(), StandardCharsets.UTF_8));
        executeSqlStatements(db, statements.toArray(new String[0]));
    }

    public static void executeSqlStatements(SQLiteDatabase db, String[] statements) {
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }

    private static List<String> splitStatements(String script) {
        List<String> statements = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        boolean quoted = false;
        for (String line : script.split("\n")) {
            // Whole-line comments are dropped only outside a literal; inside one, the line is text
            // of the string.
            if (!quoted && line.trim().startsWith("--")) {
                continue;
            }
            // The newline that split removed is added back, so lines stay separated and literals
            // keep their line breaks.
            for (char ch : (line + "\n").toCharArray()) {
                if (ch == '\'') {
                    // A doubled quote, as in 'it''s', toggles twice and leaves the state
                    // unchanged, so escaped quotes work.
                    quoted = !quoted;
                }
                if (ch == ';' && !quoted) {
                    // Empty pieces, as between ";;", are skipped.
                    if (sql.toString().trim().length() > 0) {
                        statements.add(sql.toString().trim());
                    }
                    sql.setLength(0);
                } else {
                    sql.append(ch);
                }
            }
        }
        // Text after the last ';' still runs as a final statement.
        if (sql.toString().trim().length() > 0) {
            statements.add(sql.toString().trim());
        }
        return statements;
    }
}
