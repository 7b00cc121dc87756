/*
 * Declares a public model class with no fields or methods.
 */
package com.syleza.psd.model;

public class DiapatchchingMain {

}
