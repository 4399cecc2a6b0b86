/*
 * Records which child ids of a root view play each role of a native ad, one id per role, and
 * collects the matching views for click handling. The setters write into one id table keyed by
 * role.
 */
package app.sdk.ads.nativead;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Binds a native ad's view tree: which views of the root show the title, image, button, ... */
public class ViewBinder {

    public static class Holder {
        /**
         * These are keys of the ids table, and each role keeps only the last id set for it.
         */
        static final int TITLE = 0, DESC = 1, IMAGE = 2, MEDIA = 3, BUTTON = 4, BOTTOM_BAR = 5, BACKGROUND = 6, INFO = 7, TITLE_TEXT = 8;

        public final View root;
        private final SparseIntArray ids = new SparseIntArray();

        public Holder(View root) {
            this.root = root;
        }

        /** The bound root, which the ad front wraps in the SDK's ad container. */
        public View getContainer() {
            return root;
        }

        /**
         * Returns this so calls can be chained; setMediaId and setRatioLayoutId also write here,
         * so the last of the three wins.
         */
        public Holder bindTo(int mediaId) {
            ids.put(MEDIA, mediaId);
            return this;
        }

        public void setTitleId(int id) {
            ids.put(TITLE, id);
        }

        public void setTitleTextId(int id) {
            ids.put(TITLE_TEXT, id);
        }

        public void setDescId(int id) {
            ids.put(DESC, id);
        }

        public void setDescriptionId(int id) {
            setDescId(id);
        }

        public void setImageId(int id) {
            ids.put(IMAGE, id);
        }

        public void setMediaId(int id) {
            bindTo(id);
        }

        public void setRatioLayoutId(int id) {
            bindTo(id);
        }

        public void setButtonId(int id) {
            ids.put(BUTTON, id);
        }

        public void setBottomBarId(int id) {
            ids.put(BOTTOM_BAR, id);
        }

        public void setBackgroundId(int id) {
            ids.put(BACKGROUND, id);
        }

        public void setInfoId(int id) {
            ids.put(INFO, id);
        }

        /** The bound views that are found in the root. */
        public List<View> getViews() {
            // Roles are read in ascending key order; a null root gives an empty list, and an id
            // bound to two roles yields one view.
            List<View> views = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                View view = root == null ? null : root.findViewById(ids.valueAt(i));
                if (view != null && !views.contains(view)) {
                    views.add(view);
                }
            }
            return views;
        }
    }
}
