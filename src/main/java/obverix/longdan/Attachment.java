package obverix.longdan;

/**
 * A file that goes with a sent object; id is the row id of its blob in the local blob cache.
 */
public class Attachment {
    /**
     * Row id of a BlobRecord; an id with no row makes the upload throw.
     */
    public Long id;
}
