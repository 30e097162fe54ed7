/*
 * Three sort orders, each holding a numeric code from 0 to 2 in declaration order.
 */
package com.DalvoMex.repeating.views;

enum SortOrder {
    LIKE(0),
    MY_LIKE(1),
    ATOZ(2);

    private int code;
    private SortOrder(int code) {
        this.code = code;
    }
}
