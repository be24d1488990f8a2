/*
 * Stand-in of jsqlite (the SQLite/SpatiaLite Java binding) for this build: not served by Maven
 * Central. Only the open flags the callers pass; the values are SQLite's own.
 */
package jsqlite;

public class Constants {
    public static final int SQLITE_OPEN_READONLY = 0x00000001;
    public static final int SQLITE_OPEN_READWRITE = 0x00000002;
    public static final int SQLITE_OPEN_CREATE = 0x00000004;
}
