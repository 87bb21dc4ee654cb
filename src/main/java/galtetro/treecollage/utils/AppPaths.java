package galtetro.treecollage.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The app folder on external storage and the list of saved creations.
 */
public class AppPaths {
    public static final String FOLDER_NAME = "Tree Collage";
    public static ArrayList<String> creationFiles = new ArrayList<>();

    /** Adds the paths of the folder's image files, oldest first. */
    public static void loadFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png"))) {
                creationFiles.add(file.getAbsolutePath());
            }
        }
    }
}
