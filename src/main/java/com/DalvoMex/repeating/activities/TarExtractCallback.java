/*
 * Unpacks a downloaded tar archive into the app's data directory, then reloads exercise data,
 * syncs recent exercises and forces a sync. Entries named "." and entries that would land outside
 * the data directory are skipped. On an I/O error the reload and recent sync still run on the data
 * already there, but the forced sync does not.
 */
package com.DalvoMex.repeating.activities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.DalvoMex.repeating.Util.DownloadCallback;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;

class TarExtractCallback implements DownloadCallback {
    final MainActivity activity;

    TarExtractCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloaded(String downloadedFile) {
        try {
            File dataPath = new File(MainActivity.dataDir);
            if (!dataPath.exists()) {
                // mkdir creates only the last directory level. Entries inside subfolders need
                // those folders to exist already.
                dataPath.mkdir();
            }

            TarInputStream inputStream = new TarInputStream(new BufferedInputStream(new FileInputStream(downloadedFile)));

            TarEntry entry;
            while ((entry = inputStream.getNextEntry()) != null) {
                // The archive's "." root entry has no file to write.
                if (!entry.getName().equalsIgnoreCase(".")) {
                    int count;
                    byte data[] = new byte[1024];

                    String destFile = String.format("%s/%s",
                            MainActivity.dataDir, entry.getName());
                    // Names such as "../x" resolve outside the data directory and are skipped, not
                    // written.
                    if (!isInsideDirectory(dataPath, new File(destFile))) {
                        continue;
                    }
                    BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(destFile));

                    // The tar stream returns only the current entry's bytes, ending at -1 at the
                    // entry boundary.
                    while ((count = inputStream.read(data)) != -1) {
                        dest.write(data, 0, count);
                    }

                    dest.flush();
                    dest.close();
                }
            }

            activity.hideSyncProgress();

            inputStream.close();

            // Data is reloaded only after every entry is written, so the new files are read.
            activity.loadExerciseData();
            activity.syncRecentExercises();
            // The forced sync runs only after a full extraction.
            activity.sendForceSync();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download or extraction goes on with the data that is kept
            activity.hideSyncProgress();
            activity.loadExerciseData();
            activity.syncRecentExercises();
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved before the prefix
     * test.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/app2" from matching the base
        // "/data/app".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }
}
