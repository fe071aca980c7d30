/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.zalrivo.interwrite.tabletapp;

class TabletInputProcessor$1 {
}
