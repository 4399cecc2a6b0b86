package app.page;

/**
 * What a page hands on for a download: the link (message), the title (author) and its flags.
 */
public class PageInfo {
    public int visible;
    public int flags;
    public int state;
    public int version;
    public String author;
    public String message;
}
