import java.io.File;

class AppLauncher
{
    // return to enhancedLoader: start the loader in a new JVM with the values passed back
    // unchanged, then end this program
    public static void returnToEnLoaderAndExit(Class<?> app, int lvl, int case1, int page, int choice, int fromwhereLoader, int usr) throws Exception {
        // The java launcher of the running runtime, so the loader starts on the same Java.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The classpath comes from the loader property, EnLoader.jar when unset.
        new ProcessBuilder(java, "-cp", System.getProperty("loader", "EnLoader.jar"),
                "-Dlvl=" + lvl, "-Dcase=" + case1, "-Dpage=" + page, "-Dchoice=" + choice,
                "-DfromwhereLoader=" + fromwhereLoader, "-Dusr=" + usr, "-Dapp=" + app.getSimpleName(),
                "EnLoader").inheritIO().start();
        System.exit(0);
    }
}
