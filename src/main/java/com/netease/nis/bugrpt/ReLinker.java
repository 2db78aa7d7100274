/*
 * Loads a native library, falling back to extracting it from the APK when the normal system lookup
 * fails. loadLibrary first tries System.loadLibrary. On UnsatisfiedLinkError it looks for the
 * mapped library file in the app's private lib directory, unpacks it there if it is absent, and
 * loads it by absolute path. unpackLibrary opens the APK zip and copies the entry for the first
 * matching ABI. It retries both the open and the copy up to MAX_TRIES times and leaves
 * CrashHandler breadcrumbs along the way.
 */
package com.netease.nis.bugrpt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ReLinker {
    // directory name for unpacked libraries
    private static final String LIB_DIR = "lib";
    // number of attempts
    private static final int MAX_TRIES = 5;
    // copy buffer size
    private static final int COPY_BUFFER_SIZE = 4096;

    private ReLinker() {
    }

    /**
     * Private directory from Context.getDir; both unpacking and loading use this same location.
     */
    private static File getLibDir(Context context) {
        return context.getDir(LIB_DIR, Context.MODE_PRIVATE);
    }

    private static File getLibFile(Context context, String lib) {
        // Adds the platform prefix and suffix, so for example foo becomes libfoo.so on Android.
        String prefixedIniLbName = System.mapLibraryName(lib);
        File libDir = getLibDir(context);
        return new File(libDir, prefixedIniLbName);
    }

    private static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Streams until read returns -1, writing only the bytes actually read each round; neither
     * stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[COPY_BUFFER_SIZE];

        while (true) {
            final int size = in.read(buffer);

            if (size == -1) {
                break;
            }

            out.write(buffer, 0, size);
        }
    }

    // extracts the library from the APK into the private library directory
    private static void unpackLibrary(Context context, String lib) {
        InputStream lib_in = null;
        OutputStream lib_out = null;
        ZipFile zipFile = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // Opening the APK is retried up to five times; if every attempt fails, zipFile stays
            // null and nothing is extracted.
            for (int i = 0; i < MAX_TRIES; i++) {
                try {
                    zipFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {
                }
            }
            if (zipFile != null) {
                for (int i = 0; i < MAX_TRIES; i++) {
                    try {
                        ZipEntry libZipEntry = null;
                        String mappedName = null;
                        // On API 21 and later, ABIs are tried in the order the device lists them,
                        // and the first entry found wins.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
                            String[] supportedAbis = Build.SUPPORTED_ABIS;
                            for (String abi: supportedAbis) {
                                mappedName = "lib" + "/" + abi + "/" + System.mapLibraryName(lib);
                                libZipEntry = zipFile.getEntry(mappedName);
                                if (null != libZipEntry) {
                                    break;
                                }
                            }
                        } else {
                            mappedName = "lib" + "/" + Build.CPU_ABI + "/" + System.mapLibraryName(lib);
                            libZipEntry = zipFile.getEntry(mappedName);
                        }

                        if (libZipEntry == null) {
                            // no matching entry: try the armeabi fallback, else throw an exception
                            if (null != mappedName) {
                                // Only devices whose CPU_ABI is armeabi-v7a retry with the armeabi
                                // directory.
                                if (Build.CPU_ABI.equals("armeabi-v7a")) {
                                    String fallbackName = "lib" + "/" + "armeabi" + "/" + System.mapLibraryName(lib);
                                    libZipEntry = zipFile.getEntry(fallbackName);
                                    if (null == libZipEntry) {
                                        CrashHandler.leaveBreadcrumb("missing library:" + fallbackName);
                                    }
                                }
                                if (null == libZipEntry) {
                                    CrashHandler.leaveBreadcrumb("missing library:" + mappedName);
                                    // MissingLibraryException is unchecked, so it escapes the
                                    // IOException retry loop and the method after the finally
                                    // blocks close the streams and the zip.
                                    throw new MissingLibraryException(mappedName);
                                }
                            }
                            else {
                                throw new MissingLibraryException(lib);
                            }
                        }

                        File targetLibFile = getLibFile(context, lib);
                        // Any old file is deleted first; if a fresh one cannot be created, the
                        // next attempt starts.
                        targetLibFile.delete();
                        if (!targetLibFile.createNewFile()) {
                            continue;
                        }

                        lib_in = zipFile.getInputStream(libZipEntry);
                        lib_out = new FileOutputStream(targetLibFile);
                        copy(lib_in, lib_out);
                        closeSilently(lib_in);
                        closeSilently(lib_out);
                        CrashHandler.leaveBreadcrumb("unpackLibrary: Library Entry:" + libZipEntry.getName());
                        CrashHandler.leaveBreadcrumb("unpackLibrary: Out So Path:" + targetLibFile.getAbsolutePath());
                        // The file is made readable and executable for all users and writable for
                        // its owner.
                        targetLibFile.setReadable(true, false);
                        targetLibFile.setExecutable(true, false);
                        targetLibFile.setWritable(true);
                        // A successful copy ends the retries; an IOException falls through to
                        // another attempt, and after five failures the method returns with no
                        // file.
                        break;
                    } catch (IOException ignored) {
                    } finally {
                        closeSilently(lib_in);
                        closeSilently(lib_out);
                    }
                }
            }
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void loadLibrary(Context context, String lib) {
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }

        // Null or empty names are rejected before any loading is tried.
        if (TextUtils.isEmpty(lib)) {
            throw new IllegalArgumentException("Given library is either null or empty");
        }

        try {
            // The normal lookup is tried first, and success returns without touching the private
            // directory.
            System.loadLibrary(lib);
            return;
        } catch (UnsatisfiedLinkError ignored) {
            CrashHandler.leaveBreadcrumb("ReLinker: System.loadLibrary failed");
        }

        final File libFile = getLibFile(context, lib);
        // An existing file is reused as it is, so a stale copy is loaded without being extracted
        // again.
        if (!libFile.exists()) {
            unpackLibrary(context, lib);
        }

        // If unpacking produced no file, this call throws UnsatisfiedLinkError to the caller.
        System.load(libFile.getAbsolutePath());
    }

    /**
     * Carries the zip entry path, or the bare library name, that could not be found.
     */
    static class MissingLibraryException extends RuntimeException {
        public MissingLibraryException(String lib) {
            super(lib);
        }
    }
}
