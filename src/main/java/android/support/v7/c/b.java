package android.support.v7.c;

/**
 * Resource ids for card view colors; values must stay in step with the packaged resources.
 */
public final class b {
    public static final int cardview_dark_background = 2131623968;
    public static final int cardview_light_background = 2131623969;
    public static final int cardview_shadow_end_color = 2131623970;
    public static final int cardview_shadow_start_color = 2131623971;
}
