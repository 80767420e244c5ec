package air.com.dortator.BannerSaga2;

/**
 * Prints the application version.
 */

public class GetVersionCode {

    /**
     * Prints a fixed version string to standard output and nothing else.
     */
    public static void main(String[] args) {
        System.out.println("1.0.712");
    }
}
