import java.io.File;

class DataPaths
{
    // The file for a path relative to the working folder; its folder is made when missing, so
    // that a first run can create the history file.
    public static File getDataFile(String path) {
        File file = new File(path);
        // A bare file name has no parent, and then no folder is made.
        if(file.getParentFile() != null) file.getParentFile().mkdirs();
        return file;
    }
}
