package android.support.v7.e;

public final class b {
    /**
     * Attribute ids. The index constants below are positions in this array, not declaration order;
     * for example spanCount is 2.
     */
    public static final int[] RecyclerView = new int[]{16842948, 2130772246, 2130772247, 2130772248, 2130772249};
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
}
