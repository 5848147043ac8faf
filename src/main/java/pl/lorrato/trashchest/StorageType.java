/*
 * Lists the two database backends to choose between: SQLite and MySQL.
 */
package pl.lorrato.trashchest;

public enum StorageType {
    SQLITE,
    MYSQL
}
