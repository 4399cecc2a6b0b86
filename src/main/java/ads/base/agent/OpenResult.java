package ads.base.agent;

/** The result of opening an ad, handed to the host by ordinal. */
public enum OpenResult {
    FAIL, SUCCESS
}
