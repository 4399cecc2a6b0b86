/*
 * Lists one asset folder and reads each file whose name starts with the given prefix as trimmed
 * UTF-8 text, in the order the listing gives. A static type flag records whether the last file
 * read began with '<'; it is reset on every call, so it describes only the latest load and is
 * shared by all callers.
 */
package ad.report;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the texts of the app's asset files whose names start with a given name, in one asset
 * folder. {@link #getType()} tells how the last text read was kept: {@link #TYPE_PLAIN} for plain
 * markup (it starts with '<'), {@link #TYPE_ENCODED} otherwise.
 */
public final class AssetLoader {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ENCODED = 1;
    public static final int TYPE_PLAIN = 3;

    private static volatile int type = TYPE_NONE;

    private AssetLoader() {
    }

    public static List<String> load(Context context, String folder, String name) {
        List<String> texts = new ArrayList<>();
        type = TYPE_NONE;
        if (context == null || name == null || name.isEmpty()) {
            return texts;
        }
        AssetManager assets = context.getAssets();
        try {
            // A null folder lists the asset root, as does the "" that loadList passes.
            String[] files = assets.list(folder == null ? "" : folder);
            if (files == null) {
                return texts;
            }
            for (String file : files) {
                if (file.startsWith(name)) {
                    String path = folder == null || folder.isEmpty() ? file : folder + "/" + file;
                    String text = read(assets, path);
                    // Each file overwrites the type, so with "a1" plain and "a2" encoded, getType
                    // ends as TYPE_ENCODED; with no match it stays TYPE_NONE.
                    type = text.startsWith("<") ? TYPE_PLAIN : TYPE_ENCODED;
                    texts.add(text);
                }
            }
        } catch (IOException e) {
            // An IO error stops the loop; the texts read before it are still returned.
            e.printStackTrace();
        }
        return texts;
    }

    public static List<String> loadList(Application application, String name) {
        return load(application, "", name);
    }

    public static int getType() {
        return type;
    }

    private static String read(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read gives -1 at the end; stopping on anything not above 0 also ends on a
            // zero-length read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8").trim();
        }
    }
}
