package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil), not the real library:  the easing curves the app names (animations are not run).
 */
public enum Easing {
    Linear, EaseInOutQuad, EaseInOutQuart
}
