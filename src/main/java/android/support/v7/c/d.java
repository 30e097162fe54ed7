package android.support.v7.c;

/**
 * Resource ids for card view styles; values must stay in step with the packaged resources.
 */
public final class d {
    public static final int Base_CardView = 2131427474;
    public static final int CardView = 2131427463;
    public static final int CardView_Dark = 2131427516;
    public static final int CardView_Light = 2131427517;
}
