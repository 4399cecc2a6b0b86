package ads.base.agent;

/** What loaded a banner's content (handed to {@code onLoaded}); no member is read. */
public class AdAgent {
}
