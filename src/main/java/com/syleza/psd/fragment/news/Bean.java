/*
 * Declares an empty public class with no fields or methods.
 */
package com.syleza.psd.fragment.news;

public class Bean {

}
