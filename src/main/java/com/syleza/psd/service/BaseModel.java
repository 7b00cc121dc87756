package com.syleza.psd.service;

/**
 * Base of the models that the scanner service hands to its listener.
 */
public class BaseModel {
}
