package app.notice.dialog;

/**
 * One remote notice. PopupManager.parseConfig sets each value under one name and the dialog reads
 * it under another: the hint text is the content, the colour field holds the notice's id, the
 * priority is the button's kind (1 exit, 2 next notice).
 */
public class RemoteConfig {
    private String id;
    private String headline;
    private String contentText;
    private int numericId;
    private int status;
    private int retryLimit;
    private int buttonType;

    public String getId() {
        return id;
    }

    public void setColorHex(String id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getContentText() {
        return contentText;
    }

    public void setHintText(String contentText) {
        this.contentText = contentText;
    }

    public int getNumericId() {
        return numericId;
    }

    public void setNumericId(int numericId) {
        this.numericId = numericId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setPriority(int buttonType) {
        this.buttonType = buttonType;
    }
}
