/*
 * Stand-in of jsqlite (not served by Maven Central): the checked exception by which jsqlite reports
 * an SQLite error (a statement that does not compile or run, a database that does not open).
 */
package jsqlite;

public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
