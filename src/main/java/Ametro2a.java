// The program's start: the loader starts it with its values as -D system properties.
public class Ametro2a
{
    /**
     * Arguments are ignored; the frame alone keeps the JVM running after main returns.
     */
    public static void main(String[] args) {
        new NewFrame(); // the constructor reads the loader's values and shows the window
    }
}
