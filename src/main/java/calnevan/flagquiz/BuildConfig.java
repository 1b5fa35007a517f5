package calnevan.flagquiz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
