/*
 * Holds whether a schema was found and its version; until the setters run, it reports absent and
 * version zero.
 */
package pl.lorrato.trashchest.storage.data;

public class SchemaRetrievalResult {

    private boolean isPresent = false;
    private int version = 0;

    public void setIsPresent(boolean value) { isPresent = value; }
    public void setVersion(int version) { this.version = version; }

    public boolean isPresent() { return isPresent; }
    public int getVersion() { return version; }
}
