package com.baidu.navisdk.framework.message.bean;

/**
 * Event: the current route was added to (1) or removed from (2) the favourites.
 */
public class FavoriteRouteBean {
    private final int favoriteState;

    public FavoriteRouteBean(int favoriteState) {
        // Stored as given; values other than 1 and 2 are not rejected.
        this.favoriteState = favoriteState;
    }

    public int getFavoriteState() {
        return favoriteState;
    }
}
