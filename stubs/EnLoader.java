// Stands in for the suite's loader, another program: prints the values it was started with and ends.
public class EnLoader
{
    public static void main(String[] args) {
        for(String name : new String[]{"lvl", "case", "page", "choice", "fromwhereLoader", "usr", "app"})
            System.out.println(name + "=" + System.getProperty(name));
    }
}
