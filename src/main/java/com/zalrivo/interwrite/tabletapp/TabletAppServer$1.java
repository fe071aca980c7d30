/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalrivo.interwrite.tabletapp;

class TabletAppServer$1
{
}
