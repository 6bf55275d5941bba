/**
 * A table of index entries looked up by their file id.
 */
public interface FileIndexTable {
	Object get(String fileId);
}
