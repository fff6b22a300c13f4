package xes.javalib.persistence;

/**
 * Keyword names under which persistent data is stored in a TaggedKeyword file.
 */
public interface PersistentStrings {

    /** Number of scanned images kept; each is stored under SCANNED_IMAGE followed by its index. */
    public static final String SCANNED_IMAGES_COUNT = "ScannedImagesCount";

    public static final String SCANNED_IMAGE = "ScannedImage";
}
