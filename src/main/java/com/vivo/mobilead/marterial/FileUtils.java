/*
 * Manages files on local storage: recursive deletion of a directory tree, either directly or on a
 * background executor, and extraction of a zip stream into a target directory. Extraction creates
 * missing directories through mkdirs, which builds them from the outermost missing ancestor
 * inwards, and writes each file entry through one reused buffer. Background removals hold the
 * class lock, so they run one at a time.
 */
package com.vivo.mobilead.marterial;

import android.os.Build;
import android.text.TextUtils;

import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class FileUtils {
    private static final String TAG = null;

    /**
     * Makes sure the parent directory exists before creating the file; returns false when the file
     * already exists, as File.createNewFile does, and passes IO failures on to the caller.
     */
    private static boolean createNewFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            mkdirs(parentFile);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete only
     * removes empty directories. Null or missing input is ignored, and a failed delete of any
     * single file is not reported.
     */
    public static void deleteDirAndAllFiles(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        deleteDirAndAllFiles(child);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Creates the missing directories from the outermost one inwards; stops creating
     * after the first failure and returns false in that case.
     */
    private static boolean mkdirs(File file) {
        File current = file;
        try {
            // Walks up from the target to the first existing ancestor, pushing each missing level;
            // popping then yields the outermost missing directory first, e.g. for a/b/c with only
            // a existing, b is created before c.
            Stack stack = new Stack();
            while (current != null) {
                if (current.exists()) {
                    break;
                }
                stack.push(current);
                current = current.getParentFile();
            }
            boolean z = true;
            while (stack.size() > 0) {
                File dir = (File) stack.pop();
                // Once one mkdir fails, the remaining levels are skipped by the short-circuit and
                // the result stays false.
                if (!z || !dir.mkdir()) {
                    z = false;
                    continue;
                } else {
                    z = true;
                    continue;
                }
            }
            // An already existing target leaves the stack empty and yields true.
            return z;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Deletes the path on the shared executor and returns immediately; a null or empty path is
     * ignored, and any error is only logged.
     */
    public static void removeFile(final String path) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // Holding the class lock makes concurrent background removals run one
                        // after another.
                        synchronized (FileUtils.class) {
                            FileUtils.deleteDirAndAllFiles(new File(path));
                        }
                    }
                } catch (Throwable th) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 118), th.getMessage());
                }
            }
        });
    }

    /**
     * Extracts the zip stream into the given directory. Returns true once all entries are
     * extracted, false if an entry name is rejected or an error occurs.
     */
    public static boolean unzipAllThemes(String path, InputStream inputStream) {
        File file = new File(path);
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            if (!file.exists()) {
                mkdirs(file);
            }
            // Entry names are appended to this prefix, so each extracted path is built by string
            // concatenation under the target directory.
            String entryPrefix = file.getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 101);
            // From API level 24 ZipInputStream accepts an explicit charset for entry names; older
            // versions use the single-argument constructor.
            if (Build.VERSION.SDK_INT >= 24) {
                zipInputStream = new ZipInputStream(inputStream, Charset.forName(StringDecoder2.decode(new byte[]{}, 128)));
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            // Each read uses only the first 4096 bytes of this 20480-byte buffer.
            byte[] buffer = new byte[20480];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    // Reaching the end of the entries is the only exit that returns true.
                    return true;
                }
                File entryFile = new File(entryPrefix + nextEntry.getName());
                // entries with such a name abort the extraction
                if (nextEntry.getName().contains(StringDecoder.decode(new byte[]{}, 71))) {
                    return false;
                }
                // Directory entries are created with mkdirs and open no output stream.
                if (nextEntry.isDirectory()) {
                    mkdirs(entryFile);
                    continue;
                }
                try {
                    // An existing file is deleted first so the entry replaces it; if the delete
                    // fails, createNewFile's false result is ignored and FileOutputStream
                    // overwrites the old file.
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                } catch (Exception unused) {
                }
                createNewFile(entryFile);
                fileOutputStream = new FileOutputStream(entryFile);
                while (true) {
                    // A zero-byte read is retried once; a second zero is treated as an error
                    // instead of looping, while -1 marks the end of this entry.
                    int read = zipInputStream.read(buffer, 0, 4096);
                    if (read == 0) {
                        read = zipInputStream.read(buffer, 0, 4096);
                    }
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        close(fileOutputStream);
                        throw new IOException(StringDecoder.decode(new byte[]{}, 140));
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                close(fileOutputStream);
                // Clearing the reference keeps the finally block from closing this stream a second
                // time.
                fileOutputStream = null;
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 48), e.getMessage());
            return false;
        } finally {
            // The finally block runs on every exit, closing the zip stream, which also closes the
            // caller's input stream once it has been wrapped.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                } catch (Exception unused) {
                }
                close(fileOutputStream);
            }
            close(zipInputStream);
        }
    }

    /**
     * Close errors are swallowed so cleanup cannot replace the method's result.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }
}
