package ads.base.agent;

/** Routes a click on an ad view to the request of the ask that the view shows. */
public class ViewFinder {
    private static final ViewFinder INSTANCE = new ViewFinder();

    public static ViewFinder getInstance() {
        return INSTANCE;
    }

    public void click(int requestId) {
        AdRequest request = AdRequest.findByRequestId(requestId);
        if (request != null) {
            request.onClick();
        }
    }
}
