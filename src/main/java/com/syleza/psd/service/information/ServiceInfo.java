/*
 * Declares an empty public class with no fields or methods.
 */
package com.syleza.psd.service.information;

public class ServiceInfo {
}
