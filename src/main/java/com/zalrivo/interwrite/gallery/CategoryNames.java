package com.zalrivo.interwrite.gallery;

/**
 * The category names of one language, kept by GalleryDatabase per language code.
 */
public class CategoryNames {
}
