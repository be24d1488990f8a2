/*
 * Stand-in of jsqlite (not served by Maven Central): the row callback of Database.exec. Each result
 * row is handed over as text; returning true stops the statement.
 */
package jsqlite;

public interface Callback {
    boolean newrow(String[] rowdata);
}
