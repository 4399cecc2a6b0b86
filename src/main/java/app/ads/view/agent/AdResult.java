package app.ads.view.agent;

/** What a banner's content came from (handed to {@code onResult}); no member is read. */
public class AdResult {
}
