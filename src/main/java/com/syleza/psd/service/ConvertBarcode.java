/*
 * Declares a public class with no fields or methods.
 */
package com.syleza.psd.service;

public class ConvertBarcode {

}
